/*
 * Per-row state for the news attachment list. NewsDownloadClickListener reads it from a button's
 * tag, and DownloadTask and HideNewsProgressRunnable reach it through the task.
 */
package com.daltavia.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calbebex.delux.sales.R;

/**
 * Holds the views of one news attachment plus its file name and URL. Only the views are set
 * here; both strings stay null until assigned.
 */
class NewsAttachmentHolder {
    String fileName;
    String fileUrl;
    ImageView image;
    ImageView downloadButton;
    /**
     * The three download controls change as a group: HideNewsProgressRunnable hides them all, and
     * an offline click restores the download button and hides the progress bar.
     */
    ImageView downloadCancelButton;
    ProgressBar progressBar;
    TextView attachmentText;

    public NewsAttachmentHolder(View view) {
        image = (ImageView) view.findViewById(R.id.newsImage);
        downloadButton = (ImageView) view.findViewById(R.id.newsImageDownload);
        downloadCancelButton = (ImageView) view.findViewById(R.id.newsImageDownloadCancel);
        progressBar = (ProgressBar) view.findViewById(R.id.newsProgressBar);
        attachmentText = (TextView) view.findViewById(R.id.newsAttachment);
    }
}
