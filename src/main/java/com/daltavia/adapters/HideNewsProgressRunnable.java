/*
 * Works on the holder of the given DownloadTask and reads it only when run, so the task must still
 * hold that row's holder then. It changes views, so it must be posted to the UI thread.
 */
package com.daltavia.adapters;

import android.view.View;

/**
 * Puts the row in the downloaded state, with no download, cancel or progress controls. This
 * matches what bindView shows when the file exists in its type folder.
 */
class HideNewsProgressRunnable implements Runnable {
    final DownloadTask task;

    HideNewsProgressRunnable(DownloadTask task) {
        this.task = task;
    }

    @Override
    public void run() {

        // hide progressbar...
        task.holder.downloadButton.setVisibility(View.GONE);
        task.holder.progressBar.setVisibility(View.GONE);
        task.holder.downloadCancelButton.setVisibility(View.GONE);

    }

}
