/*
 * Flips the check state of every file row, skipping folder rows, and updates the button label and
 * the activity's allChecked flag to match.
 */
package com.daltavia.filehelper;

import android.view.View;

class SelectAllClickListener implements View.OnClickListener {

	final FileSelectionActivity activity;

	SelectAllClickListener(FileSelectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		if (!activity.allChecked) {

			// File rows start after the folders: with 3 folders and 5 files, indices 3 through 7
			// are changed.
			for (int i = activity.directories.size(); i < activity.fileList
					.getCount(); i++) {
				activity.fileList.setItemChecked(i, true);
			}
			activity.allButton.setText("Uncheck All");
			activity.allChecked = true;
			
		} else if (activity.allChecked) {
			for (int i = activity.directories.size(); i < activity.fileList
					.getCount(); i++) {
				activity.fileList.setItemChecked(i, false);
			}
			activity.allButton.setText("Check All");
			activity.allChecked = false;
		}
	}
};
