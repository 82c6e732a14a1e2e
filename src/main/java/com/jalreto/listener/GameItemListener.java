/*
 * Callback that receives the GameItem the user selected.
 */
package com.jalreto.listener;

import com.jalreto.bean.GameItem;

public interface GameItemListener {
	void onItemSelected(GameItem item);
}
