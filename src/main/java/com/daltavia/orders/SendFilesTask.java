/*
 * Copies several picked files into the app's sent folder and records them as one new message with
 * empty text and one attachment row per file. Like the single-file task, it shows a non-cancelable
 * progress dialog before the work, runs sendFiles in the background and refreshes the fragment's
 * list in showSentFiles.
 */
package com.daltavia.orders;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.calbebex.delux.sales.R;
import com.daltavia.config.SalesApplication;
import com.daltavia.filehelper.FileHelper;
import com.daltavia.model.Product;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

class SendFilesTask extends AsyncTask<Void, Void, Boolean> {
	
	final MessageFragment owner;
	final String[] filePaths;
	ProgressDialog progressDialog;

	SendFilesTask(MessageFragment owner, String[] filePaths) {
		this.owner = owner;
		this.filePaths = filePaths;
	}

	@SuppressLint("SimpleDateFormat")
	protected Boolean sendFiles(Void ... args) {

		if(owner.dbHelper == null || !owner.dbHelper.database.isOpen()) {
			owner.dbHelper.open();
		}
		
		int staffId = owner.context.getSharedPreferences(SalesApplication.dataFolder, Context.MODE_APPEND).getInt(SalesApplication.staffId, 0);
		String currentDateTimeString = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		int messageId = (int) owner.dbHelper.insertStaffMessage(0, "", currentDateTimeString, staffId, 0, 0, 0, null, null);
		
		// All selected files are attached to one message
		for(int i = 0; i<filePaths.length; i++) {
			// Each pass overwrites the fragment's file-name fields, so after the loop they hold
			// the last file's values.
			owner.fileName = filePaths[i].substring(filePaths[i].lastIndexOf("/") + 1);			
			
			// The random part is multiplied by the index, so for i 0 it is 0; with staffId 7 and
			// time 1000 the first copy is named "1007." plus the extension, since the numbers are
			// summed.
			owner.storedName = staffId + new Date().getTime() + Math.abs(new Random().nextInt() * i) + "." + FileHelper.getExtension(filePaths[i].trim());
	        owner.sentPath = SalesApplication.getSubFolderPath(owner.context, owner.context.getResources().getString(R.string.folder_sent)) + owner.storedName;
	        owner.sentName = owner.storedName;
	        
			File file = new File(filePaths[i].trim());
	        File destination = new File(owner.sentPath);
	        FileHelper.copyFile(file, destination);
	        
	        // Every attachment points at the same messageId inserted above.
	        owner.dbHelper.insertMessageAttachment(0, 0, messageId, owner.fileName, owner.sentName, owner.sentPath, null, null, 1, 0);
		}
		
		Product message = new Product();
		message.setId(messageId);
		message.setQuantity(0);
		message.setName("");
		message.setCode(currentDateTimeString);
		message.setCategoryId(0);
		message.setSortOrder(staffId);
		// Only one list entry is added however many files were attached; an empty array adds a
		// message with no attachments.
		owner.messages.add(message);
		
		return true;
	}
	
	protected void showSentFiles(Boolean result) {
		super.onPostExecute(result);
		
		// Dismisses the dialog shown in onPreExecute, then shows the new message at the bottom.
		progressDialog.dismiss();
		owner.adapter.notifyDataSetChanged();
		owner.listView.setSelection(owner.adapter.getCount() - 1);
		owner.inputText.setText("");
	}
	
	@SuppressLint("SimpleDateFormat")
	@Override
	protected Boolean doInBackground(Void... args) {
		return sendFiles(args);
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		showSentFiles(result);
	}
	
	@Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(owner.getActivity());
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

}
