/*
 * Supplies AutoSyncService with ReceivingDataService as the service to start, and with
 * InternetConnection's running check for it, so a pull is skipped while one is in progress.
 */
package com.daltavia.syncdata;

import android.app.Service;
import android.content.Context;

import com.daltavia.utils.InternetConnection;

/**
 * Pulls the server's changes periodically through ReceivingDataService.
 */
public class CheckAutoSyncReceiveOrder extends AutoSyncService {

	@Override
	Class<? extends Service> dataService() {
		return ReceivingDataService.class;
	}

	@Override
	boolean isDataServiceRunning(Context context) {
		return InternetConnection.isReceivingDataServiceRunning(context);
	}
}
