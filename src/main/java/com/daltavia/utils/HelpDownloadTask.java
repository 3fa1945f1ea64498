/*
 * Runs PdfDownloader's copy into the help file and then has its owner open it, and open itself
 * reports an empty result.
 */
package com.daltavia.utils;

import java.io.File;

/**
 * PdfDownloader that shows the help once the copy is done (PdfDownloader itself only copies).
 */
class HelpDownloadTask extends PdfDownloader {
  HelpDownloadTask(HelpScreen owner, File output) {
    super(owner, output);
  }

  @Override
  protected void onPostExecute(Void result) {
    parent.open();
  }
}
