/*
 * Connects a news attachment's download button to DownloadTask. A connectivity check chooses
 * between starting the task and putting the row back in its idle state with an alert. The holder
 * handed to the task is whatever the button carries as its tag.
 */
package com.daltavia.adapters;

import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

import com.daltavia.utils.AlertHelper;
import com.daltavia.utils.InternetConnection;

/**
 * Starts a manual download for the attachment whose holder is tagged on the clicked button.
 */
class NewsDownloadClickListener implements View.OnClickListener {
    final NewsAttachmentAdapter adapter;

    NewsDownloadClickListener(NewsAttachmentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {

        NewsAttachmentHolder holder = (NewsAttachmentHolder) v.getTag();
        //will download the original file from sever
        if (InternetConnection.isConnected(adapter.activity)) {
            // From Honeycomb on, plain execute runs tasks one at a time, so the thread pool
            // executor lets several attachments download at once; older versions run execute in
            // parallel anyway.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                new DownloadTask(adapter, holder).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            else
                new DownloadTask(adapter, holder).execute();
        } else {
            // When offline, the idle state is restored and the user is told to retry later.
            holder.downloadButton.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.GONE);
            AlertHelper.showAlert(adapter.activity, "Download failed", "The download was unable to complete. Please try again later.", false);
        }

    }

}
