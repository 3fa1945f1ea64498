/*
 * Caches a message attachment row's views together with the state of its file, so the download,
 * cancel and upload listeners can act on a row from one tag lookup.
 */
package com.daltavia.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.calbebex.delux.sales.R;

/**
 * Click listeners cast the clicked view's tag to this type, so it must be stored as that tag.
 */
class MessageAttachmentHolder {

    /**
     * Shown during a download; CancelFileDownloadListener hides it after deleting the partial
     * file.
     */
    ImageView cancelButton;
    int count;
    ImageView downloadButton;
    boolean downloaded;
    String fileName;
    String fileUrl;
    /**
     * The local file that UploadClickListener checks for before starting an upload; it must be set
     * before that button is used.
     */
    String filePath;
    ImageView imageView;
    int mid;
    // The attachment row's status, and whether its local file still waits for upload.
    int status;
    boolean pendingUpload;
    ProgressBar progressBar;
    ImageView uploadIcon;

    /**
     * Binds only five views. File fields, mid, count and downloaded keep their defaults until set.
     */
    public MessageAttachmentHolder(View view) {
        imageView = (ImageView) view.findViewById(R.id.msgImage);
        downloadButton = (ImageView) view.findViewById(R.id.msgImageDownload);
        uploadIcon = (ImageView) view.findViewById(R.id.msgImageUpload);
        cancelButton = (ImageView) view.findViewById(R.id.msgImageDownloadCancel);
        progressBar = (ProgressBar) view.findViewById(R.id.msgProgressBar);
    }
}
