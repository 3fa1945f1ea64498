/*
 * Handles a tap on an attachment's cancel button. It reads the attachment holder from the tapped
 * view's tag and renames the attachment's local file to a new name. If that rename works, it hides
 * the progress bar and cancel button, shows the upload icon and reports the cancellation. After a
 * one-second pause it renames the file back.
 */
package com.daltavia.adapters;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.daltavia.config.SalesApplication;

import java.io.File;
import java.util.Random;

class CancelUploadListener implements View.OnClickListener
{
  final MessageAdapter adapter;
  
  CancelUploadListener(MessageAdapter adapter)
  {
    this.adapter = adapter;
  }
  
  @Override
  public void onClick(View view)
  {
	  // The tag is set by MessageAdapter on each cancel button, so the cast holds only for views
	  // wired by that adapter.
	  MessageAttachmentHolder attachment = (MessageAttachmentHolder)view.getTag();
    File oldFile = new File(attachment.filePath);
    // The suffix is a random int, which may be negative, so "a.jpg" can become "a.jpg-42".
    File newFile = new File(attachment.filePath + new Random().nextInt());
    Log.i(SalesApplication.logTag, "Old File: " + oldFile.getPath() + " = New Path:" + newFile.getPath());
    // While the file has the new name it is absent from its original path.
    if ((oldFile.exists()) && (oldFile.renameTo(newFile))) {
      Log.i(SalesApplication.logTag, "Renamed with newName.....");
      attachment.progressBar.setVisibility(View.GONE);
      attachment.cancelButton.setVisibility(View.GONE);
      attachment.uploadIcon.setVisibility(View.VISIBLE);
      Toast.makeText(this.adapter.activity, "Uploading cancelled", Toast.LENGTH_LONG).show();
    }
    try
    {
      Thread.sleep(1000L);
    }
    catch (InterruptedException e)
    {
      Log.d(SalesApplication.logTag, "Error :" + e.getLocalizedMessage());
    }
    // This runs whether or not the first rename worked. If it failed, newFile usually does not
    // exist and this returns false.
    if (newFile.renameTo(oldFile)) {
      Log.i(SalesApplication.logTag, "Updated with Old name....");
    }
  }
}
