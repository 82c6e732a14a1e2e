/*
 * Callback carrying only the index, so the receiver looks up the item itself.
 */
package com.jalreto.widget;

/**
 * Told by Gallery when an item becomes selected, or when the selection is reported again.
 */
public interface OnItemSelectedListener
{
	void onItemSelected(int position);
}
