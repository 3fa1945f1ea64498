/*
 * Resets a row's upload controls on the UI thread after an upload finishes. It always hides the
 * progress bar and cancel button, and hides the upload icon only when the upload succeeded.
 */
package com.daltavia.adapters;

import android.view.View;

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
        int visibility;
        // The Boolean is unboxed here; UploadTask passes the result of uploadFile, which is always
        // true or false.
        if (uploaded) {
            visibility = View.GONE;
        } else {
            visibility = View.VISIBLE;
        }
        task.item.uploadIcon.setVisibility(visibility);
        task.item.progressBar.setVisibility(View.GONE);
        task.item.cancelButton.setVisibility(View.GONE);
    }
}
