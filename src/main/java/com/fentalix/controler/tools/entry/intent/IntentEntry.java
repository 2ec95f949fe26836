/*
 * Builds one Intent from a JSON object, copying only the keys that are present: action, package,
 * component, data, and each extra as a string.
 */
package com.fentalix.controler.tools.entry.intent;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * The Intent a task step opens, read from the task JSON's "entry"; no entry gives an empty Intent.
 */
public final class IntentEntry {
	private final Intent intent = new Intent();

	public IntentEntry(JSONObject json) {
		// A null json leaves every field of the Intent unset, so getIntent still returns an empty
		// Intent rather than null.
		if (json == null)
			return;
		if (json.has("action"))
			intent.setAction(json.optString("action"));
		if (json.has("package"))
			intent.setPackage(json.optString("package"));
		if (json.has("component"))
			intent.setComponent(ComponentName.unflattenFromString(json.optString("component")));
		if (json.has("data"))
			intent.setData(Uri.parse(json.optString("data")));
		JSONObject extras = json.optJSONObject("extras");
		if (extras != null)
			for (Iterator keys = extras.keys(); keys.hasNext();) {
				String key = (String) keys.next();
				// optString turns each extra value into a string, so a JSON number 5 arrives as
				// the string extra "5".
				intent.putExtra(key, extras.optString(key));
			}
	}

	public Intent getIntent() {
		return intent;
	}
}
