/*
 * Posts a "tasks" or "records" request through ServerRequest, then turns the answered JSON array
 * into a list of Task or TaskRecord objects before calling back. The records request carries the
 * user's parameters from AccountManager; the tasks request sends an empty object. One shared
 * instance keeps the application context, which also builds each ApkTool.
 */
package com.lf.mm.control.task.tool;

import android.content.Context;

import com.lf.mm.control.account.AccountManager;
import com.lf.mm.control.core.Callback;
import com.lf.mm.control.request.ServerRequest;
import com.lf.mm.control.task.model.Task;
import com.lf.mm.control.task.model.TaskRecord;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Loads the server's task list, and the logged-in user's records, as model objects. */
public final class TaskExecutor {
	private static TaskExecutor instance;
	private final Context context;

	private TaskExecutor(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized TaskExecutor getInstance(Context context) {
		if (instance == null)
			instance = new TaskExecutor(context);
		return instance;
	}

	public void requestTasks(Callback callback) {
		ServerRequest.post(context, "tasks", new JSONObject(), new ListCallback(false, callback));
	}

	public void requestRecords(Callback callback) {
		ServerRequest.post(context, "records", AccountManager.getInstance(context).userParams(), new ListCallback(true, callback));
	}

	/** Turns the answered JSON array into a List of Task (an "apk" tool opens the task's app) or TaskRecord. */
	private final class ListCallback implements Callback {
		private final boolean records;
		private final Callback callback;

		ListCallback(boolean records, Callback callback) {
			this.records = records;
			this.callback = callback;
		}

		@Override
		public void onFailure(int code, String message) {
			callback.onFailure(code, message);
		}

		@Override
		public void onSuccess(Object result) {
			List list = new ArrayList();
			try {
				// An answer that is not a JSONArray, or any entry that is not an object, fails the
				// whole list with code -2; no partial list is delivered.
				JSONArray array = (JSONArray) result;
				for (int i = 0; i < array.length(); i++) {
					JSONObject json = array.getJSONObject(i);
					if (records) {
						list.add(TaskRecord.fromJson(json));
					} else {
						Task task = Task.fromJson(json);
						// Only tool "apk" gets a tool; other tasks keep a null tool.
						if ("apk".equals(json.optString("tool")))
							task.setTool(new ApkTool(context));
						list.add(task);
					}
				}
			} catch (JSONException | ClassCastException e) {
				callback.onFailure(-2, "bad answer: " + e.getMessage());
				return;
			}
			// Reached only when the loop finished, so the callback gets either the failure or the
			// list, never both.
			callback.onSuccess(list);
		}
	}
}
