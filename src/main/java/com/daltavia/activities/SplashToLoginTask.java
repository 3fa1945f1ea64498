/*
 * Opens the login screen and finishes the splash activity, so pressing back from login does not
 * return to the splash.
 */
package com.daltavia.activities;

import android.content.Intent;

class SplashToLoginTask implements Runnable{
	final SplashScreenActivity activity;

	SplashToLoginTask(SplashScreenActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.startActivity(new Intent(activity, LoginActivity.class));
		activity.finish();
	}
}
