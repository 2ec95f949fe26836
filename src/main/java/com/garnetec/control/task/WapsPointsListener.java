/*
 * Callback from a points-wall SDK. On update it turns the stored points, counted in hundredths,
 * into a decimal string and looks up a matching installed non-system package for its version and
 * label. It uses the given label if there is one; otherwise it saves the found label and package
 * through FileUtil and logs an event. It builds a minimal Task and TaskInfo pair on the wall if
 * none exists, updates its version, name and package, and submits addPoints with platform "waps"
 * and WapsPointsCallback. On failure it posts WapsFailedRunnable on the wall's handler when a
 * listener is set.
 */
package com.garnetec.control.task;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.lf.mm.control.money.FileUtil;
import com.lf.mm.control.money.MoneyManager;
import com.lf.mm.control.task.model.Task;
import com.lf.mm.control.task.model.TaskInfo;
import com.lf.mm.control.task.tool.ApkTool;
import com.lfwx.tools.UpdatePointsListener;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

final class WapsPointsListener implements UpdatePointsListener {
	private final String label;
	private final int points;
	private final String packageName;
	TaskWapsWall wall;

	WapsPointsListener(TaskWapsWall wall, String packageName, String label, int points) {
		this.wall = wall;
		this.packageName = packageName;
		this.label = label;
		this.points = points;
	}

	@Override
	public void getUpdatePoints(String currencyname, int pointtotal) {
		// At most two decimals with trailing zeros dropped: points 250 give "2.5" and 1234 give
		// "12.34". The SDK's currency name and total are not used.
		DecimalFormat df = new DecimalFormat("###.##");
		double result = points / 100d;
		String format = df.format(result);
		// These defaults remain when the package is missing or is a system app.
		String version = "1.0";
		String label = "";
		List<PackageInfo> pkgList = (wall.context.getPackageManager()).getInstalledPackages(0);
		// With no installed-package list, nothing is submitted.
		if ((pkgList == null) || (pkgList.size() == 0)) {
			return;
		}
		for (int i = 0; i < pkgList.size(); i++) {
			PackageInfo pi = pkgList.get(i);
			boolean userApp = (pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0; // 非系统应用
			if (userApp) {
				if (pi.packageName.equals(this.packageName)) {
					version = pi.versionName;
					label = (pi.applicationInfo.loadLabel(wall.context.getPackageManager())).toString();
					break;
				}
			}
		}
		// A supplied label wins; only when it is null is the looked-up label saved and the event
		// logged.
		if (this.label != null) {
			label = this.label;
		} else {
			FileUtil.saveString(wall.context, wall.context.getString(com.fentalix.tool.R.string(wall.context, "jh_name")), label);
			FileUtil.saveString(wall.context, wall.context.getString(com.fentalix.tool.R.string(wall.context, "")), this.packageName);// 激话包名
			MobclickAgent.onEvent(wall.context, wall.context.getString(com.fentalix.tool.R.string(wall.context, "platform_jh")), "");
		}
		// The TaskInfo is created once on the wall and reused by later updates, which only
		// overwrite its version, name and package.
		if (wall.task == null) {
			Task task = new Task();
			task.setEnabled(true);
			task.setMode("1");
			task.setPackageName(this.packageName);
			task.setPlatform("");
			task.setTool(new ApkTool(wall.context));
			task.setType(5);
			wall.task = new TaskInfo();
			wall.task.setMode("1");
			wall.task.setEnabled(true);
			wall.task.setTask(task);
			List<TaskInfo> taskList = new ArrayList<>();
			taskList.add(wall.task);
			task.setTaskInfos(taskList);
		}
		wall.task.setVersion(version);
		wall.task.setName(label);
		wall.task.setPackageName(this.packageName);
		MoneyManager.getInstance(wall.context)
				.addPoints(wall.task, format, false, "waps", new WapsPointsCallback(this));
	}

	@Override
	public void getUpdatePointsFailed(String error) {
		if (wall.listener != null) {
			wall.handler.post(new WapsFailedRunnable(this));
		}
	}
}
