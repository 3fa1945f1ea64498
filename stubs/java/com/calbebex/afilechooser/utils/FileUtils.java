/*
 * Stand-in for the file chooser library's FileUtils (com.calbebex.afilechooser), which is not
 * served: the intent that asks another app for a file, and the path of the file it returns.
 */
package com.calbebex.afilechooser.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

	/** Asks for any openable file. */
	public static Intent createGetContentIntent() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("*/*");
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		return intent;
	}

	/**
	 * The file system path of uri: a file: uri's own path, or for a content: uri the media store's
	 * data column. A provider that names no file gets its content copied into the cache folder,
	 * since the callers read and copy the file by path. Null for any other uri, or when the copy
	 * fails.
	 */
	public static String getPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
			return uri.getPath();
		}
		if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
			return null;
		}
		ContentResolver resolver = context.getContentResolver();
		String name = uri.getLastPathSegment();
		Cursor cursor = resolver.query(uri, null, null, null, null);
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					int data = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
					if (data >= 0 && !cursor.isNull(data)) {
						return cursor.getString(data);
					}
					int displayName = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
					if (displayName >= 0 && !cursor.isNull(displayName)) {
						name = cursor.getString(displayName);
					}
				}
			} finally {
				cursor.close();
			}
		}
		// Copying the content into the cache folder happens only in this stub; the library's
		// getPath returns null when the provider's row has no data column, so its callers get no
		// path there.
		File copy = new File(context.getCacheDir(), new File(name).getName());
		try {
			copy(resolver.openInputStream(uri), copy);
		} catch (IOException e) {
			Log.e("FileUtils", "Cannot copy " + uri, e);
			return null;
		}
		return copy.getPath();
	}

	private static void copy(InputStream in, File target) throws IOException {
		try {
			OutputStream out = new FileOutputStream(target);
			try {
				byte[] buffer = new byte[8192];
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}
}
