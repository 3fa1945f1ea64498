package com.daltavia.adapters;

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
        task.item.downloadButton.setVisibility(8);
        task.item.progressBar.setVisibility(8);
        task.item.cancelButton.setVisibility(8);
    }
}
