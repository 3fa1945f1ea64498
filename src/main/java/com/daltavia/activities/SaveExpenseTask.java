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

        Long returnId = activity.database.insertStaffExpense(0, activity.expenseServerId, activity.expenseName,
                activity.expenseAmount, activity.expenseRemark, "", "", 0);

        Log.i(SalesApplication.logTag, "Selected Name : " + activity.selectedName + "\n" +
                "Server Path : " + activity.serverPath
                + "\nMobile Path : " + activity.mobilePath
                + "\nPath : " + activity.localPath
                + "\nAttachment : " + activity.hasAttachment);
        if (activity.hasAttachment) {

            if (!activity.isTempAttachment) {
                FileHelper.copyFile(new File(activity.localPath.trim()), new File(activity.mobilePath));
            }
            activity.database.insertExpenseAttachment(0, 0,
                    (int) (long) returnId, activity.selectedName, activity.serverPath, activity.mobilePath,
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
