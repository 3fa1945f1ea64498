/*
 * Chooses on each click whether to send the picked file or the typed text, running either in a
 * background task stamped with the current time and the staff id.
 */
package com.daltavia.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.daltavia.config.SalesApplication;

import java.text.SimpleDateFormat;
import java.util.Date;

class SendClickListener implements View.OnClickListener {

	final View view;
	final LogFragment fragment;

	SendClickListener(LogFragment fragment, View view) {
		this.fragment = fragment;
		this.view = view;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onClick(View v) {
		SharedPreferences settings = fragment.context.getSharedPreferences(
				SalesApplication.dataFolder, Context.MODE_APPEND);
		// 0 when no staff id has been stored in the preferences.
		final int staffId = settings.getInt(SalesApplication.staffId, 0);

		final String timeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date());

		// For a file, the input holds the file name, and spaces become underscores; an empty name
		// is still sent.
		if (fragment.attached) {
			String text = fragment.messageInput.getText().toString()
					.replace(" ", "_");

			new SendFileLogTask(this, timeStamp, staffId, text).execute();

		} else {
			String text = fragment.messageInput.getText().toString();

			// Text messages must not be empty; nothing is sent otherwise.
			if (text.isEmpty()) {
				Toast.makeText(fragment.context, "Write something to send",
						Toast.LENGTH_LONG).show();
			} else {
				new SendTextLogTask(this, text, timeStamp, staffId).execute();
			}
		}
	}

}
