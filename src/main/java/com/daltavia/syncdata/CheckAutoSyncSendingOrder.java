/*
 * Supplies AutoSyncService with SendingDataService as the service to start, and with
 * InternetConnection's running check for it, so a send is skipped while one is in progress.
 */
package com.daltavia.syncdata;

import android.app.Service;
import android.content.Context;

import com.daltavia.utils.InternetConnection;

/**
 * Sends the records made on the phone periodically through SendingDataService.
 */
public class CheckAutoSyncSendingOrder extends AutoSyncService {

	@Override
	Class<? extends Service> dataService() {
		return SendingDataService.class;
	}

	@Override
	boolean isDataServiceRunning(Context context) {
		return InternetConnection.isSendingDataServiceRunning(context);
	}
}
