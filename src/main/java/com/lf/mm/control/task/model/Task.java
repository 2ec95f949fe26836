/*
 * Model of one task read from a server JSON object. fromJson copies the scalar fields, keeps the
 * platform as its name string, and builds one TaskInfo per entry of "infos", each pointing back at
 * this task. setPlatform may later replace the name with a BaseTask, and getPlatformName turns
 * either form into a name. The tool is never read from JSON; TaskExecutor sets an ApkTool for tool
 * "apk". The step list is handed out live, so TaskInfo.refresh sees any edits made through it.
 */
package com.lf.mm.control.task.model;

import com.lf.mm.control.task.tool.BaseTask;
import com.lf.mm.control.task.tool.WapsTask;
import com.lf.mm.control.task.tool.TaskTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A task: its steps (TaskInfo), its platform (a name, or the task source that made it) and the
 * tool that runs it.
 */
public final class Task {
	private String id;
	private String title;
	private String summary;
	private String packageName;
	private String iconPath;
	private String mode;
	private boolean enabled;
	private int type;
	private double points;
	private Object platform;
	private TaskTool tool;
	/**
	 * Raw list of TaskInfo objects; TaskInfo.refresh casts every element to TaskInfo.
	 */
	private List taskInfos = new ArrayList();
	private final List<String> imageUrls = new ArrayList<>();

	public static Task fromJson(JSONObject json) {
		Task task = new Task();
		task.id = json.optString("id");
		task.title = json.optString("title");
		task.summary = json.optString("summary");
		// Set before the steps are built, because each step falls back to the task's package.
		task.packageName = json.optString("package");
		task.type = json.optInt("type");
		// A missing or non-numeric value gives 0.
		task.points = json.optDouble("points", 0);
		task.platform = json.optString("platform");
		JSONArray infos = json.optJSONArray("infos");
		// A missing "infos" array leaves the step list empty.
		for (int i = 0; infos != null && i < infos.length(); i++)
			task.taskInfos.add(TaskInfo.fromJson(infos.optJSONObject(i), task));
		return task;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getIcon() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public double getPoints() {
		return points;
	}

	public void setPoints(double points) {
		this.points = points;
	}

	/** A platform name (String) or the task source (BaseTask) the task came from. */
	public Object getPlatform() {
		return platform;
	}

	public void setPlatform(Object platform) {
		this.platform = platform;
	}

	/**
	 * Returns a fixed name for a WapsTask source and the source's own name for another BaseTask.
	 * Any other object gives its string form, and null gives "".
	 */
	public String getPlatformName() {
		if (platform instanceof WapsTask)
			return "万普"; // the name WapsAdLoadListener reads this source's records under
		if (platform instanceof BaseTask)
			return ((BaseTask) platform).getName();
		return platform == null ? "" : platform.toString();
	}

	public TaskTool getTool() {
		return tool;
	}

	public void setTool(TaskTool tool) {
		this.tool = tool;
	}

	/** The live list of steps. */
	public List getTaskInfos() {
		return taskInfos;
	}

	public void setTaskInfos(List taskInfos) {
		this.taskInfos = taskInfos;
	}

	public void addImageUrl(String url) {
		imageUrls.add(url);
	}
}
