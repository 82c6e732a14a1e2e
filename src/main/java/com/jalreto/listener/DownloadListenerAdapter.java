package com.jalreto.listener;

import com.jalreto.bean.GameItem;

public class DownloadListenerAdapter implements DownloadListener {
	
	@Override
	public void onFinish(GameItem item){};

	@Override
	public void onProgress(long savedSize, long totalSize){};

	@Override
	public void onStart(GameItem item) {
		
	};
}
