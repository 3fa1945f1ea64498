package com.daltavia.activities;

import android.util.Log;
import android.view.View;

import com.imageloader.ImageLoader;
import com.calbebex.delux.sales.R;
import com.daltavia.config.SalesApplication;

import java.io.File;

class ClearAttachmentClickListener implements View.OnClickListener {

    final ExpenseAddNewActivity activity;

    ClearAttachmentClickListener(final ExpenseAddNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.attachmentView.setVisibility(View.GONE);

        ImageLoader loader = new ImageLoader(activity.context);
        loader.load(activity.attachmentUrl).showPlaceholder(R.drawable.attachment);

        if (activity.isTempAttachment) {
            File file = new File(activity.localPath);
            if (file.delete()) {
                Log.e(SalesApplication.logTag, "File Deleted");
            }
        }
        activity.localPath = "";
        activity.fileName = "";
        activity.mobilePath = "";
        activity.serverPath = "";
        activity.isTempAttachment = false;
        activity.hasAttachment = false;
    }
}
