/*
 * Holds detached scrap views for an AbsSpinner, keyed by an integer position. putView replaces any
 * view stored under the same key, and clear detaches every stored view from the spinner before
 * emptying the map.
 */
package com.jalreto.widget;

import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import com.jalreto.util.Logger;

final class RecycleBin
{

	final SparseArray scrapViews;
	final AbsSpinner spinner;

	RecycleBin(AbsSpinner spinner)
	{
		this.spinner = spinner;
		scrapViews = new SparseArray();
	}

	final void clear()
	{
		if (Log.isLoggable("Mgame:widget", Log.VERBOSE))
		{
			Logger.logVerbose("clear recycle bin");
		}

		int i = scrapViews.size();
		for (int j = 0; j < i; j++)
		{
			View view = (View) scrapViews.valueAt(j);
			if (view != null)
			{
				spinner.removeDetachedView(view, true);
			}
		}

		scrapViews.clear();
	}

	public final void putView(int i, View view)
	{
		scrapViews.put(i, view);
	}
}
