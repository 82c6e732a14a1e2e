/*
 * Dialog click listener that runs its runnable on the activity's UI thread when that runnable is
 * non-null.
 */
package com.jalreto.util;

import android.app.Activity;
import android.content.DialogInterface;

final class NegativeClickListener implements DialogInterface.OnClickListener {
  final Activity activity;
  final Runnable runnable = null;
  
  NegativeClickListener(Activity activity){
    this.activity = activity;
  }
  
  @Override 
  public final void onClick(DialogInterface dialog, int which) {
    if (runnable != null) {
        activity.runOnUiThread(runnable);
    } 
  }
}
