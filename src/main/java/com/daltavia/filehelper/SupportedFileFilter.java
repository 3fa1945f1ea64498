/*
 * Accepts regular files whose lowercased path FileHelper reports as supported and whose size is
 * under 30 MiB, which is 31,457,280 bytes.
 */
package com.daltavia.filehelper;

import java.io.File;
import java.io.FileFilter;

class SupportedFileFilter implements FileFilter {

	final FileSelectionActivity activity;

	SupportedFileFilter(FileSelectionActivity activity) {
		this.activity = activity;
	}

	public boolean accept(File file) {
		String path = file.getAbsolutePath().toLowerCase();
		return file.isFile() && FileHelper.isSupportedFile(path)&&file.length()<30 * 1024 * 1024;
	}
};
