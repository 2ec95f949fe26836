/*
 * Reads one value, by name, from the app's manifest meta-data.
 */
package com.lf.controler.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class SoftwareData {

	private SoftwareData() {
	}

	/** The application's meta-data value of that name, or null. */
	public static Object getMetaData(String name, Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// metaData is null when the manifest declares none, so that case returns null, as an
			// unknown name does.
			return info.metaData == null ? null : info.metaData.get(name);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
