/*
 * One step of a task, read from JSON by fromJson with a back reference to its Task, or filled
 * through setters. Strings read with no fallback become "" when absent, while image, description
 * and note stay null; points defaults to "0" and the package defaults to the owning task's. The
 * done flag and done date are set from outside. refresh() scans the owning task's steps for the
 * latest done day and how many steps share it, then writes both into every step, so
 * getLastSignDate and getSignCount keep old values until refresh runs again.
 */
package com.lf.mm.control.task.model;

import com.fentalix.controler.tools.entry.intent.IntentEntry;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * One step of a task: type "10" (first step), "20" (a follow-up or sign step) or "40" (share).
 */
public final class TaskInfo {
	private String id;
	private String type;
	private String points;
	private String step;
	private String packageName;
	private String name;
	private String image;
	private String downloadUrl;
	private String iconPath;
	private String description;
	private String size;
	private String note;
	private String tag;
	private String mode;
	private String version;
	private String adId;
	private Object extraData;
	private boolean enabled;
	private boolean monitored;
	private boolean done;
	private Date doneDate;
	private long duration;
	private int state;
	private int maxCount;
	private int interval;
	/**
	 * fromJson replaces this with an entry built from the "entry" object; the default built from
	 * null serves steps made without JSON.
	 */
	private IntentEntry entry = new IntentEntry(null);
	private Task task;
	private String lastSignDate;
	private int signCount;

	static TaskInfo fromJson(JSONObject json, Task task) {
		TaskInfo info = new TaskInfo();
		info.task = task;
		info.id = json.optString("id");
		info.type = json.optString("type");
		info.points = json.optString("points", "0");
		info.step = json.optString("step");
		// The step's own package wins, and the task's package fills in when the key is absent.
		info.packageName = json.optString("package", task.getPackageName());
		info.name = json.optString("title");
		// The null fallback keeps an absent image as null, unlike id, type or step, which come
		// back as "".
		info.image = json.optString("image", null);
		info.monitored = json.optBoolean("monitored");
		info.duration = json.optLong("duration");
		info.description = json.optString("description", null);
		info.note = json.optString("note", null);
		info.maxCount = json.optInt("max_count");
		info.interval = json.optInt("interval");
		info.entry = new IntentEntry(json.optJSONObject("entry"));
		return info;
	}

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPoints() {
		return points;
	}

	public void setPoints(String points) {
		this.points = points;
	}

	public String getStep() {
		return step;
	}

	public void setStep(String step) {
		this.step = step;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getTitle() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage() {
		return image;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getAdId() {
		return adId;
	}

	public Object getExtraData() {
		return extraData;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isMonitored() {
		return monitored;
	}

	public boolean isDone() {
		return done;
	}

	/**
	 * Same flag as isDone.
	 */
	public boolean isCompleted() {
		return done;
	}

	public void setDone(boolean done) {
		this.done = done;
	}

	public void setDoneDate(Date doneDate) {
		this.doneDate = doneDate;
	}

	/** The done date as "yyyy/MM/dd", "" when there is none. */
	public String getDoneDay() {
		// The fixed, zero-padded fields make string order match date order, which refresh relies
		// on when it compares days.
		return doneDate == null ? "" : new SimpleDateFormat("yyyy/MM/dd").format(doneDate);
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getMaxCount() {
		return maxCount;
	}

	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}

	public int getInterval() {
		return interval;
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}

	public IntentEntry getEntry() {
		return entry;
	}

	public Task getTask() {
		return task;
	}

	public void setTask(Task task) {
		this.task = task;
	}

	/** The last day ("yyyy/MM/dd") a step of this task was signed, as of the last refresh(). */
	public String getLastSignDate() {
		return lastSignDate;
	}

	/** How many steps of this task were signed on getLastSignDate(). */
	public int getSignCount() {
		return signCount;
	}

	/** Re-reads the sign state of every step of the task from the steps' done days. */
	public void refresh() {
		// A step with no owning task counts only itself.
		List infos = task == null ? Collections.singletonList(this) : task.getTaskInfos();
		String last = "";
		int count = 0;
		for (Object o : infos) {
			String day = ((TaskInfo) o).getDoneDay();
			// A later day restarts the count. For steps done on day A, on a later day B, on day B
			// again and one not done, last ends as B with count 2.
			if (day.compareTo(last) > 0) {
				last = day;
				count = 0;
			}
			// The empty check keeps undone steps out of the count, so when no step is done, last
			// stays "" and count stays 0.
			if (!day.equals("") && day.equals(last))
				count++;
		}
		// A second pass writes the same result into every step, not only into this one.
		for (Object o : infos) {
			((TaskInfo) o).lastSignDate = last;
			((TaskInfo) o).signCount = count;
		}
	}
}
