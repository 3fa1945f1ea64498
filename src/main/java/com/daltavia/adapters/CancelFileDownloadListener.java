/*
 * Cancel button handler for message attachment downloads; it finds the row's holder through the
 * clicked view's tag.
 */
package com.daltavia.adapters;

import android.view.View;
import android.widget.Toast;

import java.io.File;

/**
 * Cancels a running message attachment download by deleting its partial file in the Processing
 * folder; FileDownloadTask stops when it sees the file is gone (as CancelDownloadClickListener
 * does for news).
 */
class CancelFileDownloadListener implements View.OnClickListener {

    final MessageAdapter adapter;

    CancelFileDownloadListener(MessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // The tag must be the row's MessageAttachmentHolder. Its fileUrl, e.g. one ending in
        // "/files/a.pdf", gives "/a.pdf", which is appended to processingDir.
        MessageAttachmentHolder messageViewHolder = (MessageAttachmentHolder) view.getTag();
        // Same name as FileDownloadTask's partial file, leading slash included.
        File partial = new File(adapter.processingDir + messageViewHolder.fileUrl.substring(messageViewHolder.fileUrl.lastIndexOf("/")));
        // delete returns false when no partial file exists, and then neither the controls nor the
        // toast change.
        if (partial.delete()) {
            messageViewHolder.progressBar.setVisibility(View.GONE);
            messageViewHolder.cancelButton.setVisibility(View.GONE);
            messageViewHolder.downloadButton.setVisibility(View.VISIBLE);
            Toast.makeText(adapter.activity, "Downloading cancelled...", Toast.LENGTH_LONG).show();
        }
    }
}
