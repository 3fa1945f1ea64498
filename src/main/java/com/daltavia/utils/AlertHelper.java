/*
 * Builds and shows one-button alerts and a settings prompt with AlertDialog.Builder. The dialogs
 * are shown at once and nothing is returned, so callers act only through the listeners attached
 * here: CloseActivityListener to finish the screen, and OpenSettingsListener to open a settings
 * page.
 */
package com.daltavia.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.provider.Settings;

import com.calbebex.delux.sales.R;

public class AlertHelper {
  /**
   * A message with an OK button. status picks the icon: true for success, false for failure.
   */
  public static void showAlert(Activity activity, String title, String message, boolean status) {
    // Delegates with closeActivity false, so OK just dismisses.
    showAlert(activity, title, message, status, false);
  }

  /**
   * As above; with closeActivity true, OK also closes the screen behind the alert (used after a
   * save, or when the user has to go back and try again).
   */
  public static void showAlert(Activity activity, String title, String message, boolean status, boolean closeActivity) {
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setTitle(title);
    builder.setMessage(message);
    // The icon resources are the app's own success and fail drawables.
    builder.setIcon(status ? R.drawable.success : R.drawable.fail);
    // A button without a listener only dismisses the dialog.
    builder.setPositiveButton("OK", closeActivity ? new CloseActivityListener(activity) : null);
    builder.show();
  }

  /**
   * Asks to turn on a connection. Settings opens the wireless settings when internet is true,
   * else the location settings (GPS).
   */
  public static void showSettingsAlert(Activity activity, String title, String message, boolean internet) {
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setTitle(title);
    builder.setMessage(message);
    // Both values are standard Settings intent actions; OpenSettingsListener receives only the
    // action string.
    String action = internet ? Settings.ACTION_WIRELESS_SETTINGS : Settings.ACTION_LOCATION_SOURCE_SETTINGS;
    builder.setPositiveButton("Settings", new OpenSettingsListener(activity, action));
    // A null listener, so Cancel only dismisses the prompt.
    builder.setNegativeButton("Cancel", null);
    builder.show();
  }
}
