package com.lf.controler.tools;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

/**
 * Questions about installed apps, answered by the package manager.
 */
public final class ApkUtil {

	private ApkUtil() {
	}

	public static boolean isInstall(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** Null when the app is not installed or has no launcher activity. */
	public static Intent getLaunchIntent(Context context, String packageName) {
		return context.getPackageManager().getLaunchIntentForPackage(packageName);
	}

	/** Null when the app is not installed. */
	public static Drawable getAppIcon(Context context, String packageName) {
		try {
			return context.getPackageManager().getApplicationIcon(packageName);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
