/*
 * Caches app icon locations for tasks on disk under the app root directory. saveIcon writes a
 * small JSON record holding the icon value, keyed by task id for ApkTask platforms or by package
 * name otherwise. getIconPath reads such a record, else falls back to a PNG in a temp subfolder,
 * else renders the installed app's icon into that PNG. One lazily created instance is shared, and
 * saveIcon synchronizes on it.
 */
package com.lf.mm.control.task.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.lf.controler.tools.ApkUtil;
import com.lf.mm.control.money.FileUtil;
import com.lf.mm.control.task.model.Task;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;

public final class IconCache {

	private static IconCache instance;
	private Context context;
	private File iconDir;
	private File tempIconDir;

	private IconCache(Context context) {
		this.context = context;
		iconDir = new File(FileUtil.getRootDir(context), "icon_record");
		tempIconDir = new File(iconDir, "icon_temp");
	}

	/**
	 * The context passed on the first call is the one kept; later calls return the same instance
	 * and ignore their argument.
	 */
	public static IconCache getInstance(Context context) {
		if (null == instance) {
			instance = new IconCache(context);
		}
		return instance;
	}

	public String getIconPath(String pkg) {
		Log.i("main", "getApkIconByPkg   " + pkg);
		String icon = null;
		File file = new File(iconDir, pkg);
		if (file.exists()) {
			try {
				icon = new JSONObject(FileUtil.readFile(file)).getString("icon");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			file = new File(tempIconDir, pkg);
			if (file.exists()) {
				icon = file.getAbsolutePath();
			}else{
				// Draws the drawable at its intrinsic size onto an ARGB_8888 bitmap and saves it
				// as PNG so the next lookup finds the temp file; if writing fails the path stays
				// null.
				Drawable d = ApkUtil.getAppIcon(context, pkg);
				if(d != null){
					Bitmap bm = Bitmap.createBitmap(d.getIntrinsicWidth(),
							d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
					Canvas c = new Canvas(bm);
					d.setBounds(0, 0, d.getIntrinsicWidth(),
							d.getIntrinsicHeight());
					d.draw(c);
					tempIconDir.mkdirs();
					try (FileOutputStream out = new FileOutputStream(file)) {
						bm.compress(Bitmap.CompressFormat.PNG, 75, out);
						icon=file.getAbsolutePath();
					} catch (IOException e) {
						
					}
				}
			}
		}
		Log.i("main", "getApkIconByPkg   " + icon);
		return icon;
	}

	public String getIconPathByName(String pkg, String name) {
		String icon = null;
		// The record name joins both parts with an underscore, so pkg "a" and name "b" read the
		// file "a_b".
		File file = new File(iconDir, pkg + "_" + name);
		if (file.exists()) {
			try {
				icon = new JSONObject(FileUtil.readFile(file)).getString("icon");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return icon;
	}

	public void saveIcon(Task task) {
		synchronized (this) {
			if (task.getPlatform() instanceof ApkTask) {
				File file = new File(iconDir, task.getId());
				// An existing record is never overwritten, so the first icon saved for an id
				// stays.
				if (!file.exists()) {
					iconDir.mkdirs();
					JSONObject json = new JSONObject();
					try {
						json.put("icon", task.getIcon());
						json.put("id", task.getId());
						FileUtil.writeFile(json.toString(), file, false);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				// Tasks with a null or blank package name are skipped without writing anything.
				if (task.getPackageName() != null && !"".equals(task.getPackageName().trim())) {
					File file = new File(iconDir, task.getPackageName());
					if (!file.exists()) {
						iconDir.mkdirs();
						JSONObject json = new JSONObject();
						try {
							json.put("icon", task.getIcon());
							json.put("package", task.getPackageName());
							FileUtil.writeFile(json.toString(), file, false);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else {
					return;
				}
			}
			getIconPathByName("", task.getId());
		}
	}

}
