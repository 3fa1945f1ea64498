/*
 * Stores typed text as a new staff message, adds it to the fragment's list and refreshes the view,
 * reaching the fragment through the click listener's owner. The database insert runs in
 * doInBackground via sendMessage and the view updates run in onPostExecute via showSentMessage.
 */
package com.daltavia.orders;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.daltavia.config.SalesApplication;
import com.daltavia.model.Product;

import java.text.SimpleDateFormat;
import java.util.Date;

class SendTextTask extends AsyncTask<Void, Void, Integer> {
	
	final SendClickListener listener;
	final String text;
	
	SendTextTask(SendClickListener listener, String text) {
		this.listener = listener;
		this.text = text;
	}

	@SuppressLint("SimpleDateFormat")
	protected Integer sendMessage(Void ... args) {

		if(listener.owner.dbHelper == null || !listener.owner.dbHelper.database.isOpen()) {
			listener.owner.dbHelper.open();
		}
		
		int staffId = listener.owner.context.getSharedPreferences(SalesApplication.dataFolder, Context.MODE_APPEND).getInt(SalesApplication.staffId, 0);
		String currentDateTimeString = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		// The returned row id becomes both the list entry's id and the task's result.
		int messageId = (int) listener.owner.dbHelper.insertStaffMessage(0, text, currentDateTimeString, staffId, 0, 0, 0, null, null);
		
		Product message = new Product();
		message.setId(messageId);
		message.setQuantity(0);
		message.setName(text);
		message.setCode(currentDateTimeString);
		message.setCategoryId(0);
		message.setSortOrder(staffId);
		// The entry is visible only after showSentMessage notifies the adapter.
		listener.owner.messages.add(message);
		
		return messageId;
	}
	
	protected void showSentMessage(Integer messageId) {
		super.onPostExecute(messageId);
		
		listener.owner.listView.setVisibility(View.VISIBLE);
		listener.owner.emptyView.setVisibility(View.GONE);
		listener.owner.adapter.notifyDataSetChanged();
		listener.owner.listView.setSelection(listener.owner.adapter.getCount() - 1);
		// Clears the input only after the message is stored and shown.
		listener.owner.inputText.setText("");
	}
	
	@SuppressLint("SimpleDateFormat")
	@Override
	protected Integer doInBackground(Void... args) {
		return sendMessage(args);
	}
	
	@Override
	protected void onPostExecute(Integer messageId) {
		showSentMessage(messageId);
	}

}
