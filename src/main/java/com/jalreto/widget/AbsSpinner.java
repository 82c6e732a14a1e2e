/*
 * Shows every adapter item as a child at once and tracks one selected index. An observer
 * registered with the adapter rebuilds the children through resetViews on each change and passes
 * invalidation to onDataInvalidated; subclasses react to rebuilds in onViewsReset. The selected
 * index is clamped at each rebuild and travels through saved instance state.
 */
package com.jalreto.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * A ViewGroup that holds one child per adapter item and a selected position. Children are rebuilt
 * when the adapter reports a change; views that leave go through the RecycleBin.
 */
public abstract class AbsSpinner extends ViewGroup
{

	Adapter adapter;
	/**
	 * The adapter count at the last rebuild, not read live; after resetViews it matches the number
	 * of children.
	 */
	int itemCount;
	int selectedPosition;
	final RecycleBin recycleBin = new RecycleBin(this);
	private final DataSetObserver dataSetObserver = new DataSetObserver()
	{
		@Override
		public void onChanged()
		{
			resetViews();
		}

		@Override
		public void onInvalidated()
		{
			onDataInvalidated();
		}
	};

	public AbsSpinner(Context context)
	{
		super(context);
	}

	public AbsSpinner(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public AbsSpinner(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	/**
	 * Replaces all children with fresh views from the new adapter. The selected position is kept
	 * within the new item count, so a restored selection survives.
	 */
	public void setAdapter(Adapter adapter)
	{
		if (this.adapter != null)
		{
			// The old observer goes first, so changes in the previous adapter no longer rebuild
			// this view.
			this.adapter.unregisterDataSetObserver(dataSetObserver);
		}
		// The child count is zero afterwards, so resetViews puts none of the old views in the bin
		// and none is offered to the new adapter.
		removeAllViewsInLayout();
		this.adapter = adapter;
		if (adapter != null)
		{
			adapter.registerDataSetObserver(dataSetObserver);
		}
		resetViews();
	}

	/**
	 * The selected item's child, or null when there are no items.
	 */
	final View getSelectedView()
	{
		if (selectedPosition < 0 || selectedPosition >= getChildCount())
		{
			return null;
		}
		return getChildAt(selectedPosition);
	}

	/**
	 * Puts every child in the bin under its position and asks the adapter again for each item,
	 * offering the view that position had. Views the adapter did not take back are removed.
	 */
	void resetViews()
	{
		int count = getChildCount();
		for (int i = 0; i < count; i++)
		{
			recycleBin.putView(i, getChildAt(i));
		}
		// Detached rather than removed, so a reused view can be attached again without a full
		// remove and add.
		detachAllViewsFromParent();

		itemCount = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < itemCount; i++)
		{
			View scrap = (View) recycleBin.scrapViews.get(i);
			View child = adapter.getView(i, scrap, this);
			LayoutParams params = child.getLayoutParams();
			if (params == null)
			{
				params = generateDefaultLayoutParams();
			}
			child.setFocusable(true);
			if (child == scrap)
			{
				recycleBin.scrapViews.remove(i);
				attachViewToParent(child, -1, params);
			} else
			{
				addViewInLayout(child, -1, params, true);
			}
		}
		recycleBin.clear();

		// Example: selection 7 with a new count of 3 becomes 2; with count 0 it becomes -1 and
		// then 0.
		if (selectedPosition >= itemCount)
		{
			selectedPosition = itemCount - 1;
		}
		if (selectedPosition < 0)
		{
			selectedPosition = 0;
		}
		// The hook runs before layout is requested, so it sees the new children but not their new
		// positions.
		onViewsReset();
		requestLayout();
		invalidate();
	}

	/**
	 * Called after the children were rebuilt.
	 */
	void onViewsReset()
	{
	}

	/**
	 * Called when the adapter reports its data as invalid.
	 */
	void onDataInvalidated()
	{
	}

	/**
	 * Overridden so RecycleBin, in this package, can remove the views it holds.
	 */
	@Override
	protected void removeDetachedView(View child, boolean animate)
	{
		super.removeDetachedView(child, animate);
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams()
	{
		// Children without their own params are sized to their content.
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	public Parcelable onSaveInstanceState()
	{
		SavedState state = new SavedState(super.onSaveInstanceState());
		state.position = selectedPosition;
		return state;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state)
	{
		// The cast expects the state made by onSaveInstanceState here; any other Parcelable type
		// throws ClassCastException.
		SavedState savedState = (SavedState) state;
		super.onRestoreInstanceState(savedState.getSuperState());
		// Kept as it is until the next rebuild, which limits it to the item count.
		selectedPosition = savedState.position;
		requestLayout();
	}

	/**
	 * The selected position, kept across a saved instance state.
	 */
	public static class SavedState extends View.BaseSavedState
	{
		public static final Parcelable.Creator CREATOR = new SavedStateCreator();

		int position;

		SavedState(Parcelable superState)
		{
			super(superState);
		}

		SavedState(Parcel in)
		{
			super(in);
			// Read order must match writeToParcel: super state first, then the position int.
			position = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel out, int flags)
		{
			super.writeToParcel(out, flags);
			out.writeInt(position);
		}
	}
}
