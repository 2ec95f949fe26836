package com.fentalix.tool;

import android.content.Context;

/**
 * Looks up the app's resource ids by name at run time.
 */
public final class R {

	private R() {
	}

	private static int get(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int id(Context context, String name) {
		return get(context, name, "id");
	}

	public static int string(Context context, String name) {
		return get(context, name, "string");
	}

	public static int drawable(Context context, String name) {
		return get(context, name, "drawable");
	}

	public static int layout(Context context, String name) {
		return get(context, name, "layout");
	}
}
