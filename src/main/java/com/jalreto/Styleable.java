/*
 * Attribute id arrays for four custom views, plus index constants that each give an attribute's
 * position in the matching array.
 */
package com.jalreto;

public final class Styleable {

	/**
	 * ChartView indices follow this order: chartRoundWidth 0, chartTextSize 1, chartMax 2, though
	 * the constants below are listed in a different order.
	 */
	public static final int[] ChartView = { R.attr.chartRoundWidth,
			R.attr.chartTextSize, R.attr.chartMax };

	public static final int[] Gallery = { R.attr.space, R.attr.unselectedAlpha };

	public static final int[] LightingImageView = { R.attr.background };

	/**
	 * This array holds eight attributes, so RoundProgressBar indices run 0 to 7;
	 * RoundProgressBar_style is 7 for R.attr.style at the end.
	 */
	public static final int[] RoundProgressBar = { R.attr.roundColor,
			R.attr.roundProgressColor, R.attr.roundWidth, R.attr.textColor,
			R.attr.textSize, R.attr.max, R.attr.textIsDisplayable, R.attr.style };
	public static final int ChartView_chartMax = 2;

	public static final int ChartView_chartRoundWidth = 0;

	public static final int ChartView_chartTextSize = 1;
	public static final int Gallery_space = 0;
	public static final int Gallery_unselectedAlpha = 1;
	public static final int LightingImageView_background = 0;
	public static final int RoundProgressBar_max = 5;
	public static final int RoundProgressBar_roundColor = 0;
	public static final int RoundProgressBar_roundProgressColor = 1;
	public static final int RoundProgressBar_roundWidth = 2;

	public static final int RoundProgressBar_style = 7;
	public static final int RoundProgressBar_textColor = 3;
	public static final int RoundProgressBar_textIsDisplayable = 6;
	public static final int RoundProgressBar_textSize = 4;
}
