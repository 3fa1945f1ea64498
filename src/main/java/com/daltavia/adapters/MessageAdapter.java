/*
 * Builds chat rows from Product objects. The name is the message text, a non-zero category id
 * names the sending staff member, the code is a timestamp shown as relative time, and sortOrder
 * sets the bubble side. For each row getView opens the database, looks up the staff name and
 * queries attachments by quantity or id. It inflates one attachment view per cursor row and closes
 * both at the end. Each attachment takes one of two branches. A local file shows a preview and may
 * start an UploadTask. A server-only file is looked for in a type folder or the processing folder,
 * and otherwise may start a FileDownloadTask. Click listeners receive this adapter and find their
 * attachment through view tags.
 */
package com.daltavia.adapters;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.calbebex.delux.sales.R;
import com.daltavia.config.SalesApplication;
import com.daltavia.database.DatabaseTables;
import com.daltavia.filehelper.FileHelper;
import com.daltavia.model.Product;
import com.daltavia.utils.DateHelper;
import com.daltavia.utils.InternetConnection;

import java.io.File;
import java.util.ArrayList;

public class MessageAdapter extends ArrayAdapter {

	private ArrayList messages;
	Activity activity;
	/**
	 * rootDir holds downloads of unrecognised types, and processingDir holds files whose download
	 * is in progress.
	 */
	final String rootDir, processingDir;
	LayoutInflater inflater;
	DatabaseTables database;

	/**
	 * Overwritten for every attachment row. The download tasks started in getView receive the
	 * holder that was current when they were created.
	 */
	MessageAttachmentHolder attachmentHolder;


	public MessageAdapter(Activity context, int resource,
			int textViewResourceId, ArrayList objects) {

		super(context, resource, textViewResourceId, objects);
		this.messages = objects;
		this.activity = context;
		this.rootDir = SalesApplication.getAppFolderPath(context);
		this.processingDir = SalesApplication.getSubFolderPath(context,"Processing");
		inflater = LayoutInflater.from(activity);

		database = new DatabaseTables(context);

	}



	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		final Product message = (Product) messages.get(position);
		MessageRowHolder viewHolder;
		
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.frag_message_row, null);

			viewHolder = new MessageRowHolder();
			viewHolder.messageText = (TextView) convertView.findViewById(R.id.msgText);
			viewHolder.innerLayout = (LinearLayout) convertView
					.findViewById(R.id.msgInnerLayout);
			viewHolder.attachmentLayout = (LinearLayout) convertView
					.findViewById(R.id.msgAttachmentLayout);
			viewHolder.dateText = (TextView) convertView
					.findViewById(R.id.msgDateWithStaff);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MessageRowHolder) convertView.getTag();
		}

		// An empty text hides the text view, as for an attachment-only message.
		if (message.getName().equals("")) {
			viewHolder.messageText.setVisibility(View.GONE);

		} else {
			viewHolder.messageText.setVisibility(View.VISIBLE);
			viewHolder.messageText.setText(message.getName() + "");

		}

		// The database is opened and closed within each getView call, at the end of this method.
		database.open();

		String dateWithStaff = "";
		// A category id of 0 means no sender line. Otherwise the text starts "Send By <staff> "
		// and the relative time is appended.
		if (message.getCategoryId() != 0) {
			String staffName = database.getStaffNameById(message
					.getCategoryId());
			
			dateWithStaff = "Send By " + staffName + " ";
		}

		if (!message.getCode().isEmpty()) {
			dateWithStaff = dateWithStaff.concat(DateHelper.getRelativeTime(message.getCode()));
		}

		viewHolder.dateText.setText(dateWithStaff);

		Cursor messageAttachment;
		// A non-zero quantity is used as the attachment key with the flag true. Otherwise the
		// message id is used with the flag false.
		if (message.getQuantity() != 0) {
			messageAttachment = database
					.queryStaffMessageAttachments(message.getQuantity(), true);
		} else {
			messageAttachment = database
					.queryStaffMessageAttachments(message.getId(), false);
		}

		// An empty cursor hides the attachment area, so a recycled row does not show stale
		// attachments.
		if (messageAttachment.getCount() <= 0
				|| messageAttachment == null) {
			viewHolder.attachmentLayout.setVisibility(View.GONE);

		} else {
			viewHolder.attachmentLayout.setVisibility(View.VISIBLE);
			// A recycled convertView still holds the previous row's attachment views, so they are
			// removed before new ones are added.
			viewHolder.attachmentLayout.removeAllViews();
			// count is above 0 here, so moveToFirst lands on a row and the do-while reads each row
			// once.
			messageAttachment.moveToFirst();

			do {

				
				View attachmentItem = LayoutInflater.from(activity).inflate(R.layout.frag_msg_attachment_layout, null);
				 attachmentHolder = new 
						MessageAttachmentHolder(attachmentItem);

				// Each clickable child carries the holder, so the listeners can read the path, URL
				// and widgets from the clicked view.
				attachmentHolder.imageView.setTag(attachmentHolder);
				attachmentHolder.downloadButton.setTag(attachmentHolder);
				attachmentHolder.uploadIcon.setTag(attachmentHolder);
				attachmentHolder.cancelButton.setTag(attachmentHolder);
				
				
				attachmentHolder.mid =	messageAttachment.getInt(messageAttachment
						.getColumnIndex(DatabaseTables.messageAttachmentRowIdKey));
				attachmentHolder.fileName = messageAttachment.getString(messageAttachment
						.getColumnIndex(DatabaseTables.staffMessageAttachmentNameColumn));
				// NULL URL columns become "", so the isEmpty checks below work without null
				// checks.
				attachmentHolder.fileUrl = messageAttachment.isNull(messageAttachment
						.getColumnIndex(DatabaseTables.staffMessageAttachmentUrlColumn))?"":messageAttachment.getString(messageAttachment
						.getColumnIndex(DatabaseTables.staffMessageAttachmentUrlColumn));
				attachmentHolder.filePath =	messageAttachment.isNull(messageAttachment
						.getColumnIndex(DatabaseTables.staffMessageAttachmentMUrlColumn))?"":messageAttachment.getString(messageAttachment
						.getColumnIndex(DatabaseTables.staffMessageAttachmentMUrlColumn));

				Log.d(SalesApplication.logTag, "Mobile URL:"+attachmentHolder.filePath+" : "+attachmentHolder.fileUrl);
				
				attachmentHolder.status = messageAttachment.getInt(messageAttachment
						.getColumnIndex(DatabaseTables.staffMessageAttachmentStatusColumn));
				

				
				// The local branch needs a non-zero sortOrder (the start-aligned bubble) and an
				// existing file at filePath. All other attachments take the server branch.
				if (message.getSortOrder() != 0 && !attachmentHolder.filePath.isEmpty() &&
						new File(attachmentHolder.filePath).exists()) {
					/*
					 * Local copy of the attachment exists: preview and upload
					 */
					attachmentHolder.downloadButton.setVisibility(View.GONE);

					String extension = FileHelper.getExtension(attachmentHolder.filePath);
					// A value of 0 in the uploaded column marks the file as still waiting to be
					// sent.
					attachmentHolder.pendingUpload = messageAttachment.getInt(messageAttachment
							.getColumnIndex(DatabaseTables.staffMessageAttachmentUploadedColumn)) == 0;

					// An unsupported or missing extension shows the no_image background and
					// removes the upload icon.
					if(extension != null && FileHelper.isSupported(extension)){
						
						attachmentHolder.imageView.setVisibility(View.VISIBLE);
						
						if (extension.equals("pdf")) {
							new AQuery(activity).id(attachmentHolder.imageView).image(R.drawable.ic_pdf);
						} else if (extension.equals("doc") || extension.equals("docx")) {
							new AQuery(activity).id(attachmentHolder.imageView).image(R.drawable.ic_word);
						} else if (extension.equals("xls") || extension.equals("xlsx") || extension.equals("csv")) {
							new AQuery(activity).id(attachmentHolder.imageView).image(R.drawable.ic_excel);
						} else if (extension.equals("ppt") || extension.equals("pptx")) {
							new AQuery(activity).id(attachmentHolder.imageView).image(R.drawable.ic_ppt);
						} else if (extension.equals("txt")) {
							new AQuery(activity).id(attachmentHolder.imageView).image(R.drawable.ic_text);
						} else if (extension.equals("zip") || extension.endsWith("rar")) {
							new AQuery(activity).id(attachmentHolder.imageView).image(R.drawable.ic_zip);
						} else if (extension.equals("mp4") || extension.equals("avi") || extension.equals("3gp")) {
							new AQuery(activity).id(attachmentHolder.imageView).image(R.drawable.ic_video);
						} else if (extension.equals("mp3")) {
							new AQuery(activity).id(attachmentHolder.imageView).image(R.drawable.ic_audio);
						} else if (extension.equals("jpeg") || extension.equals("jpg") || extension.equals("gif") || extension.equals("png")) {
							// Image types preview the local file itself, with no_image as the
							// fallback.
							new AQuery(activity).id(attachmentHolder.imageView).image(attachmentHolder.filePath,
									true, true, 0, R.drawable.no_image, null, -1);
						} else {// other file extension
							new AQuery(activity).id(attachmentHolder.imageView).image(R.drawable.ic_other);
						}

						attachmentHolder.uploadIcon
						.setOnClickListener(new UploadClickListener(this));
						
					}else{
						attachmentHolder.imageView.setBackgroundResource(R.drawable.no_image);
						attachmentHolder.uploadIcon.setVisibility(View.GONE);
					}
					
					

					// Status 0 hides all upload controls. Status 1 starts an upload if one is
					// pending and online. Status 1 with nothing pending shows progress and cancel.
					// Any other status shows only cancel.
					if (attachmentHolder.status == 0) {

						attachmentHolder.uploadIcon.setVisibility(View.GONE);
						attachmentHolder.progressBar.setVisibility(View.GONE);
						attachmentHolder.cancelButton.setVisibility(View.GONE);
						
					} else if (attachmentHolder.status == 1)
					{

						if (attachmentHolder.pendingUpload) {
							
							if(InternetConnection.isConnected(activity))
							{
								// From API 11 on, AsyncTask runs serially by default, so the
								// thread pool executor lets several uploads run at once.
								if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
									 new UploadTask(this , attachmentHolder).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
									else{
										 new UploadTask(this, attachmentHolder).execute(new Void[0]);
									}
								}else{
								// Offline, the upload icon stays visible so the user can retry by
								// hand through UploadClickListener.
								attachmentHolder.uploadIcon.setVisibility(View.VISIBLE);
								Toast.makeText(activity, "Connection not available", Toast.LENGTH_LONG).show();
							}
							
						} else {

							attachmentHolder.cancelButton.setVisibility(View.VISIBLE);
							attachmentHolder.progressBar.setVisibility(View.VISIBLE);
						}

					}else
					{
						attachmentHolder.uploadIcon.setVisibility(View.GONE);
						attachmentHolder.cancelButton.setVisibility(View.VISIBLE);

					}
					

					// Cancel and open listeners are attached in every local case, including
					// unsupported extensions.
					attachmentHolder.cancelButton
					.setOnClickListener(new CancelUploadListener(this));

			attachmentHolder.imageView
					.setOnClickListener(new OpenFileListener(this));

					
					

				} else {
					/*
					 * Attachment only on the server: preview and download
					 */

					attachmentHolder.uploadIcon.setVisibility(View.GONE);

					// The server branch takes the extension from the URL, because filePath may be
					// empty here.
					String extension = FileHelper.getExtension(attachmentHolder.fileUrl);

					
					if(extension != null && FileHelper.isSupported(extension)){
						
						attachmentHolder.imageView.setVisibility(View.VISIBLE);
					
						// The name keeps its leading "/", so ".../files/a.pdf" gives "/a.pdf",
						// which is appended directly to folder paths. fileUrl must contain a
						// "/", or substring(-1) throws.
						String fileName = attachmentHolder.fileUrl.substring(attachmentHolder.fileUrl.lastIndexOf("/"));
						
						// A file with the same name in processingDir marks a download in progress.
						File processingFile = new File(processingDir + fileName);
						File targetFile = null;
						
						// The target folder depends on type: documents, compressed, video, audio
						// and images each have their own folder, and anything else goes to
						// rootDir.
						if (extension.equals("pdf")) {
							 targetFile = new File(SalesApplication.getSubFolderPath(activity, activity.getResources().
									 getString(R.string.folder_documents)) + fileName);
							
								new AQuery(activity).id(attachmentHolder.imageView).image(R.drawable.ic_pdf);
						} else if (extension.equals("doc") || extension.equals("docx")) {
							targetFile = new File(SalesApplication.getSubFolderPath(activity, activity.getResources().
									 getString(R.string.folder_documents)) + fileName);

						new AQuery(activity).id(attachmentHolder.imageView).image(R.drawable.ic_word);

						} else if (extension.equals("xls") || extension.equals("xlsx") || extension.equals("csv")) {
							targetFile = new File(SalesApplication.getSubFolderPath(activity, activity.getResources().
									 getString(R.string.folder_documents)) + fileName);

						new AQuery(activity).id(attachmentHolder.imageView).image(R.drawable.ic_excel);

						} else if (extension.equals("ppt") || extension.equals("pptx")) {
							targetFile = new File(SalesApplication.getSubFolderPath(activity, activity.getResources().
									 getString(R.string.folder_documents)) + fileName);
						
						new AQuery(activity).id(attachmentHolder.imageView).image(R.drawable.ic_ppt);

						} else if (extension.equals("txt")) {
							targetFile = new File(SalesApplication.getSubFolderPath(activity, activity.getResources().
									 getString(R.string.folder_documents)) + fileName);
						
						new AQuery(activity).id(attachmentHolder.imageView).image(R.drawable.ic_text);

						} else if (extension.equals("zip") || extension.endsWith("rar")) {
							targetFile = new File(SalesApplication.getSubFolderPath(activity, activity.getResources().
									 getString(R.string.folder_compressed)) + fileName);
							
						new AQuery(activity).id(attachmentHolder.imageView).image(R.drawable.ic_zip);

						} else if (extension.equals("mp4") || extension.equals("avi") || extension.equals("3gp")) {
							targetFile = new File(SalesApplication.getSubFolderPath(activity, activity.getResources().
									 getString(R.string.folder_video)) + fileName);
							
						new AQuery(activity).id(attachmentHolder.imageView).image(R.drawable.ic_video);

						} else if (extension.equals("mp3")) {
							targetFile = new File(SalesApplication.getSubFolderPath(activity, activity.getResources().
									 getString(R.string.folder_audio)) + fileName);
							
						new AQuery(activity).id(attachmentHolder.imageView).image(R.drawable.ic_audio);

						} else if (extension.equals("jpeg") || extension.equals("jpg") || extension.equals("gif") || extension.equals("png")) {
							targetFile = new File(SalesApplication.getSubFolderPath(activity, activity.getResources().
									 getString(R.string.folder_images)) + fileName);
							// Remote images are fetched from the URL with a target width of 200,
							// unlike the full-size local preview.
							new AQuery(
									activity).id(attachmentHolder.imageView).image(attachmentHolder.fileUrl,
									true, true, 200, R.drawable.no_image, null, -1);

						} else {// other file extension
							targetFile = new File(rootDir + fileName);
							
						new AQuery(activity).id(attachmentHolder.imageView).image(R.drawable.ic_other);
						}
						
						//If file exists... then download button gone
						if(targetFile.exists()){
							attachmentHolder.downloadButton.setVisibility(View.GONE);
						}else if(processingFile.exists()){//If file is downloading.. then display processing.. and download btn gone
							
							attachmentHolder.downloadButton.setVisibility(View.GONE);
							
							attachmentHolder.cancelButton.setVisibility(View.VISIBLE);
							attachmentHolder.progressBar.setVisibility(View.VISIBLE);

						}
						else{//If file not exists and is not downloading then start the download
							
							attachmentHolder.downloadButton.setVisibility(View.VISIBLE);
							attachmentHolder.cancelButton.setVisibility(View.GONE);
							attachmentHolder.progressBar.setVisibility(View.GONE);
							
							if ((extension.equals("mp3")) || (extension.equals("mp4") || 
									extension.equals("avi") || extension.equals("3gp"))) {
								
								// audio and video files are not downloaded automatically
								
							}else if (InternetConnection.isConnected(activity)) {
								
								// The task gets this.attachmentHolder, which is the holder built
								// in this loop iteration.
								if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
								 new FileDownloadTask(this , this.attachmentHolder ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new MessageAttachmentHolder[0]);
								
								else{
									 new FileDownloadTask(this , this.attachmentHolder ).execute(new MessageAttachmentHolder[0]);
								}
							}
						}
						
					}else{
						// An unsupported server attachment shows neither a preview nor a download
						// button.
						attachmentHolder.imageView.setVisibility(View.GONE);
						attachmentHolder.downloadButton.setVisibility(View.GONE);
					}
						
							// These listeners are attached whether or not the extension is
							// supported.
							attachmentHolder.downloadButton
							.setOnClickListener(new MessageDownloadClickListener(this));
					attachmentHolder.cancelButton
							.setOnClickListener(new CancelFileDownloadListener(this));

					attachmentHolder.imageView
							.setOnClickListener(new OpenDownloadedListener(this));

					}

				viewHolder.attachmentLayout.addView(attachmentItem);
				attachmentItem.setTag(attachmentHolder);
				
			} while (messageAttachment.moveToNext());

		}

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// sortOrder 0 gives a right-aligned blue bubble, and any other value gives a left-aligned
		// white one.
		if (message.getSortOrder() == 0) {
			params.gravity = Gravity.END;
			viewHolder.innerLayout.setLayoutParams(params);
			 viewHolder.innerLayout.setBackgroundResource(R.drawable.chat_blue);
			viewHolder.messageText.setGravity(Gravity.END);
			viewHolder.dateText.setGravity(Gravity.END);
		} else {
			params.gravity = Gravity.START;
			viewHolder.innerLayout.setLayoutParams(params);
			 viewHolder.innerLayout.setBackgroundResource(R.drawable.chat_white);
			

			viewHolder.messageText.setGravity(Gravity.START);
			viewHolder.dateText.setGravity(Gravity.START);
		}

		// The cursor and database are closed on every path through getView.
		messageAttachment.close();
		database.close();
		return convertView;

	}

}
