package com.lf.mm.activity.tools;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves screen shots as PNG files in the app's "screenshots" folder.
 */
public final class ScreenShotManager {

	private final Context context;

	private ScreenShotManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static ScreenShotManager getInstance(Context context) {
		return new ScreenShotManager(context);
	}

	/** Writes the shot and answers its file, or null when it could not be written. */
	public File save(Bitmap shot) {
		File dir = new File(context.getFilesDir(), "screenshots");
		dir.mkdirs();
		File file = new File(dir, "shot_" + System.currentTimeMillis() + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
			return file;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
