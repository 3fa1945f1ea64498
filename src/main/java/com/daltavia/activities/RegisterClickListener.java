/*
 * Starts device registration from DeviceStatusActivity. With a connection, RegisterDeviceTask
 * runs; without one, an alert asks whether to connect and no task starts.
 */
package com.daltavia.activities;

import android.view.View;

import com.daltavia.utils.AlertHelper;
import com.daltavia.utils.InternetConnection;

class RegisterClickListener implements View.OnClickListener {

    final DeviceStatusActivity activity;

    RegisterClickListener(final DeviceStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Connectivity is checked first, so the task never starts while offline.
        if (InternetConnection.isConnected(activity.context)) {

            new RegisterDeviceTask(activity).execute();
        } else {
            AlertHelper
                    .showSettingsAlert(
                            activity,
                            "Internet Settings",
                            "Internet Connection is Required for Register, Do you want to Connect?",
                            true);
        }
    }
}
