/*
 * Static file helpers for attachments: extension checks against a fixed list, a buffered copy, a
 * move with a copy fallback, media scanning and opening through FileOpener. Copy and move never
 * throw on I/O errors; they only log them.
 */
package com.daltavia.filehelper;

import android.app.Activity;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.util.Log;

import com.daltavia.config.SalesApplication;
import com.daltavia.utils.FileOpener;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;

public class FileHelper {
	/**
	 * The attachment types the app handles: the ones the message and news lists have an icon and
	 * a folder for (documents, compressed, video, audio, images).
	 */
	private static final List<String> SUPPORTED_EXTENSIONS = Arrays.asList(
			"pdf", "doc", "docx", "xls", "xlsx", "csv", "ppt", "pptx", "txt",
			"zip", "rar", "mp4", "avi", "3gp", "mp3", "jpg", "jpeg", "png", "gif");

	/**
	 * Lower-case extension of a path or URL without the dot, e.g. "pdf" for "/a/B.PDF", and ""
	 * when the name has none.
	 */
	public static String getExtension(String path) {
		// Only the last segment counts, so a dot in a folder name is no extension.
		String name = path.substring(path.lastIndexOf("/") + 1);
		// E.g. "/x/report.v2.PDF" leaves "report.v2.PDF", whose last dot is at index 9, so "pdf"
		// is returned; a name ending in a dot gives an empty string.
		int dot = name.lastIndexOf(".");
		return dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
	}

	public static boolean isSupported(String extension) {
		return SUPPORTED_EXTENSIONS.contains(extension.toLowerCase());
	}

	public static boolean isSupportedFile(String path) {
		return isSupported(getExtension(path));
	}

	/**
	 * Copies source over target. A failure is logged, and the target may then be incomplete.
	 */
	public static void copyFile(File source, File target) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(source);
			// The target is opened, and so truncated, only after the source has opened, so a
			// missing source leaves the target as it was.
			out = new FileOutputStream(target);
			byte[] buffer = new byte[8192];
			int length;
			// read returns -1 at end of stream, which ends the loop.
			while ((length = in.read(buffer)) > 0) {
				out.write(buffer, 0, length);
			}
		} catch (IOException e) {
			Log.e(SalesApplication.logTag, "Copy " + source + " to " + target + " failed : " + e.getLocalizedMessage());
		} finally {
			// Both streams are closed even when opening or copying failed; close skips a stream
			// that was never opened.
			close(in);
			close(out);
		}
	}

	/**
	 * Moves source to target: a rename where the file system allows it, else a copy and delete.
	 */
	public static void moveFile(File source, File target) {
		// renameTo returns false, for example, when source and target lie on different mounts; the
		// data is then copied and the source removed.
		if (!source.renameTo(target)) {
			copyFile(source, target);
			source.delete();
		}
	}

	/**
	 * Has the media scanner add the file, so that e.g. a camera picture shows in the gallery.
	 */
	public static void scanFile(Context context, String path) {
		// With null MIME types the scanner infers the type from the file, and with a null callback
		// the caller is not told when the scan ends.
		MediaScannerConnection.scanFile(context, new String[] { path }, null, null);
	}

	/**
	 * Opens the file in an app for its type; see FileOpener.
	 */
	public static void openFile(Activity activity, File file) throws IOException {
		FileOpener.openFile(activity, file);
	}

	private static void close(Closeable stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				Log.w(SalesApplication.logTag, "Close failed : " + e.getLocalizedMessage());
			}
		}
	}
}
