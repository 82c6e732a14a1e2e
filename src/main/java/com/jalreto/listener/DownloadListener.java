package com.jalreto.listener;

import com.jalreto.bean.GameItem;

/**
 * 下载性质的事件
 */
public interface DownloadListener {
	/**
	 * 下载完成
	 * @param item
	 */
	void  onDownloaded(GameItem item);
	/**
	 * 下载进度
	 * @param totalSize
	 * @param savedSize
	 */
	void onProgress(long totalSize, long savedSize);
	
	/**
	 * 下载失败
	 */
	void onDownloadFailed(GameItem item);
}
