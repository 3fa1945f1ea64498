/*
 * Each start posts one Runnable on the main looper. That Runnable starts the subclass's data
 * service unless it is already running, then posts itself again after SYNC_PERIOD. onStartCommand
 * and onDestroy remove any pending post, so at most one run is ever queued. Subclasses only name
 * the data service and how to tell whether it runs.
 */
package com.daltavia.syncdata;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.daltavia.config.SalesApplication;

/**
 * Runs one data service now and then every few minutes, skipping a turn while it is still busy,
 * until this service is stopped (on logout, or when the server no longer accepts the login).
 * Nothing else starts the data services.
 */
abstract class AutoSyncService extends Service {

	/** Time between two runs of the data service, in milliseconds. */
	static final long SYNC_PERIOD = 5 * 60 * 1000;

	/**
	 * Tied to the main looper, so every sync run happens on the main thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	private final Runnable syncRun = new Runnable() {
		@Override
		public void run() {
			Context context = getApplicationContext();
			if (!isDataServiceRunning(context)) {
				Log.d(SalesApplication.logTag, "Auto sync starts " + dataService().getSimpleName());
				context.startService(new Intent(context, dataService()));
			}
			// Posted again even after a skipped turn, so the next check always comes SYNC_PERIOD
			// (5 minutes) later.
			handler.postDelayed(this, SYNC_PERIOD);
		}
	};

	/** The data service this one starts. */
	abstract Class<? extends Service> dataService();

	abstract boolean isDataServiceRunning(Context context);

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A second start restarts the period rather than adding another timer.
		handler.removeCallbacks(syncRun);
		handler.post(syncRun);
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(syncRun);
		super.onDestroy();
	}

	/**
	 * The service is only started, never bound.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
