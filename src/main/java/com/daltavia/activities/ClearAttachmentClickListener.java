/*
 * Clears the expense attachment chosen on ExpenseAddNewActivity. It hides the remove control and
 * puts the placeholder image back. It deletes a camera capture and resets every attachment field
 * that SaveExpenseTask later reads.
 */
package com.daltavia.activities;

import android.util.Log;
import android.view.View;

import com.androidquery.AQuery;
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
        activity.removeAttachmentView.setVisibility(View.GONE);

        new AQuery(activity.context).id(activity.imagePreview).image(R.drawable.attachment);

        // Only camera captures are deleted; for a picked file the path is its source, which stays
        // in place.
        if (activity.fromCamera) {
            File file = new File(activity.attachmentPath);
            if (file.delete()) {
                Log.e(SalesApplication.logTag, "File Deleted");
            }
        }
        activity.attachmentPath = "";
        activity.generatedFileName = "";
        activity.uploadPath = "";
        activity.attachmentFileName = "";
        // With hasAttachment false, SaveExpenseTask skips both the file copy and the attachment
        // insert.
        activity.fromCamera = false;
        activity.hasAttachment = false;
    }
}
