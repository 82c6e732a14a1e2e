/*
 * Lays all adapter items side by side in one row and moves a single selection with remote keys.
 * Key-downs go first to an optional ViewEventListener; then setSelection dims the other items,
 * scrolls and reports the change. Focus goes to the selected child both when the gallery gains
 * focus and during outside focus search, and layout recomputes the scroll after each pass so the
 * selection stays visible.
 */
package com.jalreto.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.jalreto.Styleable;
import com.jalreto.listener.ViewEventListener;

import java.util.ArrayList;

/**
 * A row of adapter items, space apart, for remote control. DPAD_LEFT and DPAD_RIGHT move the
 * selection, DPAD_CENTER and ENTER click it, and the row scrolls so the selected item stays in
 * view. While the gallery has focus, the selected child holds it.
 */
public class Gallery extends AbsSpinner
{

	/** Gap between two items, in pixels. */
	private int space;
	/** Alpha of the items that are not selected. */
	private float unselectedAlpha;
	private OnItemClickListener onItemClickListener;
	private OnItemSelectedListener onItemSelectedListener;
	/**
	 * Unlike onItemClickListener, this one gets raw key-downs and refresh notices.
	 */
	private ViewEventListener keyDownListener;

	public Gallery(Context context)
	{
		this(context, null);
	}

	public Gallery(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public Gallery(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, Styleable.Gallery);
		// Without the attributes the items touch and unselected ones are drawn at half alpha.
		space = a.getDimensionPixelOffset(Styleable.Gallery_space, 0);
		unselectedAlpha = a.getFloat(Styleable.Gallery_unselectedAlpha, 0.5f);
		a.recycle();
		setFocusable(true);
		// Focus asked of the gallery goes to the selected child first.
		setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
	}

	public void setOnItemClickListener(OnItemClickListener listener)
	{
		onItemClickListener = listener;
	}

	public void setOnItemSelectedListener(OnItemSelectedListener listener)
	{
		onItemSelectedListener = listener;
	}

	/**
	 * The listener hears every key-down that reaches the gallery, before the gallery acts on it,
	 * and onRefresh when the adapter invalidates its data.
	 */
	public void setOnKeyDownListener(ViewEventListener listener)
	{
		keyDownListener = listener;
	}

	/**
	 * Positions outside the items are ignored.
	 */
	public void setSelection(int position)
	{
		// itemCount is taken at the last rebuild, so a position the adapter already has but the
		// row does not is ignored.
		if (position < 0 || position >= itemCount)
		{
			return;
		}
		selectedPosition = position;
		// Scrolling happens before focus moves, so the new child is already in view when it takes
		// focus.
		updateSelection();
		if (hasFocus())
		{
			refreshFocus();
		}
		// There is no check against the current position, so selecting the same position reports
		// it again.
		if (onItemSelectedListener != null)
		{
			onItemSelectedListener.onItemSelected(position);
		}
	}

	/**
	 * Reports the current selection again and gives its child focus.
	 */
	public void refreshSelection()
	{
		// With no items nothing is reported, so listeners never get position 0 for an empty row.
		if (itemCount == 0)
		{
			return;
		}
		if (onItemSelectedListener != null)
		{
			onItemSelectedListener.onItemSelected(selectedPosition);
		}
		refreshFocus();
	}

	/**
	 * Gives focus to the selected child again.
	 */
	public void refreshFocus()
	{
		View child = getSelectedView();
		if (child != null)
		{
			child.requestFocus();
		}
	}

	@Override
	void onViewsReset()
	{
		// A focused child that left the row hands focus to the selected one.
		if (hasFocus())
		{
			refreshFocus();
		}
	}

	@Override
	void onDataInvalidated()
	{
		if (keyDownListener != null)
		{
			keyDownListener.onRefresh();
		}
	}

	/**
	 * Key events of the focused child pass here too, so the gallery sees every key-down.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		if (event.getAction() == KeyEvent.ACTION_DOWN)
		{
			if (keyDownListener != null)
			{
				// The listener sees every key-down even when the gallery then consumes it, and it
				// cannot stop the gallery acting on it.
				keyDownListener.onKey(event.getKeyCode(), event);
			}
			// With no items, arrows and center fall through to normal dispatch, so focus can leave
			// an empty gallery.
			if (itemCount > 0)
			{
				switch (event.getKeyCode())
				{
				case KeyEvent.KEYCODE_DPAD_LEFT:
					// At either end the key is still taken, so focus stays in the row.
					if (selectedPosition > 0)
					{
						setSelection(selectedPosition - 1);
					}
					return true;
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					if (selectedPosition < itemCount - 1)
					{
						setSelection(selectedPosition + 1);
					}
					return true;
				case KeyEvent.KEYCODE_DPAD_CENTER:
				case KeyEvent.KEYCODE_ENTER:
					if (onItemClickListener != null)
					{
						onItemClickListener.onItemClick(selectedPosition);
					}
					return true;
				}
			}
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect)
	{
		View child = getSelectedView();
		// Returning false when there is no selected child lets the focusable gallery take focus
		// itself.
		return child != null && child.requestFocus(direction, previouslyFocusedRect);
	}

	/**
	 * From outside the gallery, only the selected child can be reached by focus search.
	 */
	@Override
	public void addFocusables(ArrayList<View> views, int direction, int focusableMode)
	{
		View child = getSelectedView();
		// Once focus is inside, all children are searched so normal focus movement within the row
		// still works.
		if (child != null && !hasFocus())
		{
			child.addFocusables(views, direction, focusableMode);
			return;
		}
		super.addFocusables(views, direction, focusableMode);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Width sums padding, every child's width and one space between neighbours; for example
		// three 100px children, space 10 and padding 5 on each side give 5+100+110+110+5 = 330.
		int width = getPaddingLeft() + getPaddingRight();
		int height = 0;
		int count = getChildCount();
		for (int i = 0; i < count; i++)
		{
			View child = getChildAt(i);
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			width += child.getMeasuredWidth() + (i > 0 ? space : 0);
			height = Math.max(height, child.getMeasuredHeight());
		}
		height += getPaddingTop() + getPaddingBottom();
		// resolveSize lets an exact or at-most parent size win over the summed size, so a wide row
		// can be wider than the view and needs scrolling.
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		int left = getPaddingLeft();
		int top = getPaddingTop();
		int count = getChildCount();
		for (int i = 0; i < count; i++)
		{
			View child = getChildAt(i);
			int width = child.getMeasuredWidth();
			// All children share the top padding edge; shorter ones are not centred vertically.
			child.layout(left, top, left + width, top + child.getMeasuredHeight());
			left += width + space;
		}
		// The selection is applied again after every layout because the scroll depends on the
		// children's new positions.
		updateSelection();
	}

	/**
	 * Dims the unselected children and scrolls the least distance that shows the selected one.
	 */
	private void updateSelection()
	{
		int count = getChildCount();
		for (int i = 0; i < count; i++)
		{
			// Alpha is set on every child each time, so a child reused from another position loses
			// its old alpha.
			getChildAt(i).setAlpha(i == selectedPosition ? 1f : unselectedAlpha);
		}
		View child = getSelectedView();
		if (child == null)
		{
			return;
		}
		int x = getScrollX();
		// Example: width 300, no padding, scroll 0 and a selected child spanning 250..350 give x =
		// 350 - 300 = 50; a child at 0..100 after that gives x = 0.
		if (child.getLeft() - getPaddingLeft() < x)
		{
			x = child.getLeft() - getPaddingLeft();
		} else if (child.getRight() + getPaddingRight() > x + getWidth())
		{
			x = child.getRight() + getPaddingRight() - getWidth();
		}
		// After the row shrank, no scrolling past its end.
		int end = getChildAt(count - 1).getRight() + getPaddingRight() - getWidth();
		if (x > end)
		{
			// Math.max keeps x at 0 when the whole row is narrower than the view, where end is
			// negative.
			x = Math.max(0, end);
		}
		scrollTo(x, 0);
	}
}
