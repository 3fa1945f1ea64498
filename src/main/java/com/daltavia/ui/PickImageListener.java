/*
 * Click listener that opens the image picker of the given log fragment.
 */
package com.daltavia.ui;

import android.view.View;

class PickImageListener implements View.OnClickListener {
	
	final LogFragment fragment;
	
	PickImageListener(LogFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.openImagePicker();
	}

}
