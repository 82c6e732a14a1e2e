/*
 * Dialog click listener that passes the caller's runnable to runOnUiThread, which runs it at once
 * on the UI thread or posts it there. A null runnable makes clicks do nothing.
 */
package com.jalreto.util;

import android.app.Activity;
import android.content.DialogInterface;

final class PositiveClickListener implements DialogInterface.OnClickListener {
  final Runnable runnable;
  final Activity activity;
  
  PositiveClickListener(Runnable runnable, Activity activity) {
    this.runnable = runnable;
    this.activity = activity;
  }
  
  @Override 
  public final void onClick(DialogInterface dialog, int which) { 
    if (runnable != null) {
        activity.runOnUiThread(runnable);
    }
  }
}
