/*
 * Shows the help PDF. show opens the file in the app folder if it already has content; otherwise
 * it starts HelpDownloadTask, whose completion calls open. open checks the file again and reports
 * a failed download or a missing viewer with a toast instead of throwing.
 */
package com.daltavia.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.daltavia.config.SalesApplication;

import java.io.File;

/**
 * The menu's Help: the help PDF from the web service, fetched once into the app folder and then
 * opened in a PDF viewer.
 */
public class HelpScreen {
  final Context context;
  final File helpFile;

  public HelpScreen(Context context) {
    this.context = context;
    helpFile = new File(SalesApplication.getAppFolderPath(context) + "help.pdf");
  }

  public void show() {
    // length is 0 both for a missing file and for an empty one, so either case starts a download.
    if(helpFile.length() > 0) {
      open();
    } else {
      // The download runs asynchronously, so show returns before the file is ready.
      new HelpDownloadTask(this, helpFile).execute();
    }
  }

  /**
   * Opens the downloaded PDF. Most callers pass the application context, hence NEW_TASK.
   */
  void open() {
    // An empty or missing file means the download failed, e.g. with no connection.
    if(helpFile.length() == 0) {
      Toast.makeText(context, "Help is not available, check your internet connection.", Toast.LENGTH_LONG).show();
      return;
    }
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setDataAndType(Uri.fromFile(helpFile), "application/pdf");
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    try {
      context.startActivity(intent);
    } catch(ActivityNotFoundException e) {
      Toast.makeText(context, "No Application found to open your file.", Toast.LENGTH_LONG).show();
    }
  }
}
