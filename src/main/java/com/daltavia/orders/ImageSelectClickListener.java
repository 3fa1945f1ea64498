/*
 * Forwards each click on the view it is set on to the owning fragment's openFilePicker, which
 * starts file selection.
 */
package com.daltavia.orders;

import android.view.View;

class ImageSelectClickListener implements View.OnClickListener {
	
	final MessageFragment owner;
	
	ImageSelectClickListener(MessageFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.openFilePicker();
	}

}
