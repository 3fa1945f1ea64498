/*
 * Opens an attachment that FileDownloadTask has already saved. It rebuilds the path from the URL's
 * last segment and the same extension-to-folder mapping, then hands the file to
 * FileHelper.openFile. Both the mapping here and the one in FileDownloadTask must change together,
 * or downloaded files will not be found. Failures to open end in a toast instead of propagating.
 */
package com.daltavia.adapters;

import android.content.ActivityNotFoundException;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.calbebex.delux.sales.R;
import com.daltavia.config.SalesApplication;
import com.daltavia.filehelper.FileHelper;

import java.io.File;

class OpenDownloadedListener implements View.OnClickListener {

    final MessageAdapter adapter;

    OpenDownloadedListener(MessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // The clicked view's tag must be the row's MessageAttachmentHolder; any other tag throws
        // ClassCastException before anything is opened.
        MessageAttachmentHolder messageViewHolder = (MessageAttachmentHolder) view.getTag();
        String fileNamePart = messageViewHolder.fileUrl.substring(messageViewHolder.fileUrl.lastIndexOf("/"));
        // Fallback path under rootDir, used when the extension matches no category below.
        File file = new File(adapter.rootDir + fileNamePart);
        String extension = FileHelper.getExtension(messageViewHolder.fileUrl);
        // Pick the category sub-folder by file extension
        if (extension.equals("pdf") || extension.equals("doc") || extension.equals("docx") || extension.equals("xls") || extension.equals("xlsx") || extension.equals("csv") || extension.equals("ppt") || extension.equals("pptx") || extension.equals("txt")) {
            file = new File(SalesApplication.getSubFolderPath(adapter.activity, adapter.activity.getResources().getString(R.string.folder_documents)) + fileNamePart);
        } else if (extension.equals("mp4") || extension.equals("avi") || extension.equals("3gp")) {
            file = new File(SalesApplication.getSubFolderPath(adapter.activity, adapter.activity.getResources().getString(R.string.folder_video)) + fileNamePart);
        } else if (extension.equals("mp3")) {
            file = new File(SalesApplication.getSubFolderPath(adapter.activity, adapter.activity.getResources().getString(R.string.folder_audio)) + fileNamePart);
        } else if (extension.equals("zip") || extension.equals("rar")) {
            file = new File(SalesApplication.getSubFolderPath(adapter.activity, adapter.activity.getResources().getString(R.string.folder_compressed)) + fileNamePart);
        } else if (extension.equals("jpg") || extension.equals("jpeg") || extension.equals("png") || extension.equals("gif")) {
            file = new File(SalesApplication.getSubFolderPath(adapter.activity, adapter.activity.getResources().getString(R.string.folder_images)) + fileNamePart);
        }
        // The resolved path is logged before opening so a wrong folder choice shows up in the log.
        Log.d(SalesApplication.logTag, "Path to opening : " + file.getPath());
        try {
            FileHelper.openFile(adapter.activity, file);
        } catch (ActivityNotFoundException notFoundException) {
            Toast.makeText(adapter.activity, "No Application found to open your file.", Toast.LENGTH_LONG).show();
            return;
        } catch (Exception exception) {
            Toast.makeText(adapter.activity, "Something going wrong", Toast.LENGTH_LONG).show();
            return;
        }
    }
}
