/*
 * Shows an order's message log and lets the user send either typed text or a picked image. The log
 * is queried by the server order id when one is given, else by the alternate id. PickImageListener
 * starts the image picker, and onActivityResult stores the file's path and name and sets attached.
 * SendClickListener and its two tasks then read these fields, insert the message, requery the log
 * cursor and reset the input. The cursor and the database are closed in onDestroy.
 */
package com.daltavia.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.calbebex.delux.sales.R;
import com.daltavia.adapters.OrderLogAdapter;
import com.daltavia.config.SalesApplication;
import com.daltavia.database.DatabaseTables;

public class LogFragment extends SherlockFragment {
	DatabaseTables db;
	ListView listView;
	OrderLogAdapter adapter;

	Cursor cursor;

	int orderId;
	/**
	 * Alternate order id from "m_order_id", used to query the log when orderId is 0.
	 */
	int altOrderId;

	int effectiveOrderId;

	TextView messageInput;
	private ImageButton sendButton, imageSelectButton;
	/**
	 * Path and display name of the picked image, set in onActivityResult and read by
	 * SendFileLogTask.
	 */
	String filePath, fileName;

	/**
	 * True between a successful pick and the next file send; it decides which task
	 * SendClickListener starts.
	 */
	boolean attached = false;

	Context context;

	@SuppressLint("SimpleDateFormat")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.frag_log_layout, container,
				false);

		context = getSherlockActivity().getApplicationContext();

		db = new DatabaseTables(context);
		db.open();

		listView = (ListView) rootView.findViewById(android.R.id.list);
		messageInput = (TextView) rootView.findViewById(R.id.logTextInput);
		sendButton = (ImageButton) rootView.findViewById(R.id.logSend);
		imageSelectButton = (ImageButton) rootView
				.findViewById(R.id.logImageSelect);

		if (getArguments() != null) {
			orderId = getArguments().getInt("order_id");
			altOrderId = getArguments().getInt("m_order_id");
			Log.d(SalesApplication.logTag, "order id - " + orderId);
		} else {
			Log.d(SalesApplication.logTag, "Nothing");
		}

		// Tells queryOrderLog which kind of id it receives: with order_id 0 and m_order_id 57 it
		// queries 57 with false.
		boolean isServerOrderId = orderId != 0;

		effectiveOrderId = orderId != 0 ? orderId : altOrderId;

		cursor = db.queryOrderLog(effectiveOrderId, isServerOrderId);

		String[] from = new String[] { DatabaseTables.orderLogColumn };
		int[] to = new int[] { R.id.msgText };

		// Built even when the log is empty, so the send tasks can attach it after their requery.
		adapter = new OrderLogAdapter(context, R.layout.frag_log_row, cursor,
				from, to, 0);

		if (cursor.getCount() > 0 && cursor != null) {
			listView.setAdapter(adapter);
			rootView.findViewById(R.id.emptyLog).setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		} else {
			rootView.findViewById(R.id.emptyLog).setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}

		imageSelectButton.setOnClickListener(new PickImageListener(this));

		sendButton.setOnClickListener(new SendClickListener(this, rootView));

		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (cursor != null && !cursor.isClosed())
			cursor.close();
		if (db != null && db.database.isOpen())
			db.close();
	}

	/**
	 * Request code 1 is the value onActivityResult checks for.
	 */
	public void openImagePicker() {
		// let the user pick an image file
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(Intent.createChooser(intent, "Select Picture"),
				1);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent returnIntent) {
		super.onActivityResult(requestCode, resultCode, returnIntent);

		// get the file path and name
		if (requestCode == 1) {
			// Make sure the request was successful
			if (resultCode == Activity.RESULT_OK && returnIntent != null) {
				Uri selectedImage = returnIntent.getData();
				String[] filePathColumn = { MediaStore.MediaColumns.DATA,
						MediaStore.MediaColumns.DISPLAY_NAME };
				// Asks the provider for the file path and display name of the chosen image.
				Cursor imageCursor = context.getContentResolver().query(
						selectedImage, filePathColumn, null, null, null);
				// A provider that gives no file path (a document or cloud one) can't be attached
				if (imageCursor == null || imageCursor.getColumnIndex(filePathColumn[0]) < 0
						|| !imageCursor.moveToFirst() || imageCursor.isNull(imageCursor.getColumnIndex(filePathColumn[0]))) {
					if (imageCursor != null)
						imageCursor.close();
					Toast.makeText(context, "This file can't be attached", Toast.LENGTH_LONG).show();
					return;
				}
				imageCursor.moveToFirst();
				int columnIndex = imageCursor
						.getColumnIndex(filePathColumn[0]);
				// Kept on the fragment so the file task can store it as the attachment path.
				filePath = imageCursor.getString(columnIndex);

				columnIndex = imageCursor.getColumnIndex(filePathColumn[1]);
				fileName = imageCursor.getString(columnIndex);

				// The input now holds the file name, which is sent as the attachment text.
				messageInput.setText(fileName);

				imageCursor.close();

				// Set last, only after both values were read.
				attached = true;
			}
		}
	}
}
