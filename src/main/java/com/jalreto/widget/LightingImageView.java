/*
 * Draws an image tile with a background drawable, a diagonal highlight bitmap that sweeps across
 * the image, and an optional corner badge chosen by a status code. The background fills the whole
 * view, while the image and the highlight are clipped to the padded inner area. The sweep runs
 * once both show() and attach() have been called, and hide() stops it. Each animation frame moves
 * lightingX and lightingY and invalidates the top-left region, so onDraw repaints the highlight at
 * its new place.
 */
package com.jalreto.widget;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.jalreto.R;
import com.jalreto.Styleable;

@SuppressLint("DrawAllocation")
public class LightingImageView extends ImageView
{

	/**
	 * Start position of the highlight centre, read from a dimension resource when the view is
	 * constructed. The sweep length is three times its negation.
	 */
	float defaultX = getResources().getDimension(R.dimen.dp_50_minus);
	float defaultY = getResources().getDimension(R.dimen.dp_50_minus);
	/**
	 * Current centre of the highlight, rewritten by each animation frame and read by onDraw.
	 */
	float lightingX = defaultX;
	float lightingY = defaultY;
	private Bitmap lightingBitmap;
	private Paint paint;
	private int backgroundRes;
	private LightingAnimator lightingAnimator = new LightingAnimator();
	private boolean shown;
	private boolean attached;
	/**
	 * Inset in pixels for the clip rectangles and the badge position, kept equal to the padding
	 * that init sets on the view.
	 */
	private int padding;
	private Drawable backgroundDrawable;
	private Drawable installedDrawable;
	/**
	 * Shared by statuses 2 to 5. setStatus clears it when the status changes, so the next draw
	 * loads the matching badge.
	 */
	private Drawable statusDrawable;
	private final int defaultBackground = R.drawable.item_bg;
	/**
	 * Values 1 to 5 each pick a badge in onDraw; any other value, such as the initial 0, draws
	 * none.
	 */
	private int status = 0;

	public LightingImageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	public LightingImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context, attrs);
	}

	public LightingImageView(Context context)
	{
		super(context);
		init(context, null);
	}

	/**
	 * Padding is dp_16 with the default background and dp_2 when the layout names another one.
	 */
	private void init(Context context, AttributeSet attrs)
	{
		paint = new Paint();
		padding = getResources().getDimensionPixelOffset(R.dimen.dp_16);
		setPadding(padding, padding, padding, padding);
		TypedArray ta = context.obtainStyledAttributes(attrs,
				Styleable.LightingImageView);
		backgroundRes = ta.getResourceId(Styleable.LightingImageView_background, defaultBackground);
		ta.recycle();
		if (backgroundRes != defaultBackground)
		{
			padding = getResources().getDimensionPixelOffset(R.dimen.dp_2);
			setPadding(padding, padding, padding, padding);
		}
	}

	public final void show()
	{

		shown = true;
		// show() and attach() each start the sweep only when the other flag is already set, so the
		// call order does not matter.
		if (attached)
		{
			lightingAnimator.start();
		}

	}

	public final void hide()
	{

		shown = false;
		lightingAnimator.stop();
	}

	/**
	 * marks this view as attached and starts the lighting animation if it
	 * is shown
	 */
	public final void attach()
	{

		attached = true;
		if (shown)
		{
			lightingAnimator.start();
		}

	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		if (backgroundDrawable == null)
		{
			// Loaded once and cached. mutate() keeps changes to this copy's state from reaching
			// other drawables loaded from the same resource.
			backgroundDrawable = getResources().getDrawable(backgroundRes).mutate();
		}
		backgroundDrawable.setBounds(0, 0, getWidth(), getHeight());
		backgroundDrawable.draw(canvas);

		// Image content is clipped to the padded area so it never covers the background's border.
		canvas.save();
		canvas.clipRect(padding, padding, getWidth() - padding, getHeight()
				- padding);
		super.onDraw(canvas);
		canvas.restore();

		canvas.save();
		canvas.clipRect(new Rect(padding, padding, getWidth() - padding,
				getHeight() - padding));
		if (lightingBitmap != null)
		{
			Matrix matrix = new Matrix();
			// With pre-concatenation the rotation applies first: the bitmap turns -45 degrees
			// about its own centre, then shifts so that centre sits at the origin. The canvas
			// translation below then places it at (lightingX, lightingY).
			matrix.preTranslate(-lightingBitmap.getWidth() / 2, -lightingBitmap.getHeight() / 2);
			matrix.preRotate(-45, lightingBitmap.getWidth() / 2, lightingBitmap.getHeight() / 2);
			canvas.translate(lightingX, lightingY);
			canvas.drawBitmap(lightingBitmap, matrix, paint);
		}
		canvas.restore();

		// Each badge sits at the padded top-left corner at its intrinsic size.
		if (status == 1)
		{
			if (null == installedDrawable)
			{
				installedDrawable = getResources().getDrawable(R.drawable.installed).mutate();
			}
			installedDrawable.setBounds(padding, padding, padding + installedDrawable.getIntrinsicWidth(), padding + installedDrawable.getIntrinsicHeight());
			installedDrawable.draw(canvas);
		} else if (status == 2)
		{
			if (null == statusDrawable)
			{
				statusDrawable = getResources().getDrawable(R.drawable.noinstalled).mutate();
			}
			statusDrawable.setBounds(padding, padding, padding + statusDrawable.getIntrinsicWidth(), padding + statusDrawable.getIntrinsicHeight());
			statusDrawable.draw(canvas);
		} else if (status == 3)
		{
			if (null == statusDrawable)
			{
				statusDrawable = getResources().getDrawable(R.drawable.exclusive).mutate();
			}
			statusDrawable.setBounds(padding, padding, padding + statusDrawable.getIntrinsicWidth(), padding + statusDrawable.getIntrinsicHeight());
			statusDrawable.draw(canvas);
		} else if (status == 4)
		{
			if (null == statusDrawable)
			{
				statusDrawable = getResources().getDrawable(R.drawable.ipo).mutate();
			}
			statusDrawable.setBounds(padding, padding, padding + statusDrawable.getIntrinsicWidth(), padding + statusDrawable.getIntrinsicHeight());
			statusDrawable.draw(canvas);
		} else if (status == 5)
		{
			if (null == statusDrawable)
			{
				statusDrawable = getResources().getDrawable(R.drawable.exclusive_ipo).mutate();
			}
			statusDrawable.setBounds(padding, padding, padding + statusDrawable.getIntrinsicWidth(), padding + statusDrawable.getIntrinsicHeight());
			statusDrawable.draw(canvas);
		}
	}

	/**
	 * Stores the resource id only; onDraw reads it only while no background drawable has been
	 * cached yet.
	 */
	public void setBackground(int resId)
	{
		backgroundRes = resId;
	}

	/**
	 * Keeps the first bitmap given and ignores later calls once one is set. Until then onDraw
	 * draws no highlight.
	 */
	public void setLightingBitmap(Bitmap lightingBitmap)
	{
		if (this.lightingBitmap == null)
		{
			this.lightingBitmap = lightingBitmap;
		}
	}

	public void setStatus(int status)
	{
		if (this.status != status)
		{
			// the cached badge belongs to the previous status
			statusDrawable = null;
		}
		this.status = status;
		invalidate();
	}

	/** 扫光效果动画 **/
	private class LightingAnimator
	{

		private TimeInterpolator LINEAR_INTERPOLATOR = new LinearInterpolator();
		/**
		 * Replaced on every start and null until the first one, so stop before any start does
		 * nothing.
		 */
		private ValueAnimator sweepAnimator;

		/**
		 * Each call stops a running sweep, resets it to its start position and builds a new
		 * animator that runs 2000 ms, linear, restarting forever. The offset grows from 0 to three
		 * times the start distance, so the highlight crosses from outside the top-left corner.
		 */
		public void start()
		{

			stop();
			lightingX = defaultX;
			lightingY = defaultY;
			// The cast applies before the multiplication. With defaultX = -40 px the end value is
			// 120, so the centre travels from (-40, -40) to (80, 80).
			sweepAnimator = ValueAnimator.ofInt(0, (int) -defaultX * 3);
			sweepAnimator.setDuration(2000);
			sweepAnimator.setInterpolator(LINEAR_INTERPOLATOR);
			sweepAnimator.setRepeatMode(ValueAnimator.RESTART);
			sweepAnimator.setRepeatCount(ValueAnimator.INFINITE);
			sweepAnimator.addUpdateListener(new AnimatorUpdateListener()
			{

				@Override
				public void onAnimationUpdate(ValueAnimator animation)
				{

					// The offset moves both coordinates by the same amount, so the highlight moves
					// along the diagonal.
					int offset = (Integer) animation.getAnimatedValue();
					lightingX = defaultX + offset;
					lightingY = defaultY + offset;
					// Only the square from the view origin whose side is three times the start
					// distance is invalidated on each frame.
					LightingImageView.this
							.invalidate(new Rect(0, 0, (int) -defaultY * 3,
									(int) -defaultX * 3));
				}
			});
			sweepAnimator.start();

		}

		public void stop()
		{

			if (sweepAnimator != null)
			{
				sweepAnimator.cancel();
			}
		}

	}
}
