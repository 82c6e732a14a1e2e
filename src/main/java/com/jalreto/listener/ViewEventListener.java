package com.jalreto.listener;

import android.view.KeyEvent;
import android.view.View;

import com.jalreto.bean.GameItem;

/**
 * 主页面View事件监听器
 */
public interface ViewEventListener {
	/**
	 * 页面显示时的事件
	 */
	void onShow();
	/**
	 * 页面销毁时的事件
	 */
	void onDestroy();
	
	/**
	 * 页面关闭时的事件
	 */
	void onHide();
	
	/**
	 * 刷新按钮被点击时的事件
	 */
	void onRefresh();
	
	/**
	 * 选中列表项焦点事件
	 * @param item
	 * @param selectedView
	 */
	void onItemClick(GameItem item, View selectedView);
	
	/**
	 * Receives key presses on the main page, with the key code and the full event.
	 */
	void onKey(int keyCode, KeyEvent event);
}
