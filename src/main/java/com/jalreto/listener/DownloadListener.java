package com.jalreto.listener;

import com.jalreto.bean.GameItem;

/**
 * 下载性质的事件
 */
public interface DownloadListener {
	/**
	 * 开始下载
	 * @param item
	 */
	void  onStart(GameItem item);
	/**
	 * 下载进度
	 * @param savedSize
	 * @param totalSize
	 */
	void onProgress(long savedSize, long totalSize);
	
	/**
	 * 下载完成
	 */
	void onFinish(GameItem item);
}
