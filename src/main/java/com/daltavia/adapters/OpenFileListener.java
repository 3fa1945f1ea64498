/*
 * Used for attachments whose local path is already recorded in the holder. It skips the URL and
 * extension lookup that OpenDownloadedListener performs.
 */
package com.daltavia.adapters;

import android.content.ActivityNotFoundException;
import android.view.View;
import android.widget.Toast;

import com.daltavia.filehelper.FileHelper;

import java.io.File;

/**
 * Opens the file at the row's filePath. The clicked view's tag must be that row's
 * MessageAttachmentHolder.
 */
class OpenFileListener implements View.OnClickListener {

    final MessageAdapter adapter;

    OpenFileListener(MessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        MessageAttachmentHolder messageViewHolder = (MessageAttachmentHolder) view.getTag();
        // filePath is taken as is; if it is null the File constructor throws NullPointerException,
        // which is not inside the try.
        File file = new File(messageViewHolder.filePath);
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
