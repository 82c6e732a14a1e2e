/*
 * Launches another activity by class through an explicit Intent with no extras or flags.
 */
package com.jalreto.util;

import android.app.Activity;
import android.content.Intent;

public final class ActivityUtil
{

	/**
	 * Starts the activity of the given class from this one.
	 */
	public static void startActivity(Activity activity, Class cls)
	{
		activity.startActivity(new Intent(activity, cls));
	}
}
