/*
 * Single callback with the selected index; Gallery calls it only when it has items.
 */
package com.jalreto.widget;

/**
 * Told by Gallery when its selected item is clicked with DPAD_CENTER or ENTER.
 */
public interface OnItemClickListener
{
	void onItemClick(int position);
}
