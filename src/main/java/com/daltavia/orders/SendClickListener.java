/*
 * Sends the typed text as a new message through SendTextTask, or shows a toast if the input is
 * empty.
 */
package com.daltavia.orders;

import android.view.View;
import android.widget.Toast;

class SendClickListener implements android.view.View.OnClickListener {
	
	final MessageFragment owner;
	
	SendClickListener(MessageFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		String text = owner.inputText.getText().toString();
		// Only an empty string is refused; text of spaces alone is sent.
		if(text.isEmpty()) {
			Toast.makeText(owner.context, "Write something to send", Toast.LENGTH_LONG).show();
		}
		else {
			new SendTextTask(this, text).execute();
		}
	}

}
