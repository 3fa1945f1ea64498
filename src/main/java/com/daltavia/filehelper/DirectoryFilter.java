/*
 * Accepts only directories, so loadDirectory can list subfolders separately from the supported
 * files.
 */
package com.daltavia.filehelper;

import java.io.File;
import java.io.FileFilter;

class DirectoryFilter implements FileFilter {

	final FileSelectionActivity activity;

	DirectoryFilter(FileSelectionActivity activity) {
		this.activity = activity;
	}

	public boolean accept(File file) {
		return file.isDirectory();
	}

};
