/*
 * Stores a typed message in the background: a staff message row holding the text, and an order log
 * entry that refers to it by the returned id. Both order ids are passed, as in the file task. On
 * the main thread it requeries the fragment's log cursor, refreshes the adapter, shows the list or
 * the empty view, clears the input and confirms with a toast.
 */
package com.daltavia.ui;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.calbebex.delux.sales.R;
import com.daltavia.config.SalesApplication;

class SendTextLogTask extends AsyncTask<Void, Void, Integer> {

	final SendClickListener parent;

	final String timestamp;
	final String text;
	
	final int staffId;

	SendTextLogTask(SendClickListener parent, String text, String timestamp,
			int staffId) {
		super();
		this.parent = parent;
		this.text = text;
		this.timestamp = timestamp;
		this.staffId = staffId;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	protected Integer doInBackground(Void... params) {
		if (parent.fragment.db == null
				|| !parent.fragment.db.database.isOpen()) {
			parent.fragment.db.open();
		}

		// Unlike the file task, the text goes into the message row itself and no attachment is
		// made.
		int messageId = (int) parent.fragment.db.insertStaffMessage(0, text,
				timestamp, staffId, 0, 0, 0, null, null);
		
		String logMessage = "Message has been sent.";
		parent.fragment.db.insertOrderLog(parent.fragment.context, 0,
				parent.fragment.orderId, parent.fragment.altOrderId, 0,
				messageId, timestamp, logMessage, "", "message", null, null, 0,
				false);

		return messageId;
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);

		Log.d(SalesApplication.logTag, "Inserted Log : " + result);

		// requery refills the shared cursor with the entry just inserted.
		parent.fragment.cursor.requery();

		if (parent.fragment.cursor.getCount() > 0
				&& parent.fragment.cursor != null) {
			parent.fragment.adapter.notifyDataSetChanged();
			parent.view.findViewById(R.id.emptyLog).setVisibility(View.GONE);
			parent.fragment.listView.setVisibility(View.VISIBLE);
		} else {
			parent.view.findViewById(R.id.emptyLog).setVisibility(View.VISIBLE);
			parent.fragment.listView.setVisibility(View.GONE);
		}

		// Setting the adapter again makes sure the list shows it after the first message of an
		// empty log.
		parent.fragment.listView.setAdapter(parent.fragment.adapter);

		// Clearing the input leaves attached untouched; only the file task resets it.
		parent.fragment.messageInput.setText("");

		Toast.makeText(parent.fragment.context,
				"Your Message has been sent.", Toast.LENGTH_LONG)
				.show();
	}
}
