/*
 * Opens a file through an ACTION_VIEW intent whose MIME type comes from the file name's extension,
 * read with FileHelper and looked up in MimeTypeMap.
 */
package com.daltavia.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.daltavia.filehelper.FileHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class FileOpener {
  /**
   * Opens the file in an app that views its type, found from the extension. A missing file throws
   * FileNotFoundException; no app for the type throws ActivityNotFoundException.
   */
  public static void openFile(Context context, File file) throws IOException {
    if(!file.exists()) {
      throw new FileNotFoundException(file.getPath());
    }
    // Null when MimeTypeMap doesn't know the extension; the intent is then sent with a null type.
    String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(FileHelper.getExtension(file.getName()));
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setDataAndType(Uri.fromFile(file), type);
    context.startActivity(intent);
  }
}
