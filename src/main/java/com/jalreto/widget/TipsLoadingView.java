/*
 * A frame holding one text view that reports loading. showLoading makes it visible with the
 * loading text, showFailure swaps the text, and hide makes it invisible.
 */
package com.jalreto.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.jalreto.R;

public class TipsLoadingView extends FrameLayout
{

	private CusotmFontTextView textView;

	public TipsLoadingView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initView(context);
	}

	public TipsLoadingView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView(context);
	}

	public TipsLoadingView(Context context)
	{
		super(context);
		initView(context);
	}

	private void initView(Context context)
	{
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.tv_loading_tips, this);
		textView = (CusotmFontTextView) layout.findViewById(R.id.loading_tv);
	}

	public final void showLoading()
	{
		setVisibility(View.VISIBLE);
		textView.setText(R.string.loading);
	}

	public final void showFailure()
	{
		// Only the text changes; the view stays invisible if hide was called before.
		textView.setText(R.string.loading_failure);
	}

	public final void hide()
	{
		// INVISIBLE keeps the frame's layout space, unlike GONE.
		setVisibility(View.INVISIBLE);
	}
}
