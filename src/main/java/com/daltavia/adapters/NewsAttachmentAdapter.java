/*
 * Binds each news row from a cursor: sender name, title, a relative date and an HTML body, then
 * one attachment view per attachment row read from the database for that item's server id. For
 * each supported attachment it picks an icon and a destination folder by extension. It then shows
 * the attachment as downloaded or in progress, or, when online, starts a DownloadTask at once.
 * Download state lives only on disk: a file in the destination folder means done, and a file in
 * the processing folder means in progress. The click listeners find their NewsAttachmentHolder
 * through the view tags.
 */
package com.daltavia.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.calbebex.delux.sales.R;
import com.daltavia.config.SalesApplication;
import com.daltavia.database.DatabaseTables;
import com.daltavia.filehelper.FileHelper;
import com.daltavia.utils.DateHelper;
import com.daltavia.utils.HtmlTagHandler;
import com.daltavia.utils.InternetConnection;

import java.io.File;

/**
 * Holds the database helper opened in the constructor and the folder paths that DownloadTask and
 * the click listeners read directly.
 */
public class NewsAttachmentAdapter extends SimpleCursorAdapter {
    Activity activity;
    LayoutInflater inflater;
    DatabaseTables dbHelper;
    NewsViewHolder rowHolder;
    NewsAttachmentHolder attachmentHolder;

    /**
     * App root folder, also the destination for supported extensions that match no category.
     */
    final String rootDir;
    /**
     * Processing folder where downloads are written before being moved; a file here marks a
     * download as in progress and cancellable.
     */
    final String downloadDir;

    /**
     * Opens the database once here; every bindView queries it for the company name and the
     * attachments.
     */
    public NewsAttachmentAdapter(Activity activity, int layout, Cursor c, String[] from, int[] to, int flags) {
        super(activity, layout, c, from, to, flags);
        this.activity = activity;
        rootDir = SalesApplication.getAppFolderPath(this.activity);
        downloadDir = SalesApplication.getSubFolderPath(activity, "Processing");
        inflater = LayoutInflater.from(this.activity);
        dbHelper = new DatabaseTables(this.activity);
        dbHelper.open();
    }

    /**
     * Inflates the row layout and caches its NewsViewHolder in the tag so bindView can reuse the
     * view lookups on recycled rows.
     */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View v = inflater.inflate(R.layout.frag_news_row, parent, false);
        NewsViewHolder holder = new NewsViewHolder(v);
        v.setTag(holder);
        return v;
    }

    /**
     * Rows are recycled, so every view's visibility is set in both branches and the attachment
     * layout is cleared before it is refilled.
     */
    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void bindView(View view, Context context, Cursor cursor) {
        rowHolder = (NewsViewHolder) view.getTag();

        // The company name is the sender shown on every row; an empty name falls back to "Admin".
        String from = dbHelper.getCompanyName();
        if (from.equals("")) {
            from = "Admin";
        }

        rowHolder.fromText.setText(from);

        // A null title hides the title view rather than showing an empty line.
        if (cursor.isNull(cursor.getColumnIndex(DatabaseTables.newsTitleColumn))) {
            rowHolder.title.setVisibility(View.GONE);
        } else {
            rowHolder.title.setVisibility(View.VISIBLE);

            String newsTitle = cursor.getString(cursor.getColumnIndex(DatabaseTables.newsTitleColumn));
            rowHolder.title.setText(newsTitle + "");
        }

        // Check added date / Published date's availability
        if (cursor.isNull(cursor.getColumnIndex(DatabaseTables.newsFromColumn))) {
            // Reached only when the added date is null: the published date is used instead, and
            // with neither date the view goes INVISIBLE so the row keeps its layout.
            if (cursor.isNull(cursor.getColumnIndex(DatabaseTables.newsItpColumn))) {
                // in case dates are not available
                rowHolder.dateText.setVisibility(View.INVISIBLE);
            } else {
                // in case of published date
                rowHolder.dateText.setVisibility(View.VISIBLE);
                String pub_date = cursor.getString(cursor.getColumnIndex(DatabaseTables.newsItpColumn));
                pub_date = DateHelper.getRelativeTime(pub_date);
                rowHolder.dateText.setText(pub_date + "");
            }
        } else {
            // in case of added date
            rowHolder.dateText.setVisibility(View.VISIBLE);
            // Added date wins over published date; DateHelper turns it into relative time text.
            String added_date = cursor.getString(cursor.getColumnIndex(DatabaseTables.newsFromColumn));
            added_date = DateHelper.getRelativeTime(added_date);
            rowHolder.dateText.setText(added_date + "");
        }

        if (cursor.isNull(cursor.getColumnIndex(DatabaseTables.newsTextColumn))) {
            rowHolder.bodyText.setVisibility(View.GONE);
        } else {
            rowHolder.bodyText.setVisibility(View.VISIBLE);
            String bodyHtml = cursor.getString(cursor.getColumnIndex(DatabaseTables.newsTextColumn));
            // The body is stored as HTML; the custom tag handler receives tags Html.fromHtml does
            // not handle itself, and LinkMovementMethod makes links tappable.
            rowHolder.bodyText.setText(Html.fromHtml(bodyHtml, null, new HtmlTagHandler()));
            rowHolder.bodyText.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // Attachments are looked up by the news item's server id column.
        int itemId = cursor.getInt(cursor.getColumnIndex(DatabaseTables.newsServerIdColumn));
        Cursor attachment = dbHelper.getNewsAttachments(itemId);
        if (attachment.getCount() > 0 && attachment != null) {
            rowHolder.attachmentLayout.setVisibility(View.VISIBLE);
            // Cleared first because a recycled row still holds the attachment views of the item it
            // showed before.
            rowHolder.attachmentLayout.removeAllViews();

            attachment.moveToFirst();
            do {

                // Inflated with no parent, so it appears only through addView below, and only when
                // the extension is non-empty.
                View layoutView = LayoutInflater.from(mContext).inflate(R.layout.frag_news_attachment_layout, null);
                // The adapter field is overwritten on each pass; tasks and listeners get the
                // holder through their constructor or the view tags, so each keeps its own.
                attachmentHolder = new NewsAttachmentHolder(layoutView);
                // Every clickable view carries the holder so the shared listener classes can
                // recover fileUrl and the views from the clicked view.
                attachmentHolder.image.setTag(attachmentHolder);
                attachmentHolder.downloadButton.setTag(attachmentHolder);
                attachmentHolder.downloadCancelButton.setTag(attachmentHolder);
                attachmentHolder.attachmentText.setTag(attachmentHolder);

                attachmentHolder.fileName = attachment.getString(attachment.getColumnIndex(DatabaseTables.newsAttachmentNameColumn));
                // A null URL becomes an empty string, so the later substring and extension calls
                // get a string rather than null.
                attachmentHolder.fileUrl = attachment.isNull(attachment.getColumnIndex(DatabaseTables.newsAttachmentUrlColumn)) ? "" : attachment.getString(attachment.getColumnIndex(DatabaseTables.newsAttachmentUrlColumn));
                attachmentHolder.attachmentText.setText(attachmentHolder.fileName);

                String extension = FileHelper.getExtension(attachmentHolder.fileUrl);

                // An empty extension skips the whole block, so that attachment is never added to
                // the layout.
                if (!extension.isEmpty()) {
                    //supported file types check
                    if (extension != null && FileHelper.isSupported(extension)) {

                        attachmentHolder.image.setVisibility(View.VISIBLE);

                        // Keeps the leading slash, so the result is /a.pdf, matching the name
                        // DownloadTask writes into the processing folder.
                        String fileName = attachmentHolder.fileUrl.substring(attachmentHolder.fileUrl.lastIndexOf("/"));
                        File downloadCacheFilePath = new File(downloadDir + fileName);
                        File destFilePath;

                        // Picks both the icon and the destination folder. The folder must match
                        // DownloadTask's routing, or a finished file would not be found and the
                        // download would start again.
                        if (extension.equals("pdf")) {
                            destFilePath = new File(SalesApplication.getSubFolderPath(activity, context.getResources().getString(R.string.folder_documents)) + fileName);
                            new AQuery(mContext).id(attachmentHolder.image).image(R.drawable.ic_pdf);
                        } else if (extension.equals("doc") || extension.equals("docx")) {
                            destFilePath = new File(SalesApplication.getSubFolderPath(activity, context.getResources().getString(R.string.folder_documents)) + fileName);
                            new AQuery(mContext).id(attachmentHolder.image).image(R.drawable.ic_word);
                        } else if (extension.equals("xls") || extension.equals("xlsx") || extension.equals("csv")) {
                            destFilePath = new File(SalesApplication.getSubFolderPath(activity, context.getResources().getString(R.string.folder_documents)) + fileName);
                            new AQuery(mContext).id(attachmentHolder.image).image(R.drawable.ic_excel);
                        } else if (extension.equals("ppt") || extension.equals("pptx")) {
                            destFilePath = new File(SalesApplication.getSubFolderPath(activity, context.getResources().getString(R.string.folder_documents)) + fileName);
                            new AQuery(mContext).id(attachmentHolder.image).image(R.drawable.ic_ppt);
                        } else if (extension.equals("txt")) {
                            destFilePath = new File(SalesApplication.getSubFolderPath(activity, context.getResources().getString(R.string.folder_documents)) + fileName);
                            new AQuery(mContext).id(attachmentHolder.image).image(R.drawable.ic_text);
                        } else if (extension.equals("zip") || extension.equals("rar")) {
                            destFilePath = new File(SalesApplication.getSubFolderPath(activity, activity.getResources().getString(R.string.folder_compressed)) + fileName);
                            new AQuery(mContext).id(attachmentHolder.image).image(R.drawable.ic_zip);
                        } else if (extension.equals("mp4") || extension.equals("avi") || extension.equals("3gp")) {
                            destFilePath = new File(SalesApplication.getSubFolderPath(activity, activity.getResources().getString(R.string.folder_video)) + fileName);
                            new AQuery(mContext).id(attachmentHolder.image).image(R.drawable.ic_video);
                        } else if (extension.equals("mp3")) {
                            destFilePath = new File(SalesApplication.getSubFolderPath(activity, activity.getResources().getString(R.string.folder_audio)) + fileName);
                            new AQuery(mContext).id(attachmentHolder.image).image(R.drawable.ic_audio);
                        } else if (extension.equals("jpeg") || extension.equals("jpg") || extension.equals("gif") || extension.equals("png")) {
                            destFilePath = new File(SalesApplication.getSubFolderPath(activity, activity.getResources().getString(R.string.folder_images)) + fileName);
                            // Images show a server thumbnail: .../news_attachment/a.jpg becomes
                            // .../news_attachment/thumb/a.jpg, cached in memory and on file, with
                            // no_image as the fallback.
                            String thumbUrl = attachmentHolder.fileUrl.replace("/news_attachment", "/news_attachment/thumb");
                            new AQuery(activity).id(attachmentHolder.image).image(thumbUrl, true, true, 0, R.drawable.no_image, null, -1);
                        } else {
                            // A supported extension outside these groups is expected in the app
                            // root folder, which is also where DownloadTask leaves it.
                            destFilePath = new File(rootDir + fileName);
                            new AQuery(mContext).id(attachmentHolder.image).image(R.drawable.ic_other);
                        }
                        Log.i(SalesApplication.logTag, "Auto Download File EXIST..." + destFilePath.exists());
                        //check if there is already an downloaded file saved in SDcard
                        if (destFilePath.exists()) {
                            attachmentHolder.downloadButton.setVisibility(View.GONE);
                        } else {
                            //file exists in processing cache file
                            if (downloadCacheFilePath.exists()) {
                                attachmentHolder.downloadButton.setVisibility(View.GONE);
                                attachmentHolder.downloadCancelButton.setVisibility(View.VISIBLE);
                                attachmentHolder.progressBar.setVisibility(View.VISIBLE);

                            } else {
                                // On Honeycomb and later, executeOnExecutor with the thread pool
                                // lets several attachments download in parallel instead of
                                // queueing on the serial executor.
                                attachmentHolder.downloadButton.setVisibility(View.VISIBLE);
                                attachmentHolder.downloadCancelButton.setVisibility(View.GONE);
                                attachmentHolder.progressBar.setVisibility(View.GONE);
                                //File does not exist in SDcard..load the file from url
                                if (InternetConnection.isConnected(activity)) {
                                    //Download the file
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                                        new DownloadTask(this, attachmentHolder).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    else
                                        new DownloadTask(this, attachmentHolder).execute();
                                } else {
                                    //NO internet
                                    Log.i(SalesApplication.logTag, "Auto Download not Startedd...");
                                }

                            }
                        }
                    } else {

                        //Unsupported file types
                        attachmentHolder.image.setVisibility(View.GONE);

                        // Unsupported types get no icon and no download button, though the
                        // listeners below are still attached.
                        attachmentHolder.downloadButton.setVisibility(View.GONE);

                    }

                    // New listener instances for each attachment; each reads the holder from the
                    // clicked view's tag, so the adapter reference is all they share.
                    attachmentHolder.downloadButton.setOnClickListener(new NewsDownloadClickListener(NewsAttachmentAdapter.this));
                    attachmentHolder.downloadCancelButton.setOnClickListener(new CancelDownloadClickListener(NewsAttachmentAdapter.this));
                    attachmentHolder.image.setOnClickListener(new OpenFileClickListener(NewsAttachmentAdapter.this, context));
                    rowHolder.attachmentLayout.addView(layoutView);
                }

                layoutView.setTag(attachmentHolder);
            } while (attachment.moveToNext());


        } else {
            // No attachments: hide the container so a recycled row does not show the previous
            // item's files.
            rowHolder.attachmentLayout.setVisibility(View.GONE);
        }
        // Each bind opens a new attachment cursor, so it is closed here on both paths.
        attachment.close();


    }


}
