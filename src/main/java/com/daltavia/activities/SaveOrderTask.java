/*
 * Stores a confirmed order and its products locally in the background, then reports the outcome.
 * onPreExecute shows a spinner dialog. saveOrder reads the account, m_account_id and staff ids
 * from shared preferences and inserts a "pending" order from the activity's fields. If that works,
 * it inserts one product row per entry of productItems. showResult, on the UI thread, dismisses
 * the spinner and closes the database helper. It then shows a dialog that cannot be cancelled,
 * whose OK button returns to SelectAccountActivity through OrderSavedClickListener or
 * OrderFailedClickListener.
 */
package com.daltavia.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.calbebex.delux.sales.R;
import com.daltavia.config.SalesApplication;
import com.daltavia.model.Invoice;

class SaveOrderTask extends AsyncTask<Void, Void, Integer> {

    final ConfirmOrderProductActivity activity;


    /**
     * Created in onPreExecute and dismissed in showResult, so showResult relies on onPreExecute
     * having run first.
     */
    ProgressDialog progressDialog;

    SaveOrderTask(final ConfirmOrderProductActivity activity) {
        this.activity = activity;
    }

    protected Integer saveOrder(Void... params) {

        // A missing preference key reads as 0, and the order is still inserted with 0 in that
        // column.
        int accountId = activity.context.getSharedPreferences(SalesApplication.dataFolder, Context.MODE_APPEND)
                .getInt(SalesApplication.accountId, 0);
        int mAccountId = activity.context.getSharedPreferences(SalesApplication.dataFolder, Context.MODE_APPEND)
                .getInt("m_account_id", 0);
        int staffId = activity.context.getSharedPreferences(SalesApplication.dataFolder, Context.MODE_APPEND)
                .getInt(SalesApplication.staffId, 0);

        // The long row id is narrowed to int; -1 marks a failed insert, which skips the product
        // rows and leads to the retry dialog.
        int orderId = (int) activity.dbHelper.insertOrder(0, activity.orderDate, accountId, mAccountId, staffId,
                "pending", activity.dispatchPeriod, activity.transport, activity.others, activity.takenBy,
                activity.mobileNo, 0, null, null);

        if (orderId != -1) {
            for (int i = 0; i < activity.productItems.size(); i++) {

                // Every element of productItems is cast to Invoice; any other type throws
                // ClassCastException on the worker thread.
                Invoice item = (Invoice) activity.productItems.get(i);
                activity.dbHelper.insertOrderProduct(0, 0, orderId, item.getId(), item.getAmount(), item.getDiscount(), item.getTax(), null, null, 0);
            }

        }
        return orderId;
    }

    protected void showResult(Integer result) {
        super.onPostExecute(result);

        progressDialog.dismiss();
        if (activity.dbHelper.database.isOpen())
            activity.dbHelper.close();
        if (result != -1) {

            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);
            alertBuilder.setTitle("New Order").setMessage("Your Order Saved Successfully.")
                    .setIcon(R.drawable.success).setCancelable(false)
                    .setPositiveButton("OK", new OrderSavedClickListener(this));

            alertBuilder.create().show();
        } else {
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);
            alertBuilder.setTitle("Retry")
                    .setMessage("There is some problem, Go Back and Try Again").setIcon(R.drawable.fail)
                    .setCancelable(false).setPositiveButton("OK", new OrderFailedClickListener(this));

            alertBuilder.create().show();
        }

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Inserting Order...");
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
    }

    @Override
    protected Integer doInBackground(Void... params) {
        return saveOrder(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        showResult(result);
    }
}
