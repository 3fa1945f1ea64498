/*
 * Opens a downloaded attachment when its icon is tapped. It rebuilds the final file path from the
 * holder's URL, using extension-to-folder routing like the download's, and hands the file to
 * FileOpener. Failures show as toasts.
 */
package com.daltavia.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.calbebex.delux.sales.R;
import com.daltavia.config.SalesApplication;
import com.daltavia.filehelper.FileHelper;
import com.daltavia.utils.FileOpener;

import java.io.File;
import java.io.IOException;

class OpenFileClickListener implements View.OnClickListener {
    final NewsAttachmentAdapter adapter;
    final Context context;

    OpenFileClickListener(NewsAttachmentAdapter adapter, Context context) {
        this.adapter = adapter;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // The holder comes from the view tag set in bindView, so one listener class serves every
        // attachment.
        NewsAttachmentHolder holder = (NewsAttachmentHolder) v.getTag();
        String extension = FileHelper.getExtension(holder.fileUrl);
        // Keeps the leading slash, as in /a.pdf; extensions with no matching group fall back to
        // the app root folder.
        String fileName = holder.fileUrl.substring(holder.fileUrl.lastIndexOf("/"));
        File path = new File(adapter.rootDir + fileName);

        // These folders must agree with those DownloadTask moves files into, or the path points at
        // a file that is not there.
        if (extension.equals("pdf") ||
                extension.equals("doc") ||
                extension.equals("docx") ||
                extension.equals("xls") ||
                extension.equals("xlsx") ||
                extension.equals("ppt") ||
                extension.equals("pptx") ||
                extension.equals("txt")) {

            path = new File(SalesApplication.getSubFolderPath(adapter.activity, context.getResources().getString(R.string.folder_documents)) + fileName);

        } else if (extension.equals("mp4") || extension.equals("avi") || extension.equals("3gp")) {
            path = new File(SalesApplication.getSubFolderPath(adapter.activity, context.getResources().getString(R.string.folder_video)) + fileName);
        } else if (extension.equals("mp3")) {
            path = new File(SalesApplication.getSubFolderPath(adapter.activity, adapter.activity.getResources().getString(R.string.folder_audio)) + fileName);
        } else if (extension.equals("zip") || extension.equals("rar")) {
            path = new File(SalesApplication.getSubFolderPath(adapter.activity, adapter.activity.getResources().getString(R.string.folder_compressed)) + fileName);
        } else if (extension.equals("jpg") || extension.equals("jpeg") || extension.equals("png") || extension.equals("gif")) {
            path = new File(SalesApplication.getSubFolderPath(adapter.activity, adapter.activity.getResources().getString(R.string.folder_images)) + fileName);
        }

        Log.d(SalesApplication.logTag,"Path to opening : "+path.getPath());

        // Having no installed app for the file type gives its own message; I/O and any other error
        // share a generic one.
        try {
            // the adapter's context is the activity it was created with
            FileOpener.openFile(adapter.activity, path);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(adapter.activity, "No Application found to open your file.", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            Toast.makeText(adapter.activity, "Something going wrong", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Toast.makeText(adapter.activity, "Something going wrong", Toast.LENGTH_LONG).show();
        }

    }

}
