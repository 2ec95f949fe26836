/*
 * Base for ad-platform task sources: subclasses supply name, start, attach and detach hooks, an
 * install check and a priority, while this class keeps the context and the current task list.
 * Setting a list also records each task's icon in the shared IconCache. saveTask and loadTasks
 * store ad items as one JSON file each in a directory and read them back.
 */
package com.lf.mm.control.task.tool;

import android.content.Context;

import com.lf.mm.control.core.Callback;
import com.lf.mm.control.money.FileUtil;
import com.lf.mm.control.task.model.Task;
import com.lf.mm.control.task.model.TaskInfo;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public abstract class BaseTask implements Serializable {

	private List tasks;
	
	private Context context;
	
	public BaseTask(Context context) {
		this.context = context;
	}

	public abstract String getName();

	public abstract void start(Context context, Callback listener);

	public abstract void onAttach(TaskInfo info);

	public abstract void onDetach(TaskInfo info);

	public abstract boolean isInstalled();
	
	public abstract int getPriority();
	
	/**
	 * Every element must be a Task, or the cast throws ClassCastException; a null list is stored
	 * without touching the icon cache.
	 */
	public void setTasks(List tasks) {
		this.tasks = tasks;
		if (tasks != null) {
			IconCache ic = IconCache.getInstance(context);
			for (Iterator iterator = tasks.iterator(); iterator.hasNext();) {
				Task task = (Task) iterator.next();
				ic.saveIcon(task);
			}
		}
	}

	public List getTasks() {
		return tasks;
	}

	protected static void saveTask(File taskDir, AdItem item) {
		taskDir.mkdirs();
		File file = new File(taskDir, item.getFileName());
		try {
			FileUtil.writeFile(item.toJson().toString(), file, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected List loadTasks(File taskDir) {
		File[] filelist = taskDir.listFiles();
		List loaded = new ArrayList();
		if (filelist != null)
			for (File file : filelist) {
				try {
					String name = file.getName();
					// Only names containing a dot are parsed; a file that fails to read or parse
					// is logged and skipped, so one bad file does not stop the rest.
					if (name.contains(".")) {
						String json = FileUtil.readFile(file);
						loaded.add(new AdItem(new JSONObject(json)));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		// Deduplicates by package name, keeping the first item seen; listFiles order is
		// unspecified, so which of two files for one package survives is not fixed.
		List ads = new ArrayList();
		for (Iterator iterator = loaded.iterator(); iterator.hasNext();) {
			AdItem item = (AdItem) iterator.next();
			String packageName = item.getPackageName();
			boolean unique = true;
			for (Iterator adIterator = ads.iterator(); adIterator.hasNext();) {
				AdItem ad = (AdItem) adIterator.next();
				if (ad.getPackageName().equals(packageName)) {
					unique = false;
					break;
				}
			}

			if (unique) {
				ads.add(item);
			}
		}
		return ads;
	}

	protected final Context getContext() {
		return context;
	}
}
