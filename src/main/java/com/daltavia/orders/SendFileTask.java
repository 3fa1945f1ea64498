/*
 * Copies one picked file into the app's sent folder and records it as a new message with empty
 * text and that file as its attachment. onPreExecute shows a non-cancelable progress dialog,
 * doInBackground does the database and file work through sendFile, and onPostExecute calls
 * showSentFile to dismiss the dialog and refresh the fragment's list.
 */
package com.daltavia.orders;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.calbebex.delux.sales.R;
import com.daltavia.config.SalesApplication;
import com.daltavia.filehelper.FileHelper;
import com.daltavia.model.Product;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

class SendFileTask extends AsyncTask<Void, Void, Boolean> {
	
	final MessageFragment owner;
	final String filePath;
	ProgressDialog progressDialog;
	
	SendFileTask(MessageFragment owner, String filePath) {
		this.owner = owner;
		this.filePath = filePath;
	}

	@SuppressLint("SimpleDateFormat")
	protected Boolean sendFile(Void ... args) {

		if(owner.dbHelper == null || !owner.dbHelper.database.isOpen()) {
			owner.dbHelper.open();
		}
		
		// Staff id from preferences, 0 if none is stored.
		int staffId = owner.context.getSharedPreferences(SalesApplication.dataFolder, Context.MODE_APPEND).getInt(SalesApplication.staffId, 0);
		String currentDateTimeString = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		// The message row is inserted first so its id can link the attachment row below.
		int messageId = (int) owner.dbHelper.insertStaffMessage(0, "", currentDateTimeString, staffId, 0, 0, 0, null, null);
		
		// Name after the last slash, e.g. "/sdcard/a/photo.jpg" gives "photo.jpg"; a path with no
		// slash is used whole.
		owner.fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
		
		// The three numbers are summed before "." turns the expression into a string, e.g. staffId
		// 7, time 1000 and random 5 give "1012." plus the extension.
		owner.storedName = staffId + new Date().getTime() + Math.abs(new Random().nextInt()) + "." + FileHelper.getExtension(filePath.trim());
        owner.sentPath = SalesApplication.getSubFolderPath(owner.context, owner.context.getResources().getString(R.string.folder_sent)) + owner.storedName;
        owner.sentName = owner.storedName;
        
		File file = new File(filePath.trim());
        File destination = new File(owner.sentPath);
        FileHelper.copyFile(file, destination);
        
        owner.dbHelper.insertMessageAttachment(0, 0, messageId, owner.fileName, owner.sentName, owner.sentPath, null, null, 1, 0);
		
		Product message = new Product();
		message.setId(messageId);
		message.setQuantity(0);
		message.setName("");
		message.setCode(currentDateTimeString);
		message.setCategoryId(0);
		message.setSortOrder(staffId);
		// The new entry appears only once showSentFile notifies the adapter.
		owner.messages.add(message);
		
		return true;
	}
	
	protected void showSentFile(Boolean result) {
		super.onPostExecute(result);
		
		owner.listView.setVisibility(View.VISIBLE);
		owner.emptyView.setVisibility(View.GONE);
		progressDialog.dismiss();
		owner.adapter.notifyDataSetChanged();
		// Scrolls to the new last item.
		owner.listView.setSelection(owner.adapter.getCount() - 1);
		owner.inputText.setText("");
	}
	
	@SuppressLint("SimpleDateFormat")
	@Override
	protected Boolean doInBackground(Void... args) {
		return sendFile(args);
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		showSentFile(result);
	}
	
	@Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(owner.getActivity());
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

}
