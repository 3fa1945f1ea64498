/*
 * Cancels an attachment download by deleting its partial file in the adapter's processing folder.
 * The running DownloadTask checks for that file before each chunk it writes and stops when it is
 * missing. Only a successful delete swaps the progress bar and cancel button back to the download
 * button.
 */
package com.daltavia.adapters;

import android.view.View;
import android.widget.Toast;

import java.io.File;

class CancelDownloadClickListener implements View.OnClickListener {
    final NewsAttachmentAdapter adapter;

    CancelDownloadClickListener(NewsAttachmentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {

        NewsAttachmentHolder holder = (NewsAttachmentHolder) v.getTag();
        String fileName = holder.fileUrl.substring(holder.fileUrl.lastIndexOf("/"));

        if (new File(adapter.downloadDir + fileName).exists()) {
            if (new File(adapter.downloadDir + fileName).delete()) {
                holder.progressBar.setVisibility(View.GONE);
                holder.downloadCancelButton.setVisibility(View.GONE);
                holder.downloadButton.setVisibility(View.VISIBLE);
                Toast.makeText(adapter.activity, "Downloading cancelled...", Toast.LENGTH_LONG).show();
            }
        }

    }

}
