/*
 * A circular usage gauge drawn on a background bitmap. Its size, stroke width and maximum come
 * from styled attributes when it is constructed. setProgress clamps the value and triggers a
 * redraw. onDraw turns progress/max into an integer percent and fills that share of a 270° track
 * that starts at 135°.
 */
package com.jalreto.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.jalreto.R;
import com.jalreto.Styleable;

public class ChartView extends View {

	private Paint paint;
	private float textSize;
	private float strokeWidth;
	private int max;
	private int progress;

	public ChartView(Context context) {
		this(context, null);
	}

	public ChartView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs,
				Styleable.ChartView);
		// Defaults are in pixels: a 22 px text size, an 18 px stroke and a maximum of 100.
		textSize = a.getDimensionPixelOffset(Styleable.ChartView_chartTextSize, 22);
		strokeWidth = a.getDimensionPixelOffset(Styleable.ChartView_chartRoundWidth, 18);
		max = a.getInteger(Styleable.ChartView_chartMax, 100);
		a.recycle();
		
		paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth);
		paint.setAntiAlias(true);
	}
	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		
		super.onDraw(canvas);
		Rect r = canvas.getClipBounds();
		canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.chart_bg), null, r, null);
		// The circle is centred at (x, x), so only the width sets its size. For a width of 200 and
		// a stroke of 18: x = 100 and radius = 100 - 9 - 10 = 81.
		int x = getWidth() / 2;
		int radius = (int) (x - strokeWidth / 2-10);
		RectF rectF = new RectF(x - radius, x - radius, x+ radius, x + radius);
		// Paint settings are reset on every pass because the text branch below sets the stroke
		// width to 0.
		paint.setColor(0xff1A1A1A);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth);
		paint.setAntiAlias(true);
		// 背景轨道：从135°到45°共270°，分两段绘制
		canvas.drawArc(rectF, 0, 45, false, paint);
		canvas.drawArc(rectF, 135, 225, false, paint);
		// The percent is truncated. A progress of 37 with a max of 100 gives 37, and a sweep of
		// 270*37/100 = 99°.
		int percent =(int)(((float) progress / (float) max) * 100);
		
		paint.setColor(0xff00AAE8);
		canvas.drawArc(rectF, 135, 270*percent/100, false, paint);
		// The label and the formatted percentage are drawn only when some usage exists. They sit
		// just above and just below the centre.
		if(percent!=0){
		paint.setStrokeWidth(0);
		paint.setColor(0xffA8A8A8);
		paint.setTextSize(textSize);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		canvas.drawText("已使用",x-paint.measureText("已使用")/2.0f,x-textSize/2,paint);
		String usedSpaceStr = this.getResources().getString(R.string.space_used, percent);
		canvas.drawText(usedSpaceStr, x-paint.measureText(usedSpaceStr)/2.0f, x+textSize, paint);
		}
	}

	/**
	 * 设置最大进度
	 * 
	 * @param max
	 *            最大进度
	 */
	public synchronized void setMax(int max) {
		// The view is not invalidated here, so a new max only shows on the next redraw.
		if (max < 0) {
			throw new IllegalArgumentException("max not less than 0");
		}
		this.max = max;
	}

	/**
	 * 设置当前进度
	 * 
	 * @param progress
	 *            当前进度
	 */
	public synchronized void setProgress(int progress) {
		if (progress < 0) {
			throw new IllegalArgumentException("progress not less than 0");
		}
		// Values above max are clamped, so the check that follows always passes.
		if (progress > max) {
			progress = max;
		}
		if (progress <= max) {
			this.progress = progress;
			invalidate();
		}
	}
}
