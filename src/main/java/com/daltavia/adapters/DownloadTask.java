/*
 * Downloads one news attachment in the background. onPreExecute shows the progress bar and cancel
 * button, download streams the URL into the adapter's processing folder and then moves the file
 * into a subfolder chosen by extension, and onPostExecute reports the outcome through
 * handleResult. The processing file doubles as a cancel flag, since deleting it ends the copy
 * loop, and its presence also tells bindView that a download is under way. Each task keeps the
 * holder it was built with.
 */
package com.daltavia.adapters;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.calbebex.delux.sales.R;
import com.daltavia.config.SalesApplication;
import com.daltavia.filehelper.FileHelper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

class DownloadTask extends AsyncTask<Void, Void, String> {
    String fileName;
    String downloadPath;
    NewsAttachmentHolder holder;
    final NewsAttachmentAdapter adapter;

    public DownloadTask(NewsAttachmentAdapter adapter, NewsAttachmentHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
        // Copied at construction so the error log can name the attachment; it is set to null after
        // a failure.
        fileName = this.holder.fileName;
    }

    @Override
    protected String doInBackground(Void... params) {
        return download();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        holder.downloadButton.setVisibility(View.GONE);
        holder.downloadCancelButton.setVisibility(View.VISIBLE);
        holder.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPostExecute(String result) {
        handleResult(result);
    }

    /**
     * Returns "downloaded" after the move, "cancelled" if the processing file vanished mid-copy,
     * or null on any exception, such as a malformed URL or an I/O error.
     */
    protected String download() {
        try {
            URL url = new URL(holder.fileUrl);
            URLConnection connection = url.openConnection();
            connection.connect();

            // download the file
            InputStream input = new BufferedInputStream(url.openStream());
            String fileSuffix = holder.fileUrl.substring(holder.fileUrl.lastIndexOf("/"));

            downloadPath = adapter.downloadDir + fileSuffix;
            OutputStream output = new FileOutputStream(downloadPath);

            byte data[] = new byte[4096];
            long total = 0;
            int count;
            // Reads in 4096-byte chunks and checks before each write that the processing file
            // still exists; CancelDownloadClickListener deletes that file to stop the copy, and
            // the streams are closed before returning.
            while ((count = input.read(data)) != -1) {
                //cancel download when file had been deleted
                if (!new File(downloadPath).exists()) {
                    output.flush();
                    output.close();
                    input.close();
                    return "cancelled";
                }


                total += count;
                output.write(data, 0, count);
            }

            output.flush();
            output.close();
            input.close();


            String extension = FileHelper.getExtension(holder.fileUrl);
            String fileName = holder.fileUrl.substring(holder.fileUrl.lastIndexOf("/"));

            String filePath = SalesApplication.getAppFolderPath(adapter.activity) + fileName;

            // Same routing as bindView: document, video, audio, compressed and image extensions go
            // to their subfolders, and anything else stays in the app root folder, so a .pdf lands
            // in the documents folder.
            if (extension.equals("pdf") ||
                    extension.equals("doc") ||
                    extension.equals("docx") ||
                    extension.equals("xls") ||
                    extension.equals("xlsx") ||
                    extension.equals("csv") ||
                    extension.equals("ppt") ||
                    extension.equals("pptx") ||
                    extension.equals("txt")) {

                filePath = SalesApplication.getSubFolderPath(adapter.activity, adapter.activity.getResources().getString(R.string.folder_documents)) + fileName;

            } else if (extension.equals("mp4") || extension.equals("avi") || extension.equals("3gp")) {
                filePath = SalesApplication.getSubFolderPath(adapter.activity, adapter.activity.getResources().getString(R.string.folder_video)) + fileName;
            } else if (extension.equals("mp3")) {
                filePath = SalesApplication.getSubFolderPath(adapter.activity, adapter.activity.getResources().getString(R.string.folder_audio)) + fileName;
            } else if (extension.equals("zip") || extension.equals("rar")) {
                filePath = SalesApplication.getSubFolderPath(adapter.activity, adapter.activity.getResources().getString(R.string.folder_compressed)) + fileName;
            } else if (extension.equals("jpg") || extension.equals("jpeg") || extension.equals("png") || extension.equals("gif")) {
                filePath = SalesApplication.getSubFolderPath(adapter.activity, adapter.activity.getResources().getString(R.string.folder_images)) + fileName;
            }

            Log.i(SalesApplication.logTag, "COPIED...NOW MOVING>>>.");
            // After the move the processing file is gone, so a later bindView finds the
            // destination file and hides the download button instead of starting again.
            FileHelper.moveFile(new File(downloadPath), new File(filePath));

            return "downloaded";
        } catch (Exception e) {
            Log.e(SalesApplication.logTag, "Error : " + e.getLocalizedMessage() + " : " + fileName);
            fileName = null;
        }
        return null;
    }

    /**
     * Runs on the main thread and updates the attachment views for the result of the download.
     */
    protected void handleResult(String result) {
        // Null means download threw; the row gets its download button back so the user can retry.
        if (result == null) {
            Toast.makeText(adapter.activity, "Download failed", Toast.LENGTH_LONG).show();
            new File(adapter.rootDir + holder.fileName).delete();
            holder.downloadButton.setVisibility(View.VISIBLE);

        } else {
            // Cancellation only logs here, since CancelDownloadClickListener already restored the
            // buttons when it deleted the file.
            if (result.equals("downloaded")) {
                // hide progressbar...
                adapter.activity.runOnUiThread(new HideNewsProgressRunnable(this));
                Log.i(SalesApplication.logTag, "Downloaded...");

            } else {
                Log.i(SalesApplication.logTag, "Download cancelled.....");
            }
        }
    }


}
