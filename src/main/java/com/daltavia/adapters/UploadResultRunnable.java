package com.daltavia.adapters;

import android.widget.ImageView;

/**
 * On success the upload icon stays hidden, and on failure it reappears. Progress and cancel
 * controls are hidden either way.
 */
class UploadResultRunnable
    implements Runnable {

    final UploadTask task;
    final Boolean uploaded;

    UploadResultRunnable(UploadTask task, Boolean uploaded) {
        this.task = task;
        this.uploaded = uploaded;
    }

    @Override
    public void run() {
        ImageView imageview = task.item.uploadIcon;
        int visibility;
        if (uploaded.booleanValue()) {
            visibility = 8;
        } else {
            visibility = 0;
        }
        imageview.setVisibility(visibility);
        task.item.progressBar.setVisibility(8);
        task.item.cancelButton.setVisibility(8);
    }
}
