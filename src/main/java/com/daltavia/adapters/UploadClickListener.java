/*
 * Hands a message attachment to UploadTask, passing the adapter along with the tagged holder.
 */
package com.daltavia.adapters;

import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

import com.daltavia.utils.AlertHelper;
import com.daltavia.utils.InternetConnection;

import java.io.File;

/**
 * Upload button handler. The holder comes from the button's tag, which MessageAdapter sets.
 */
class UploadClickListener implements View.OnClickListener
{
  final MessageAdapter adapter;
  
  UploadClickListener(MessageAdapter adapter)
  {
    this.adapter = adapter;
  }
  
  @Override
  public void onClick(View view)
  {
	  // filePath must be set on the holder by now; new File throws NullPointerException for a null
	  // path.
	  MessageAttachmentHolder attachment =  (MessageAttachmentHolder)view.getTag();
    
    // The upload starts only if the local file still exists and a connection is available.
    // Otherwise an alert explains which of the two is missing.
    if (new File(attachment.filePath).exists())
    {
      // The file test runs first, so a deleted file is reported even when the device is offline.
      if (InternetConnection.isConnected(this.adapter.activity))
      {
    	  // Plain execute runs tasks one at a time from Honeycomb on; the thread pool executor
    	  // lets the upload run beside other tasks, such as news downloads.
    	  if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		 new UploadTask(this.adapter , attachment).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    	  else
    		  new UploadTask(this.adapter , attachment).execute(new Void[0]);
        
      }else {
        AlertHelper.showAlert( this.adapter.activity, "Connection Problem", "Check your internet connection, Try again.", false);
      }
      
    }else {
    	
      AlertHelper.showAlert(this.adapter.activity, "File was Deleted", "File not found, Try again.", false);
    }
  }
}
