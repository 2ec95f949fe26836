/*
 * Runs a daily sign-in task. execute checks that the target app is installed, then decides whether
 * a sign-in is due by comparing today's date with the first step's last sign date. It launches the
 * app, then branches on the platform to an offer-wall SDK, a DevInit download, a DOW download, or
 * TaskMonitor plus a background SignCheckRunnable. User notices are posted on a main-thread
 * handler, addSignReward picks between addPoints and addReward, and setTask refreshes the task at
 * once.
 */
package com.garnetec.control.task;

import aga.fdf.grd.os.df.AppSummaryObject;
import aga.fdf.grd.os.df.DiyOfferWallManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import cn.dow.android.DOW;

import com.hualfling.AdType;
import com.hualfling.DevInit;
import com.lf.controler.tools.ApkUtil;
import com.lf.mm.control.money.FileUtil;
import com.lf.mm.control.money.MoneyManager;
import com.lf.mm.control.task.model.TaskInfo;
import com.lf.mm.control.task.tool.ApkTool;
import com.lf.mm.control.task.tool.TaskCache;
import com.lf.mm.control.task.tool.TaskMonitor;
import com.fentalix.controler.tools.entry.intent.IntentEntry;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class SignTask extends BaseTask {
	TaskListener callback;
	MoneyManager moneyManager;
	/**
	 * Bound to the main looper, so notifier runnables run on the UI thread.
	 */
	Handler handler;

	public SignTask(Context context) {
		super(context);
		moneyManager = MoneyManager.getInstance(this.context);
		handler = new Handler(Looper.getMainLooper());
	}

	// 按平台提交签到奖励
	static void addSignReward(SignTask signTask, TaskInfo taskInfo) {
		// One platform value goes through addPoints with the task's points, a flag that is true
		// when the type is "10", the platform name and SignPointsCallback. Every other platform
		// uses addReward with SignRewardCallback.
		if (taskInfo.getTask().getPlatform().equals("")) {
			signTask.moneyManager.addPoints(taskInfo, taskInfo.getPoints(), Boolean.valueOf("10".equals(taskInfo.getType())), taskInfo.getTask().getPlatform(), new SignPointsCallback(signTask, taskInfo));
		} else {
			signTask.moneyManager.addReward(taskInfo, new SignRewardCallback(signTask, taskInfo));
		}
	}

	@Override
	public void execute(Context context) {
		MobclickAgent.onEvent(this.context, this.context.getString(com.fentalix.tool.R.string(this.context, "platform_sign_info")), "begin");
		Intent intent = ApkUtil.getLaunchIntent(this.context, this.task.getPackageName());
		// A null launch intent means the target app is not installed.
		boolean existApp = !(intent == null);
		if (!existApp) {
			MobclickAgent.onEvent(this.context, this.context.getString(com.fentalix.tool.R.string(this.context, "platform_sign_info")), this.task.getTask().getPlatform() + "");
			handler.post(new SignNotInstalledNotifier(this));
			return;
		}
		boolean beginSign = false;
		try {
			// The first step carries the last sign date; an empty list or any other exception in
			// this block leaves beginSign false, so the task is reported as too early.
			TaskInfo firstStep = (TaskInfo) this.task.getTask().getTaskInfos().get(0);
			// 与库中日期比较是否相等
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
			long nowtime = FileUtil.getCurrentDate(this.context).getTime();
			String logTime = formatter.format(new Date(nowtime));
			String dbTime = firstStep.getLastSignDate();
			// A sign-in is due when today's "yyyy/MM/dd" string differs from the stored one, or
			// when it matches and the sign count is still 0. A matching date with a count of 2 is
			// not due.
			if(!logTime.equals(dbTime)) {
				beginSign = true;
			}
			if (logTime.equals(dbTime) && task.getSignCount() == 0) {
				beginSign = true;
			}
		} catch (Exception e) {
		}
		if (!beginSign) {
			MobclickAgent.onEvent(this.context, this.context.getString(com.fentalix.tool.R.string(this.context, "platform_sign_info")), this.task.getTask().getPlatform()+ "_fail_签到时间条件不够");
			handler.post(new SignTooEarlyNotifier(this));
			return; 
		}
		////////////////////////////////////////////////////////////////////////
		if (this.task.getTask().getTool() instanceof ApkTool) {
			Context ctx = this.context;
			IntentEntry entry = this.task.getEntry();
			String packageName = entry.getIntent().getPackage();
			if (ApkUtil.isInstall(ctx, packageName)) {
				String fullClassName = entry.getIntent().getComponent() == null ? null : entry.getIntent().getComponent().getClassName().trim();
				String uri = entry.getIntent().getStringExtra("uri");
				// 判断存在activity
				if ((fullClassName != null) && !"".equals(fullClassName.trim()) && !"null".equals(fullClassName)) {
					ctx.getApplicationContext().startActivity(entry.getIntent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				} else if ((uri != null) && !"".equals(uri) && !"null".equals(uri)) {
					if (ApkUtil.isInstall(ctx, packageName)) {
						try {
							Uri data = Uri.parse(uri);
							ctx.startActivity(new Intent(Intent.ACTION_VIEW, data).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).setPackage(packageName));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else {
					intent = ApkUtil.getLaunchIntent(ctx, packageName);
					intent.fillIn(entry.getIntent(), Intent.FILL_IN_ACTION | Intent.FILL_IN_DATA | Intent.FILL_IN_CATEGORIES | Intent.FILL_IN_SOURCE_BOUNDS);
					ctx.getApplicationContext().startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				}
			}
		} else {
			// Other tools reuse the launch intent found at the start of execute.
			this.context.getApplicationContext().startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
		///////////////////////////////////////////////////////////////////
		if ("".equals(task.getTask().getPlatform())) {
			// The extra data must be an AppSummaryObject here, and the context an Activity.
			AppSummaryObject object = (AppSummaryObject) task.getExtraData();
			if (object != null) {
				DiyOfferWallManager.getInstance(this.context).openOrDownloadApp((Activity)this.context, object);
			}
			return;
		} else if ("".equals(task.getTask().getPlatform())) {
			AdType adType = null;
			// Extra data "0", "1" or "2" selects the ad list type; any other value skips the
			// download.
			if ("0".equals(task.getExtraData())) {
				adType = AdType.ADSIGNTASKLIST;
			} else if ("1".equals(task.getExtraData()))  {
				adType = AdType.ADTIMETASKLIST;
			} else if ("2".equals(task.getExtraData())) {
				adType = AdType.ADINSTALLTASKLIST;
			}
			
			if (adType != null) {
				// The task is cached under a constant key before the download starts.
				TaskCache.getInstance(this.context).put("", task);
				DevInit.download(this.context, task.getId(), adType, new SignDownloadListener(this));
			}
			return;
		} else if ("".equals(task.getTask().getPlatform())) {
			TaskCache.getInstance(this.context).put("", task);
			DowTaskManager.getInstance(this.context).setListener(callback);
			DowTaskManager.getInstance(this.context).setTask(task);
			// The ad id is parsed as an integer; a non-numeric value throws NumberFormatException.
			DOW.getInstance(this.context).download(this.context, Integer.valueOf(task.getAdId()), task.getPackageName());
			return;
		} else {
			if ("".equals(task.getTask().getPlatform())) {
				// For these platforms the shared running set blocks a second launch. The key is
				// added here and is not removed in this class.
				if(isRunning()) {
					return;
				}
				markRunning();
			} else if ("".equals(task.getTask().getPlatform()) || "".equals(task.getTask().getPlatform())) {
				if (isRunning()) {
					return;
				}
				markRunning();
			}
			TaskMonitor.getInstance(this.context).start(task);
			scheduleSignCheck();
		}
	}
	
	/**
	 * Refreshes the task and starts a named thread running SignCheckRunnable with a delay value of
	 * 1000; any exception from either step is swallowed.
	 */
	private void scheduleSignCheck() {
		try {
			this.task.refresh();
			long delay = 1000;
			Thread t = new Thread(new SignCheckRunnable(this, delay, this.context));
			t.setName("签到任务检查");
			t.start();
		} catch (Exception exception) {
		}
	}

	@Override
	public void onResume() {
	}

	@Override
	public void setListener(TaskListener listener) {
		this.callback = listener;
	}
	
	@Override
	public void setTask(TaskInfo task) {
		super.setTask(task);
		// Refreshes right after binding, so a null task throws here.
		this.task.refresh();
	}
}
