/*
 * A TextView that, in every constructor, replaces its typeface with a bold font loaded from the
 * app's assets.
 */
package com.jalreto.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class CusotmFontTextView extends TextView {


	public CusotmFontTextView(Context context) {
		super(context);
		applyFont(context);
		
	}
	public CusotmFontTextView(Context context,AttributeSet attrs) {
		super(context,attrs);
		applyFont(context);
		
	}
	public CusotmFontTextView(Context context,AttributeSet attrs,int defStyle) {
		super(context,attrs,defStyle);
		applyFont(context);
		
	}
	/**
	 * Each instance loads the font file from assets again.
	 */
	private void applyFont(Context context){
		 Typeface  font = Typeface.createFromAsset(context.getAssets(), "fonts/one.ttf");
	        setTypeface(font,Typeface.BOLD);
	}

}
