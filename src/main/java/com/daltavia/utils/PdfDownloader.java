/*
 * Background task that streams a help PDF from ApiClient.HOST_URL into the given outputFile. It
 * reads the data in 1024-byte chunks and writes each chunk as soon as it is read. The task has no
 * result: success and failure both return null, and I/O errors are only logged as warnings.
 */
package com.daltavia.utils;

import android.os.AsyncTask;
import android.util.Log;

import com.daltavia.api.ApiClient;
import com.daltavia.config.SalesApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

class PdfDownloader extends AsyncTask<Void, Void, Void> {
  final HelpScreen parent;
  final File outputFile;

  PdfDownloader(HelpScreen owner, File output) {
    super();
    parent = owner;
    outputFile = output;
  }

  @Override
  protected Void doInBackground(Void... input) {
    try {
      URL url = new URL(ApiClient.HOST_URL + "/assets/help/CALBEBEX.pdf");
      InputStream is =  url.openStream();

      OutputStream os = new FileOutputStream(outputFile);

      Log.d(SalesApplication.logTag, "OPENING FILE");
      final int BUFFER_SIZE = 1024;
      int length;
      byte[] bytes = new byte[BUFFER_SIZE];
      // read returns -1 at the end of the stream. The test for greater than zero ends the loop
      // there and also on any zero-length read.
      while ((length = is.read(bytes)) > 0) {
        os.write(bytes, 0, length);
      }

      is.close();
      os.close();
      return null;
    } catch(FileNotFoundException e) {
      Log.w(SalesApplication.logTag, e.getMessage());
    } catch(IOException e) {
      Log.w(SalesApplication.logTag, e.getMessage());
    }
    return null;
  }
}
