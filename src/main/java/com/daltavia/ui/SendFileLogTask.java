/*
 * Stores a picked image as a message in the background: a staff message row without text, an
 * attachment row holding the file path, and an order log entry that refers to the message. On the
 * main thread it then requeries the fragment's log cursor, shows the list or the empty view, and
 * clears attached and the input so the next send is text.
 */
package com.daltavia.ui;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.view.View;

import com.calbebex.delux.sales.R;

class SendFileLogTask extends AsyncTask<Void, Void, Integer> {

	final SendClickListener parent;

	final String timestamp;
	final String text;

	final int staffId;

	SendFileLogTask(SendClickListener parent, String timestamp, int staffId,
			String text) {
		super();
		this.parent = parent;
		this.timestamp = timestamp;
		this.staffId = staffId;
		this.text = text;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	protected Integer doInBackground(Void... params) {
		if (parent.fragment.db == null
				|| !parent.fragment.db.database.isOpen()) {
			parent.fragment.db.open();
		}

		// The returned row id, cast to int, links the attachment and the log entry to this
		// message.
		int messageId = (int) parent.fragment.db.insertStaffMessage(0, null,
				timestamp, staffId, 0, 0, 0, null, null);

		// The sanitized file name is stored as the attachment text, and the same path fills both
		// path arguments.
		parent.fragment.db.insertMessageAttachment(0, 0, messageId, text,
				parent.fragment.filePath, parent.fragment.filePath, null, null,
				0, 1);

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

		// requery refills the shared cursor, so the new entry appears in the adapter.
		parent.fragment.cursor.requery();

		if (parent.fragment.cursor.getCount() > 0
				&& parent.fragment.cursor != null) {
			parent.fragment.listView.setAdapter(parent.fragment.adapter);
			parent.view.findViewById(R.id.emptyLog).setVisibility(View.GONE);
			parent.fragment.listView.setVisibility(View.VISIBLE);
		} else {
			parent.view.findViewById(R.id.emptyLog).setVisibility(View.VISIBLE);
			parent.fragment.listView.setVisibility(View.GONE);
		}

		parent.fragment.adapter.notifyDataSetChanged();
		parent.fragment.listView.setAdapter(parent.fragment.adapter);

		// Resetting attached sends the next click down the text path.
		parent.fragment.attached = false;
		parent.fragment.messageInput.setText("");
	}

}
