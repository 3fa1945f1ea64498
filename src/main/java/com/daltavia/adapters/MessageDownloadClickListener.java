/*
 * Download button handler for message attachments. It takes the row's holder from the button's tag
 * and, when a connection exists, swaps the controls and starts a FileDownloadTask; otherwise it
 * resets the controls and shows an alert.
 */
package com.daltavia.adapters;

import android.view.View;

import com.daltavia.utils.AlertHelper;
import com.daltavia.utils.InternetConnection;

class MessageDownloadClickListener implements View.OnClickListener {

    final MessageAdapter adapter;

    MessageDownloadClickListener(MessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        MessageAttachmentHolder messageViewHolder = (MessageAttachmentHolder) view.getTag();
        // When offline, the click restores the download button and hides the progress bar instead
        // of starting a task.
        if (InternetConnection.isConnected(adapter.activity)) {
            // The controls are swapped before the task starts, and onPreExecute then also shows
            // the cancel button.
            messageViewHolder.downloadButton.setVisibility(View.GONE);
            // execute, unlike the news listener's executeOnExecutor, uses AsyncTask's serial
            // executor from Honeycomb on, so message downloads queue one after another; the empty
            // array only fills the varargs parameter.
            messageViewHolder.progressBar.setVisibility(View.VISIBLE);
            (new FileDownloadTask(adapter, messageViewHolder)).execute(new MessageAttachmentHolder[0]);
            return;
        } else {
            messageViewHolder.downloadButton.setVisibility(View.VISIBLE);
            messageViewHolder.progressBar.setVisibility(View.GONE);
            AlertHelper.showAlert(adapter.activity, "Download failed", "The download was unable to complete. Please try again later.", false);
            return;
        }
    }
}
