/*
 * Mask states that GameListAdapter.updateSelection applies to the last focused row.
 */
package com.jalreto.adapter;

public enum SelectionState {
	NONE, UNSELECTED, SELECTED_FOCUS, SELECTED_UNFOCUS
}
