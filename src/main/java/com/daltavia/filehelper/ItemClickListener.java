package com.daltavia.filehelper;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

class ItemClickListener implements AdapterView.OnItemClickListener {

	final FileSelectionActivity activity;

	ItemClickListener(FileSelectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view,
			int position, long id) {
			
		File previousDir = activity.currentDir;
		 
		try {

			// Only directory rows open a folder; file rows fall through and are left to the list's
			// own checking.
			if (position < (activity.directories.size())) {
				// Go inside that directory and load its content

					activity.currentDir = (File) activity.directories
							.get(position);
					activity.loadDirectory();
			}
		} catch (Throwable ex) {
			// Unable to open the folder, stay in the previous one
			
			activity.currentDir = previousDir;
			// If this reload also throws, the exception is not caught here.
			activity.loadDirectory();
		}
	}
}
