/*
 * Resets a message attachment row once FileDownloadTask is done, reaching the row's views through
 * the holder the task keeps in item. It changes views, so it must run on the UI thread.
 */
package com.daltavia.adapters;

import android.view.View;

/**
 * Hides all three download controls together after a completed download.
 */
class HideMessageProgressRunnable
    implements Runnable {

    final FileDownloadTask task;

    HideMessageProgressRunnable(FileDownloadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.item.downloadButton.setVisibility(View.GONE);
        task.item.progressBar.setVisibility(View.GONE);
        task.item.cancelButton.setVisibility(View.GONE);
    }
}
