package com.jalreto.listener;

import com.jalreto.bean.GameItem;

public class DownloadListenerAdapter implements DownloadListener {
	
	@Override
	public void onFinish(GameItem item){};
	
	/**
	 * Final and empty, so subclasses can never receive progress updates.
	 */
	@Override
	public final void onProgress(long savedSize, long totalSize){};

	@Override
	public void onStart(GameItem item) {
		
	};
}
