/*
 * Opens the system Wi-Fi settings from the Yes button of the no-connection dialog. The activity is
 * started through the fragment that owns the ChangePasswordClickListener which built the dialog.
 */
package com.daltavia.orders;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * Button Click Listener for Dialog Button
 */
class WifiSettingsClickListener implements DialogInterface.OnClickListener {

	final ChangePasswordClickListener clickListener;

	WifiSettingsClickListener(ChangePasswordClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		clickListener.fragment
				.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
	}
}
