/*
 * Draws a circular download indicator: a faint background ring with an arc proportional to
 * progress over max in the stroke style, or a filled pie wedge in the fill style. The download
 * state chooses what goes in the centre: a pause icon, the downloaded amount in megabytes, or a
 * short status text. Nothing is drawn until start() sets the running flag. setProgress, setState,
 * start and stop each post a redraw. Progress serves as a byte count for the megabyte label and as
 * the numerator of the ratio to max.
 */
package com.jalreto.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.jalreto.Styleable;
import com.jalreto.util.Logger;

import java.math.BigDecimal;

public class RoundProgressBar extends View
{

	// drawing styles
	private static final int STROKE = 0;
	/**
	 * Fill draws a pie wedge; a style value other than these two draws neither ring nor arc.
	 */
	private static final int FILL = 1;

	// 画圆所在的距形区域
	private RectF arcRect;
	private Rect pauseRectLeft;
	private Rect pauseRectRight;
	private Paint circlePaint; // 圆环的画笔
	private Paint progressPaint; // 画进度所使用的画笔
	private Paint textPaint;
	private int circleColor;
	private int circleProgressColor;
	private int textColor;
	private float textSize;
	private float roundWidth;
	private int max;
	private int progress;
	private boolean showText;
	private int style;
	private boolean running;
	private DownloadState state = DownloadState.NONE;
	/**
	 * Divisor that turns progress, a byte count, into megabytes.
	 */
	private BigDecimal bytesPerMb = new BigDecimal(1024 * 1024.0);
	private BigDecimal sizeMb;

	public RoundProgressBar(Context context)
	{
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		// 获取自定义属性和默认值
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
				Styleable.RoundProgressBar);
		// The dimension defaults are raw pixels.
		circleColor = mTypedArray.getColor(Styleable.RoundProgressBar_roundColor, Color.RED);
		circleProgressColor = mTypedArray.getColor(Styleable.RoundProgressBar_roundProgressColor, Color.GREEN);
		textColor = mTypedArray.getColor(Styleable.RoundProgressBar_textColor, Color.GREEN);
		textSize = mTypedArray.getDimension(Styleable.RoundProgressBar_textSize, 15);
		roundWidth = mTypedArray.getDimension(Styleable.RoundProgressBar_roundWidth, 5);
		max = mTypedArray.getInteger(Styleable.RoundProgressBar_max, 100);
		showText = mTypedArray.getBoolean(Styleable.RoundProgressBar_textIsDisplayable, true);
		style = mTypedArray.getInt(Styleable.RoundProgressBar_style, STROKE);
		mTypedArray.recycle();

		// 创建画笔
		circlePaint = new Paint();
		circlePaint.setColor(circleColor);
		circlePaint.setStyle(Paint.Style.STROKE);
		circlePaint.setStrokeWidth(roundWidth);
		circlePaint.setAntiAlias(true);
		// Set after the colour because setColor also replaces the alpha, so the ring is faint
		// whatever colour was given.
		circlePaint.setAlpha(60);

		textPaint = new Paint();
		textPaint.setStrokeWidth(0);
		textPaint.setColor(textColor);
		textPaint.setTextSize(textSize);
		textPaint.setAntiAlias(true);

		progressPaint = new Paint();
		progressPaint.setStrokeWidth(roundWidth);
		progressPaint.setColor(circleProgressColor);
		progressPaint.setAntiAlias(true);
	}

	/** 开始绘制进度条 **/
	public final void start()
	{
		running = true;
		// postInvalidate lets these calls come from threads other than the UI thread.
		postInvalidate();
	}

	/** 结束绘制进度条 **/
	public final void stop()
	{
		running = false;
		postInvalidate();
	}

	public int getCricleColor()
	{
		return circleColor;
	}

	public int getCricleProgressColor()
	{
		return circleProgressColor;
	}

	public int getMax()
	{
		return max;
	}

	public int getProgress()
	{
		return progress;
	}

	public float getRoundWidth()
	{
		return roundWidth;
	}

	public int getTextColor()
	{
		return textColor;
	}

	public float getTextSize()
	{
		return textSize;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// While stopped only the base View drawing happens, so the bar is blank.
		if (!running)
		{
			return;
		}
		if (Logger.verbose || Log.isLoggable("Mgame:info", Log.VERBOSE))
		{
			Logger.logVerbose("on draw state = " + state + " --- progressbar = "
					+ this);
		}
		int center = getWidth() / 2; // 获取圆心的x坐标
		// The radius is pulled in by half the stroke width so the stroked ring stays inside the
		// view. Width alone gives both centre coordinates.
		int radius = (int) (center - roundWidth / 2); // 圆环的半径
		// Progress 512 of max 1024 gives 50, which is later drawn as a 180-degree sweep.
		int progressPercent = (int) ((float) progress / max * 100);
		// Rounds to two places, half up, then shows the value through float: progress 1572864
		// gives 1.50 and the label 1.5M.
		sizeMb = new BigDecimal(progress).divide(bytesPerMb, 2, BigDecimal.ROUND_HALF_UP);
		String progressTxt = sizeMb.floatValue() + "M";
		if (state == DownloadState.PASUE)
		{
			/** 画暂停图标 **/
			if (null == pauseRectLeft)
			{
				// Built once around the centre of the first draw and reused afterwards. The two
				// bars are 5 px wide, 24 px tall and 10 px apart.
				pauseRectLeft = new Rect(center - 10, center - 12, center - 5, center + 12);
			}
			if (null == pauseRectRight)
			{
				pauseRectRight = new Rect(center + 5, center - 12, center + 10, center + 12);
			}
			canvas.drawRect(pauseRectLeft, textPaint);
			canvas.drawRect(pauseRectRight, textPaint);
			// When paused, the stroke style draws only the background ring. The fill style still
			// sweeps by progress directly.
			progressPercent = 0;
		} else if (state == DownloadState.DOWNLOADING)
		{
			if (showText && style == STROKE)
			{
				// At zero bytes a downloading text replaces the 0.0M label.
				if (progress != 0)
				{
					canvas.drawText(progressTxt,
							center
									- textPaint.measureText(progressTxt) / 2,
							center + textSize / 2, textPaint);
				} else
				{
					String downloadingText = "下载中";
					float downloadingTextWidth = textPaint.measureText(downloadingText);
					canvas.drawText(downloadingText, center
							- (downloadingTextWidth / 2), center + (textSize / 2), textPaint);
				}
			}
		} else if (state == DownloadState.INQUEUE)
		{
			if (showText && style == STROKE)
			{
				String inQueneText = "排队中";
				float inQueneWidth = textPaint.measureText(inQueneText);
				canvas.drawText(inQueneText,
						center - (inQueneWidth / 2), center + (textSize / 2), textPaint);
			}
		} else if (state == DownloadState.FAILURE)
		{
			if (showText && style == STROKE)
			{
				String downFailText = "下载失败";
				float downFailWidth = textPaint.measureText(downFailText);
				canvas.drawText(downFailText,
						center - (downFailWidth / 2), center + (textSize / 2), textPaint);
				// Failure empties the arc only when the text is shown in the stroke style.
				progressPercent = 0;
			}
		}

		if (null == arcRect)
		{
			// Cached from the centre and radius of the first draw.
			arcRect = new RectF(center - radius, center - radius, center
					+ radius,
					center + radius);
		}
		switch (style)
		{
		case STROKE:
		{
			progressPaint.setStyle(Paint.Style.STROKE);
			canvas.drawArc(arcRect, 0, 360, false, circlePaint); // 画背景圆环
			// Uses integer arithmetic: 37 percent gives 37 * 360 / 100 = 133 degrees, sweeping
			// clockwise from the 3 o'clock position.
			canvas.drawArc(arcRect, 0, progressPercent * 360 / 100, false,
					progressPaint); // 根据进度画圆弧
			break;
		}
		case FILL:
		{
			progressPaint.setStyle(Paint.Style.FILL_AND_STROKE);
			// Skipped at zero. useCenter true turns the arc into a pie wedge; 256 of max 1024
			// gives a 90-degree wedge.
			if (progress != 0)
			{
				canvas.drawArc(arcRect, 0, progress * 360f / max, true,
						progressPaint); // 画出对应的进度
			}
			break;
		}
		}
	}

	public void setCricleColor(int cricleColor)
	{
		this.circleColor = cricleColor;
	}

	public void setCricleProgressColor(int cricleProgressColor)
	{
		this.circleProgressColor = cricleProgressColor;
	}

	public void setMax(int max)
	{
		// Negative values throw; no redraw is posted here.
		if (max < 0)
		{
			throw new IllegalArgumentException("max not less than 0");
		}
		this.max = max;
	}

	public void setProgress(int progress)
	{
		// Negative values throw and values above max are clamped: 150 with max 100 stores 100
		// before the redraw is posted.
		if (progress < 0)
		{
			throw new IllegalArgumentException("progress not less than 0");
		}
		if (progress > max)
		{
			progress = max;
		}
		if (progress <= max)
		{
			this.progress = progress;
			postInvalidate();
		}

	}

	public void setRoundWidth(float roundWidth)
	{
		this.roundWidth = roundWidth;
	}

	public void setState(DownloadState state)
	{
		// Only the stored state changes and progress is kept. The next draw picks the centre
		// content from the new state.
		this.state = state;
		if (Logger.verbose || Log.isLoggable("Mgame:info", Log.VERBOSE))
		{
			Logger.logVerbose("state = " + state);
		}
		postInvalidate();
	}

	public void setTextColor(int textColor)
	{
		this.textColor = textColor;
	}

	public void setTextSize(float textSize)
	{
		this.textSize = textSize;
	}

}
