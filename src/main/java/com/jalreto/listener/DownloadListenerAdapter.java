/*
 * A DownloadListener whose callbacks all do nothing, so subclasses override only the events they
 * care about.
 */
package com.jalreto.listener;

import com.jalreto.bean.GameItem;

public class DownloadListenerAdapter implements DownloadListener {
	
	@Override
	public void onDownloadFailed(GameItem item){};

	@Override
	public void onProgress(long totalSize, long savedSize){};

	@Override
	public void onDownloaded(GameItem item) {
		
	};
}
