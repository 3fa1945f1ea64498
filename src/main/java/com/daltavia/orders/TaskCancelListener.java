/*
 * Cancels the given task with cancel(true) when its dialog is cancelled.
 */
package com.daltavia.orders;

import android.content.DialogInterface;

class TaskCancelListener implements DialogInterface.OnCancelListener {
	
	final UpdatePasswordTask task ;
	
	TaskCancelListener(UpdatePasswordTask task)
	{
		this.task = task;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		task.cancel(true);
	}

}
