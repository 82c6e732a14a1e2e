/*
 * Builds and shows a custom dialog. Resource ids for the message and up to two button labels go
 * into a DialogBuilder, and the given layout is inflated. The message goes into the dialog_message
 * view. Each operate button whose text is set is shown, labelled and given a listener built from
 * the builder and the dialog. Positive clicks run the caller's runnable on the UI thread. The
 * layout must contain dialog_message and every operate_* button that gets text.
 */
package com.jalreto.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalreto.R;
import com.jalreto.widget.AlertDialog;
import com.jalreto.widget.DialogBuilder;
import com.jalreto.widget.OperateOneListener;
import com.jalreto.widget.OperateTwoListener;
import com.jalreto.widget.OperateThreeListener;

public final class DialogUtils {

  public static void showDialog(final Activity activity, final int dialogLayout, final int message, final int positiveText,
      final int negativeText, final Runnable runnable) {
    final DialogBuilder builder = new DialogBuilder(activity);
    builder.cancelable = true;
    // getText returns a CharSequence, so the String cast holds only for plain string resources,
    // not styled ones.
    builder.message = (String) builder.context.getText(message);
    OnClickListener positiveClickListener = new PositiveClickListener(runnable, activity);
    // -1 means no positive button; the negative label below follows the same rule.
    if (positiveText != -1) {
      builder.operateOneText = (String) builder.context.getText(positiveText);
      builder.operateOneListener = positiveClickListener;
    }
    OnClickListener negativeClickListener = new NegativeClickListener(activity);
    if (negativeText != -1) {
      builder.operateTwoText = (String) builder.context.getText(negativeText);
      builder.operateTwoListener = negativeClickListener;
    }
    LayoutInflater inflater = (LayoutInflater) builder.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    final AlertDialog dialog = new AlertDialog(builder.context);
    View layout = inflater.inflate(dialogLayout, null);
    ((TextView) layout.findViewById(R.id.dialog_message)).setText(builder.message);
    // A button is changed only when it has text. A button with text but no listener is shown but
    // does nothing when clicked.
    if (builder.operateOneText != null) {
      Button button1 = (Button)layout.findViewById(R.id.operate_one);
      button1.setVisibility(View.VISIBLE);
      button1.setText(builder.operateOneText);
      if(builder.operateOneListener !=null){
        layout.findViewById(R.id.operate_one).setOnClickListener(new OperateOneListener(builder,dialog));
      }
    }

    if (builder.operateTwoText != null) {
      Button button2 = (Button)layout.findViewById(R.id.operate_two);
      button2.setVisibility(View.VISIBLE);
      button2.setText(builder.operateTwoText);
      if(builder.operateTwoListener !=null){
        layout.findViewById(R.id.operate_two).setOnClickListener(new OperateTwoListener(builder,dialog));
      }
    }

    // showDialog sets no third text, so this branch runs only if DialogBuilder already has one.
    if(builder.operateThreeText != null){
      Button button3 = (Button)layout.findViewById(R.id.operate_three);
      button3.setVisibility(View.VISIBLE);
      button3.setText(builder.operateThreeText);
      if(builder.operateThreeListener !=null){
        layout.findViewById(R.id.operate_three).setOnClickListener(new OperateThreeListener(builder,dialog));
      }
    }
    
    // Content, cancelability and animation are all set before show, so the dialog appears fully
    // configured.
    dialog.setContentView(layout);
    dialog.setCancelable(builder.cancelable);
    dialog.getWindow().setWindowAnimations(R.style.dialog_anim_style);
    dialog.show();
  }
}
