/*
 * Saves a new expense off the UI thread. It inserts the staff expense row from the activity's
 * fields. If an attachment is set, it copies a picked file to uploadPath and records an attachment
 * row linked to the new expense id. Back on the UI thread, any result other than -1 shows a toast
 * and reopens FragmentChangeActivity at position 3; -1 shows a retry alert.
 */
package com.daltavia.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.calbebex.delux.sales.R;
import com.daltavia.config.SalesApplication;
import com.daltavia.filehelper.FileHelper;
import com.daltavia.utils.AlertHelper;

import java.io.File;

class SaveExpenseTask extends AsyncTask<Void, Void, Long> {

    final ExpenseAddNewActivity activity;

    SaveExpenseTask(final ExpenseAddNewActivity activity) {
        this.activity = activity;
    }

    protected Long saveExpense(Void... params) {

        // The returned row id links the attachment row; showSaveResult treats -1 as a failed save.
        Long returnId = activity.dbAdapter.insertStaffExpense(0, activity.expenseServerId, activity.date,
                activity.amount, activity.note, "", "", 0);

        Log.i(SalesApplication.logTag, "Selected Name : " + activity.attachmentName + "\n" +
                "Server Path : " + activity.attachmentFileName
                + "\nMobile Path : " + activity.uploadPath
                + "\nPath : " + activity.attachmentPath
                + "\nAttachment : " + activity.hasAttachment);
        if (activity.hasAttachment) {

            // Only picked files are copied, from the trimmed attachmentPath to uploadPath; camera
            // captures get no copy here.
            if (!activity.fromCamera) {
                FileHelper.copyFile(new File(activity.attachmentPath.trim()), new File(activity.uploadPath));
            }
            // (int) (long) unboxes the Long id and narrows it to int for the attachment's expense
            // reference.
            activity.dbAdapter.insertExpenseAttachment(0, 0,
                    (int) (long) returnId, activity.attachmentName, activity.attachmentFileName, activity.uploadPath,
                    null, null, 1, 0);

        }
        return returnId;
    }

    protected void showSaveResult(Long result) {
        super.onPostExecute(result);
        if (result != -1) {
            Toast.makeText(activity.context,
                    "Your expense saved successfully", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(activity, FragmentChangeActivity.class);
            // CLEAR_TOP closes activities above an existing FragmentChangeActivity; position 3
            // travels as an extra.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("position", 3);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.right_out, R.anim.right_in);

        } else {
            AlertHelper.showAlert(activity, "Problem in save Expense",
                    "Please Try Again.", false);
        }
    }

    @Override
    protected Long doInBackground(Void... params) {

        return saveExpense(params);
    }

    @Override
    protected void onPostExecute(Long result) {

        showSaveResult(result);
    }
}
