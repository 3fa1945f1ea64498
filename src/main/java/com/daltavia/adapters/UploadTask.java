/*
 * Uploads one message attachment from its local filePath off the UI thread. onPreExecute swaps the
 * upload icon for a progress bar and cancel button. On a "success" response the background step
 * updates that message's attachment flags in the adapter's database. The result is then passed to
 * UploadResultRunnable, which resets the row's controls. A missing file, no connection, a null
 * response, any other result value or bad JSON all yield false.
 */
package com.daltavia.adapters;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.daltavia.api.ApiClient;
import com.daltavia.config.SalesApplication;
import com.daltavia.utils.InternetConnection;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

class UploadTask extends AsyncTask {

    final MessageAdapter adapter;
    MessageAttachmentHolder item;

    public UploadTask(MessageAdapter adapter, MessageAttachmentHolder messageViewHolder) {
        this.adapter = adapter;
        item = messageViewHolder;
    }

    protected Boolean uploadFile(Void... params) {
        // Checked before the network test, so a missing file fails without any connection attempt.
        if (!(new File(item.filePath)).exists()) {
            return false;
        }
        if (InternetConnection.isConnected(adapter.activity)) {
            JSONObject jsonobject = ApiClient.uploadFile(item.mid, item.filePath);
            if (jsonobject != null) {
                try {
                    // The "result" value must equal "success" exactly; a missing key throws
                    // JSONException, which is caught below and ends in false.
                    if (jsonobject.getString("result").equals("success")) {
                        // The database is reopened if it was closed, since the flag update needs
                        // an open connection.
                        if (!adapter.database.database.isOpen()) {
                            adapter.database.open();
                        }
                        // The message id comes from the server response, not from the holder, and
                        // is parsed as an int.
                        adapter.database.updateMessageAttachmentFlags(Integer.parseInt(jsonobject.getString("mid")), 0, 1);
                        return true;
                    } else {
                        return false;
                    }
                } catch (JSONException jsonexception) {
                    Log.e(SalesApplication.logTag, "Exception in JSON : " + jsonexception.getLocalizedMessage());
                }
            }
        }
        return false;
    }

    protected void showUploadResult(Boolean uploaded) {
        // Called from onPostExecute, so this already runs on the UI thread; the runnable then
        // applies the visibility changes.
        super.onPostExecute(uploaded);
        adapter.activity.runOnUiThread(new UploadResultRunnable(this, uploaded));
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return uploadFile((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showUploadResult((Boolean) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs on the UI thread before the upload starts.
        item.uploadIcon.setVisibility(View.GONE);
        item.progressBar.setVisibility(View.VISIBLE);
        item.cancelButton.setVisibility(View.VISIBLE);
    }
}
