/*
 * Dialog OK handler that finishes the given activity and plays the right_out/right_in slide.
 */
package com.daltavia.utils;

import android.app.Activity;
import android.content.DialogInterface;

import com.calbebex.delux.sales.R;

/**
 * OK of an AlertHelper alert that also closes the screen, with the same slide as the screens'
 * own back navigation.
 */
class CloseActivityListener implements DialogInterface.OnClickListener {
  final Activity activity;

  CloseActivityListener(Activity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    activity.finish();
    // Called right after finish, so the transition applies to this closing.
    activity.overridePendingTransition(R.anim.right_out, R.anim.right_in);
  }
}
