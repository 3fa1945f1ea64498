/*
 * Launcher that inflates the splash layout and posts SplashToLoginTask on a Handler created in
 * onCreate, so the Handler is bound to the main thread and the task runs there once the delay has
 * passed.
 */
package com.daltavia.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.calbebex.delux.sales.R;

/**
 * The launcher: shows the splash layout for a moment, then SplashToLoginTask opens login.
 */
public class SplashScreenActivity extends Activity {

	/** How long the splash stays, in milliseconds. */
	private static final long SPLASH_DELAY = 2000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash_screen);
		new Handler().postDelayed(new SplashToLoginTask(this), SPLASH_DELAY);
	}
}
