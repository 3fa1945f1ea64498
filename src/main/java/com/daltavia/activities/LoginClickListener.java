/*
 * Handles the login button: GPS must be on, then the typed email and password are checked before
 * one of three paths runs. With no local database file, or with the serverLogin preference set, a
 * connection is required, running sync services are stopped and the LoginTask or RegisterTask path
 * runs. Otherwise the user is checked against the local users table, then the user status and this
 * device's registration status. On success, credentials are saved, the auto-sync services start
 * and FragmentChangeActivity opens. Username and password are copied into LoginActivity fields
 * before any path runs.
 */
package com.daltavia.activities;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.LocationManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.calbebex.delux.sales.R;
import com.daltavia.config.SalesApplication;
import com.daltavia.database.DatabaseTables;
import com.daltavia.syncdata.CheckAutoSyncReceiveOrder;
import com.daltavia.syncdata.CheckAutoSyncSendingOrder;
import com.daltavia.syncdata.ReceivingDataService;
import com.daltavia.syncdata.SendingDataService;
import com.daltavia.utils.AlertHelper;
import com.daltavia.utils.GPSTracker;
import com.daltavia.utils.InternetConnection;

import java.io.File;

class LoginClickListener implements View.OnClickListener {

    final LoginActivity activity;

    LoginClickListener(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Starts false, so a failure in the provider check, which is only logged, counts as GPS
        // off and shows the GPS settings alert.
        boolean gpsIsEnabled = false;
        LocationManager manager = (LocationManager) activity.context
                .getSystemService(Context.LOCATION_SERVICE);

        try {
            gpsIsEnabled = manager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
            Log.e(SalesApplication.logTag,
                    "GPS Error : " + ex.getLocalizedMessage());
        }

        if (!gpsIsEnabled) {

            // Nothing else happens while GPS is off; the click ends and the user must tap login
            // again.
            AlertHelper
                    .showSettingsAlert(activity, "GPS Settings",
                            "GPS is not Enabled. Do you want to Enable?", false);
        } else {
            // A tracker is created, asked for a location once and stopped at once, before any
            // input check.
            GPSTracker gps = new GPSTracker(activity);
            gps.getLocation();
            gps.stopUsingGps();
            // Copied into the activity so every later branch reads the same values from it.
            activity.username = activity.usernameEditText.getText().toString();
            activity.password = activity.passwordEditText.getText().toString();
            // Checks run in order: empty username, username not matching the email pattern, empty
            // password. The first failure focuses that field, shows an error and ends the click.
            if (TextUtils.isEmpty(activity.username)) {
                activity.usernameEditText.requestFocus();
                activity.usernameEditText.setError("Required...");
            } else if (!android.util.Patterns.EMAIL_ADDRESS
                    .matcher(activity.username).matches() && !TextUtils.isEmpty(activity.username)) {

                activity.usernameEditText.setError("Invalid Email");
                activity.usernameEditText.requestFocus();
            } else if (TextUtils.isEmpty(activity.password)) {
                activity.passwordEditText.requestFocus();
                activity.passwordEditText.setError("Required...");
            } else {

                // The keyboard is hidden only once all input has passed.
                InputMethodManager inputManager = (InputMethodManager) activity
                        .getSystemService(Context.INPUT_METHOD_SERVICE);

                inputManager
                        .hideSoftInputFromWindow(
                                activity.passwordEditText.getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);

                // Disabled to stop repeat taps. Branches that end with a message here enable it
                // again; those that start a task or another activity leave it disabled.
                activity.loginButton.setEnabled(false);
                // Whether this database file exists decides the path. Without it the online
                // LoginTask path runs; with it the serverLogin flag chooses between RegisterTask
                // and the local check.
                File databaseFile = activity.context
                        .getDatabasePath("delux.sqlite");
                Log.d(SalesApplication.logTag, "Database Exists :"
                        + databaseFile.exists());
                if (databaseFile.exists()) {
                    // serverLogin defaults to false. This listener sets it when an account is
                    // found deactivated, and SendResetClickListener sets it before a reset mail,
                    // so the next login goes online.
                    if (activity.appPrefs.getBoolean(
                            SalesApplication.serverLogin, false)) {
                        // The online path first needs a connection; without one an alert asks to
                        // connect and the button is enabled again.
                        if (!InternetConnection.isConnected(activity.context)) {

                            AlertHelper
                                    .showSettingsAlert(activity,
                                            "Internet Settings",
                                            "Internet Connection Not Available, Do you want to Connect?",
                                            true);
                            activity.loginButton.setEnabled(true);
                        } else {

                            // Each of the four sync services is stopped only if InternetConnection
                            // reports it running, so none is left running when RegisterTask
                            // starts.
                            if (InternetConnection.isCheckAutoSyncReceiveOrderRunning(activity.context)) {
                                activity.context
                                        .stopService(new Intent(activity.context,
                                                CheckAutoSyncReceiveOrder.class));
                            }
                            if (InternetConnection.isCheckAutoSyncSendingOrderRunning(activity.context)) {
                                activity.context
                                        .stopService(new Intent(activity.context,
                                                CheckAutoSyncSendingOrder.class));
                            }
                            if (InternetConnection.isReceivingDataServiceRunning(activity.context)) {
                                activity.context
                                        .stopService(new Intent(activity.context,
                                                ReceivingDataService.class));
                            }
                            if (InternetConnection.isSendingDataServiceRunning(activity.context)) {
                                activity.context
                                        .stopService(new Intent(activity.context,
                                                SendingDataService.class));
                            }
                            new RegisterTask(activity).execute();
                        }
                    } else {

                        // Offline path: the adapter is opened and the users table is queried by
                        // the typed username.
                        activity.dbAdapter.open();
                        Cursor cursor = activity.dbAdapter
                                .queryUsers(activity.username);
                        Log.d(SalesApplication.logTag, "User " + activity.username
                                + " Exist : " + cursor.getCount());

                        // If several rows match, only the first is used.
                        if (cursor != null && cursor.getCount() > 0) {
                            cursor.moveToFirst();

                            // Plain string comparison of the stored password column with the typed
                            // one; a mismatch shows a toast and enables the button again.
                            if (cursor.getString(
                                    cursor.getColumnIndex(DatabaseTables.passwordColumn))
                                    .equals(activity.password)) {
                                // A user status of 0 goes on to the device check; any other value
                                // sets serverLogin and reports the account as deactivated.
                                if (cursor
                                        .getInt(cursor
                                                .getColumnIndex(DatabaseTables.userStatusColumn)) == 0) {

                                    // Device status is looked up by this device's UUID. Only 1
                                    // completes the login; every other value opens
                                    // DeviceStatusActivity with that status.
                                    int deviceStatus = activity.dbAdapter
                                            .getDeviceStatus(SalesApplication
                                                    .getDeviceUuid(activity.context));
                                    Log.d(SalesApplication.logTag,
                                            "Device Status in DB : "
                                                    + deviceStatus);
                                    if (deviceStatus == 1) {
                                        // With remember me checked, saveLogin, username and
                                        // password go into the login preferences. Unchecked, all
                                        // login preferences are cleared, which also removes
                                        // credentials saved earlier.
                                        if (activity.rememberMeCheckBox.isChecked()) {

                                            activity.loginPrefsEditor.putBoolean(
                                                    SalesApplication.saveLogin,
                                                    true);
                                            activity.loginPrefsEditor.putString(
                                                    SalesApplication.username,
                                                    activity.username);
                                            activity.loginPrefsEditor.putString(
                                                    SalesApplication.password,
                                                    activity.password);
                                            activity.loginPrefsEditor.commit();
                                        } else {
                                            activity.loginPrefsEditor.clear();
                                            activity.loginPrefsEditor.commit();
                                        }

                                        // The app preferences receive the credentials on every
                                        // successful local login, whether or not remember me is
                                        // checked.
                                        activity.appPrefsEditor.putString(
                                                SalesApplication.username,
                                                activity.username);
                                        activity.appPrefsEditor.putString(
                                                SalesApplication.password,
                                                activity.password);
                                        activity.appPrefsEditor.commit();

                                        Toast.makeText(
                                                activity.getApplicationContext(),
                                                "Login Successfully",
                                                Toast.LENGTH_LONG).show();

                                        // Both auto-sync services are started before the main
                                        // screen opens with FLAG_ACTIVITY_NEW_TASK.
                                        activity.context.startService(new Intent(activity,
                                                CheckAutoSyncReceiveOrder.class));
                                        activity.context
                                                .startService(new Intent(activity,
                                                        CheckAutoSyncSendingOrder.class));
                                        activity.startActivity(new Intent(activity,
                                                FragmentChangeActivity.class)
                                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                        activity.overridePendingTransition(
                                                R.anim.left_in, R.anim.left_out);
                                    } else {
                                        // CLEAR_TOP closes activities above an existing
                                        // DeviceStatusActivity. The extras status, staff_name,
                                        // uname and pword carry the device status, staff name and
                                        // credentials to that screen.
                                        Intent intent = new Intent(activity,
                                                DeviceStatusActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.putExtra("status", deviceStatus);
                                        intent.putExtra("staff_name", activity.dbAdapter.getStaffName());
                                        intent.putExtra("uname", activity.username);
                                        intent.putExtra("pword", activity.password);

                                        activity.startActivity(intent);
                                    }
                                } else {
                                    // A fresh editor is taken from the dataFolder preferences
                                    // before serverLogin is set, so the next attempt skips the
                                    // local check and goes to the server.
                                    activity.appPrefsEditor = activity
                                            .getSharedPreferences(
                                                    SalesApplication.dataFolder,
                                                    Context.MODE_APPEND)
                                            .edit();
                                    activity.appPrefsEditor.putBoolean(
                                            SalesApplication.serverLogin, true);
                                    activity.appPrefsEditor.commit();
                                    Toast.makeText(
                                            activity.context,
                                            "Company deactivated your account. Contact your company.",
                                            Toast.LENGTH_LONG).show();
                                    activity.loginButton.setEnabled(true);
                                }
                            } else {
                                Toast.makeText(activity.context,
                                        "Your Username or password is wrong.",
                                        Toast.LENGTH_LONG).show();
                                activity.loginButton.setEnabled(true);
                            }
                        } else {
                            // A count of zero means no local user has this name.
                            Toast.makeText(activity.context,
                                    "User not Exist", Toast.LENGTH_LONG).show();
                            activity.loginButton.setEnabled(true);
                        }
                    }
                } else {
                    // Without a local database the login can only go online, so a connection is
                    // required first.
                    if (!InternetConnection.isConnected(activity.context)) {

                        AlertHelper
                                .showSettingsAlert(activity,
                                        "Internet Settings",
                                        "Internet Connection Not Available, Do you want to Connect?",
                                        true);
                        activity.loginButton.setEnabled(true);
                    } else {

                        // Same service shutdown as on the server-login path, here before LoginTask
                        // starts.
                        if (InternetConnection.isCheckAutoSyncReceiveOrderRunning(activity.context)) {
                            activity.context
                                    .stopService(new Intent(activity.context,
                                            CheckAutoSyncReceiveOrder.class));
                        }
                        if (InternetConnection.isCheckAutoSyncSendingOrderRunning(activity.context)) {
                            activity.context
                                    .stopService(new Intent(activity.context,
                                            CheckAutoSyncSendingOrder.class));
                        }
                        if (InternetConnection.isReceivingDataServiceRunning(activity.context)) {
                            activity.context
                                    .stopService(new Intent(activity.context,
                                            ReceivingDataService.class));
                        }
                        if (InternetConnection.isSendingDataServiceRunning(activity.context)) {
                            activity.context
                                    .stopService(new Intent(activity.context,
                                            SendingDataService.class));
                        }
                        new LoginTask(activity).execute();
                    }
                }
            }


        }
    }
}
