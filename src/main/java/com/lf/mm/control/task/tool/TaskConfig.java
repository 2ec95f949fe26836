/*
 * Reads per-source settings from string resources named "task_" + the lower-cased source name +
 * "_" + setting. For example, source "Apk" with setting "max_count" reads task_apk_max_count.
 * Numbers are parsed on each call, so a non-numeric resource throws NumberFormatException.
 */
package com.lf.mm.control.task.tool;

import android.content.Context;

import com.fentalix.tool.R;

/**
 * Points, durations and labels per task source, read from the string resources
 * task_<source name in lower case>_<setting> (strings_sources.xml).
 */
final class TaskConfig {
	private static TaskConfig instance;
	private final Context context;

	private TaskConfig(Context context) {
		this.context = context;
	}

	static synchronized TaskConfig getInstance(Context context) {
		if (instance == null)
			instance = new TaskConfig(context.getApplicationContext());
		return instance;
	}

	private String get(BaseTask source, String setting) {
		return context.getString(R.string(context, "task_" + source.getName().toLowerCase() + "_" + setting));
	}

	ChannelInfo getChannelInfo(BaseTask source) {
		return new ChannelInfo(get(source, "first_tag"), get(source, "follow_tag"),
				get(source, "first_description"));
	}

	double getFirstPoints(BaseTask source) {
		return Double.parseDouble(get(source, "first_points"));
	}

	double getFollowPoints(BaseTask source) {
		return Double.parseDouble(get(source, "follow_points"));
	}

	long getFirstDuration(BaseTask source) {
		return Long.parseLong(get(source, "first_duration"));
	}

	int getMaxCount(BaseTask source) {
		return Integer.parseInt(get(source, "max_count"));
	}
}
