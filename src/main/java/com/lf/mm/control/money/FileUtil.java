/*
 * Static helpers for saved strings, the app's folders, whole-file reads and writes as UTF-8, and a
 * shifted "current date". The date is kept as an offset from the real clock in the same
 * preferences file, so it keeps running forward.
 */
package com.lf.mm.control.money;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

/** Saved values, the app's folders and files, and the app's current date. */
public final class FileUtil {
	/**
	 * One preferences file for saved strings and the date offset.
	 */
	private static final String PREFS = "file_util";

	private FileUtil() {
	}

	public static void saveString(Context context, String key, String value) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	/** Today, or the date TimeTestActivity set (the clock runs on from it). */
	public static Date getCurrentDate(Context context) {
		// Offset 0 when none is saved, so the date is the real now.
		long offset = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong("date_offset", 0);
		return new Date(System.currentTimeMillis() + offset);
	}

	public static void setCurrentDate(Context context, Date date) {
		// Saving the offset rather than the date keeps the clock running: two days ahead is stored
		// as 172800000.
		long offset = date.getTime() - System.currentTimeMillis();
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putLong("date_offset", offset).commit();
	}

	public static File getStorageDir(Context context) {
		File dir = context.getExternalFilesDir(null);
		// External storage can be missing, so this falls back to internal files.
		return dir != null ? dir : context.getFilesDir();
	}

	public static File getRootDir(Context context) {
		return context.getFilesDir();
	}

	public static String readFile(File file) throws IOException {
		return readStream(new FileInputStream(file));
	}

	/** Reads the stream to its end as UTF-8 text, and closes it. */
	public static String readStream(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Stops at -1, the end of the stream.
			for (int n; (n = in.read(buffer)) > 0;)
				bytes.write(buffer, 0, n);
			return bytes.toString("UTF-8");
		} finally {
			// Closed even when reading fails.
			in.close();
		}
	}

	public static void writeFile(String content, File file, boolean append) throws IOException {
		// With append true, the text goes after the existing content.
		OutputStream out = new FileOutputStream(file, append);
		try {
			out.write(content.getBytes("UTF-8"));
		} finally {
			out.close();
		}
	}
}
