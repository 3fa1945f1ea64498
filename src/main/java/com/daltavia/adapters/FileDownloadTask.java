/*
 * Downloads one message attachment off the UI thread. onPreExecute swaps the row's download button
 * for a progress bar and cancel button. The background step streams the URL into the adapter's
 * processingDir, then copies the file into an app sub-folder chosen by its extension. It returns
 * "downloaded", "cancelled" or null for any failure, and onPostExecute turns that into a toast, a
 * progress-hiding runnable or a log line. Cancellation is signalled only by the partial file
 * disappearing from disk during the copy loop.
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

class FileDownloadTask extends AsyncTask {

    /**
     * Set inside downloadFile once the URL is parsed; the cancel check tests whether this path
     * still exists.
     */
    String filePath;
    final MessageAdapter adapter;
    MessageAttachmentHolder item;
    String savedName;

    public FileDownloadTask(MessageAdapter adapter, MessageAttachmentHolder messageViewHolder) {
        this.adapter = adapter;
        item = messageViewHolder;
        savedName = item.fileName;
    }

    protected String downloadFile(MessageAttachmentHolder... holders) {
        try {
            URL url = new URL(item.fileUrl);
            url.openConnection().connect();
            InputStream inputstream = new BufferedInputStream(url.openStream());
            // The name part keeps its leading slash, so for ".../files/report.pdf" it is
            // "/report.pdf" and can be appended straight to a directory path.
            String fileNamePart = item.fileUrl.substring(item.fileUrl.lastIndexOf("/"));
            filePath = adapter.processingDir + fileNamePart;
            OutputStream outputstream = new FileOutputStream(filePath);
            // Reads up to 4096 bytes per pass and writes exactly the count read, stopping when
            // read returns -1.
            byte[] buffer = new byte[4096];
            do {
                int read = inputstream.read(buffer);
                if (read != -1) {
                    // The partial file is deleted when the user cancels
                    if (!(new File(filePath)).exists()) {
                        outputstream.flush();
                        outputstream.close();
                        inputstream.close();
                        return "cancelled";
                    }
                    outputstream.write(buffer, 0, read);
                    continue;
                }
                break;
            } while (true);
            // Streams are closed before the copy below so the processing file is complete when
            // copied.
            outputstream.flush();
            outputstream.close();
            inputstream.close();
            // Default target is the app folder root; an extension in none of the lists below keeps
            // it.
            String targetPath = SalesApplication.getAppFolderPath(adapter.activity) + fileNamePart;
            String extension = FileHelper.getExtension(item.fileUrl);
            // Pick the category sub-folder by file extension
            if (extension.equals("pdf") || extension.equals("doc") || extension.equals("docx") || extension.equals("xls") || extension.equals("xlsx") || extension.equals("csv") || extension.equals("ppt") || extension.equals("pptx") || extension.equals("txt")) {
                targetPath = SalesApplication.getSubFolderPath(adapter.activity, adapter.activity.getResources().getString(R.string.folder_documents)) + fileNamePart;
            } else if (extension.equals("mp4") || extension.equals("avi") || extension.equals("3gp")) {
                targetPath = SalesApplication.getSubFolderPath(adapter.activity, adapter.activity.getResources().getString(R.string.folder_video)) + fileNamePart;
            } else if (extension.equals("mp3")) {
                targetPath = SalesApplication.getSubFolderPath(adapter.activity, adapter.activity.getResources().getString(R.string.folder_audio)) + fileNamePart;
            } else if (extension.equals("zip") || extension.equals("rar")) {
                targetPath = SalesApplication.getSubFolderPath(adapter.activity, adapter.activity.getResources().getString(R.string.folder_compressed)) + fileNamePart;
            } else if (extension.equals("jpg") || extension.equals("jpeg") || extension.equals("png") || extension.equals("gif")) {
                targetPath = SalesApplication.getSubFolderPath(adapter.activity, adapter.activity.getResources().getString(R.string.folder_images)) + fileNamePart;
            }
            // Only reached when the whole stream was read without a cancel; the copy's target
            // folder follows the same extension mapping OpenDownloadedListener uses to find the
            // file later.
            FileHelper.copyFile(new File(filePath), new File(targetPath));
            return "downloaded";
        } catch (Exception exception) {
            // Any exception, including network, file and copy errors, is logged here and the
            // method falls through to return null, which counts as a failed download.
            Log.d(SalesApplication.logTag, "Error While Opening : " + exception.getLocalizedMessage());
        }
        return null;
    }

    /**
     * Null means failure: toast, delete the file at rootDir plus fileName, and show the download
     * button again. "downloaded" hides the progress views through a runnable; anything else, which
     * downloadFile only produces as "cancelled", is just logged.
     */
    protected void showDownloadResult(String result) {
        if (result == null) {
            Toast.makeText(adapter.activity, "Download failed", Toast.LENGTH_LONG).show();
            new File(adapter.rootDir + item.fileName).delete();
            item.downloadButton.setVisibility(View.VISIBLE);
            return;
        }
        if (result.equals("downloaded")) {
            adapter.activity.runOnUiThread(new HideMessageProgressRunnable(this));
            return;
        } else {
            Log.i(SalesApplication.logTag, "Download cancelled.....");
            return;
        }
    }

    /**
     * The cast works only because the caller passes a MessageAttachmentHolder[] to execute. Any other
     * array type throws ClassCastException.
     */
    @Override
    protected Object doInBackground(Object[] params) {
        return downloadFile((MessageAttachmentHolder[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        // Runs on the UI thread after doInBackground, so toasts and view changes are allowed here.
        showDownloadResult((String) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs on the UI thread before the download starts.
        item.downloadButton.setVisibility(View.GONE);
        item.progressBar.setVisibility(View.VISIBLE);
        item.cancelButton.setVisibility(View.VISIBLE);
    }
}
