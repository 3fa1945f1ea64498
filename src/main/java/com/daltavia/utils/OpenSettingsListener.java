/*
 * A dialog button listener that starts the activity answering its action string from the given
 * activity, ignoring which dialog or button fired.
 */
package com.daltavia.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * Settings button of AlertHelper.showSettingsAlert: opens the system settings screen named by
 * action.
 */
class OpenSettingsListener implements DialogInterface.OnClickListener {
  final Activity activity;
  final String action;

  OpenSettingsListener(Activity activity, String action) {
    this.activity = activity;
    this.action = action;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    activity.startActivity(new Intent(action));
  }
}
