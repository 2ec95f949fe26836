/*
 * Sends the user to an app market's detail page for the task's package and grants a reward if they
 * stay long enough. execute reads the "package" and "platform" extras, picks the first platform
 * key mapped in CHANNEL_PACKAGES, and starts that market's activity. On API levels above 14 it
 * stores a static PraiseRecord with the start time. onResume later compares the elapsed SaveTime
 * clock with timeoutMillis and either asks MoneyManager for the reward or posts
 * PraiseTooShortRunnable. On older levels a PraiseCheckThread takes over the checking, and
 * hasMarketApp reports whether any mapped market is installed.
 */
package com.garnetec.control.task;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.lf.controler.tools.SaveTime;
import com.lf.mm.control.money.FileUtil;
import com.lf.mm.control.money.MoneyManager;
import com.lf.mm.control.task.model.TaskInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PraiseTask extends BaseTask {
	/**
	 * Maps a platform key to a market package name. The map is raw-typed, so each lookup is cast
	 * to String.
	 */
	public static final Map CHANNEL_PACKAGES = new HashMap<>();

	static {
		CHANNEL_PACKAGES.put("", "com.wandoujia.phoenix2");
		CHANNEL_PACKAGES.put("qq", "com.tencent.android.qqdownloader");
		CHANNEL_PACKAGES.put("360", "");
		CHANNEL_PACKAGES.put("baidu", "com.baidu.appsearch");
		CHANNEL_PACKAGES.put("", "");
		CHANNEL_PACKAGES.put("hiapk", "com.hiapk.marketpho");
		CHANNEL_PACKAGES.put("91", "com.dragon.android.pandaspace");
	}

	public PraiseTask(Context context) {
		super(context);
	}

	TaskListener listener;
	/**
	 * Minimum stay in the market before a reward is requested: 20000 ms, i.e. 20 seconds.
	 */
	long timeoutMillis = 20000L;

	// 保存好评渠道对应的应用名称
	static void saveChannelRecord(PraiseTask praiseTask, String channel, String packageName) {
		try {
			// On success the packageName parameter is overwritten with the app's label; when the
			// app is not installed, the package name itself is saved.
			ApplicationInfo applicationInfo = praiseTask.context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
			packageName = praiseTask.context.getPackageManager().getApplicationLabel(applicationInfo).toString();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String key;
		if ("360".equals(channel)) {
			key = praiseTask.context.getResources().getString(com.fentalix.tool.R.string(praiseTask.context, "task_praise_channel_360"));
		} else if ("91".equals(channel)) {
			key = praiseTask.context.getResources().getString(com.fentalix.tool.R.string(praiseTask.context, "task_praise_channel_91"));
		} else if ("baidu".equals(channel)) {
			key = praiseTask.context.getResources().getString(com.fentalix.tool.R.string(praiseTask.context, "task_praise_channel_baidu"));
		} else if ("".equals(channel)) {
			key = praiseTask.context.getResources().getString(com.fentalix.tool.R.string(praiseTask.context, "task_praise_channel_goapk"));
		} else if ("hiapk".equals(channel)) {
			key = praiseTask.context.getResources().getString(com.fentalix.tool.R.string(praiseTask.context, "task_praise_channel_hiapk"));
		} else if ("qq".equals(channel)) {
			key = praiseTask.context.getResources().getString(com.fentalix.tool.R.string(praiseTask.context, "task_praise_channel_qq"));
		} else if ("".equals(channel)) {
			key = praiseTask.context.getResources().getString(com.fentalix.tool.R.string(praiseTask.context, "task_praise_channel_wdj"));
		} else {
			// An unknown channel leaves key null, and nothing is saved.
			key = null;
		}
		if (key != null) {
			FileUtil.saveString(praiseTask.context, key, packageName);
		}
	}

	/**
	 * Returns false without a "package" extra. Otherwise it collects the packages of all
	 * activities in CATEGORY_APP_MARKET and returns true as soon as some platform key's mapped
	 * market is among them.
	 */
	public static boolean hasMarketApp(Context context, TaskInfo task) {
		String packege = task.getEntry().getIntent().getStringExtra("package");
		if (packege == null)
			return false;

		String[] marketKey = getPlatformKeys(task);

		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_APP_MARKET);
		List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.GET_INTENT_FILTERS);
		String[] markets;
		// A null query result is treated as no installed markets.
		if (list != null) {
			int size = list.size();
			markets = new String[size];
			for (int i = 0; i < size; i ++) {
				markets[i] = list.get(i).activityInfo.packageName;
			}
		} else {
			markets = new String[0];
		}

		for (String key : marketKey) {
			String market = (String) CHANNEL_PACKAGES.get(key);
			if (market != null) {
				boolean ok = false;
				int count = markets.length;
				for (int i = 0; i < count; i ++) {
					if (market.equals(markets[i])) {
						ok = true;
						break;
					}
				}
				if (ok) { //有市场应用了
					return true;
				}
			}
		}
		return false;
	}

	private static String[] getPlatformKeys(TaskInfo task) {
		String key = task.getEntry().getIntent().getStringExtra("platform");
		if (key != null)
			key = key.trim();
		if (key == null)
			return new String[] {};

		// split takes a regex, so the pipe is escaped; "qq|baidu" becomes {"qq", "baidu"}. A
		// missing extra gives an empty array, so callers' loops do nothing.
		return key.split("\\|");
	}

	@Override
	public void onResume() {
		// Acts only when the stored record holds this same TaskInfo instance; the comparison is by
		// reference.
		if (Build.VERSION.SDK_INT > 14 && lastRecord != null && lastRecord.task == task) {
			final Handler handler = new Handler(Looper.getMainLooper());
			long timeout = this.timeoutMillis;

			// Elapsed time since the market was opened, on the SaveTime clock. For example, a
			// start at 100000 and now at 125000 gives 25000, which is at least 20000, so the
			// reward is requested.
			long consume = SaveTime.getInstance(context).currentTimeMillis() - lastRecord.startTime;

			if (consume >= timeout) {
				MoneyManager.getInstance(this.context).addReward(lastRecord.task, new PraiseRewardCallback(this, handler));
			} else {
				handler.post(new PraiseTooShortRunnable(this));
			}
		}
	}

	/**
	 * Static, so only the most recent praise launch across all instances is remembered; each
	 * launch replaces it.
	 */
	static PraiseRecord lastRecord;

	@Override
	public void execute(Context context) {
		String pack = task.getEntry().getIntent().getStringExtra("package");
		if (pack != null) {
			task.setPackageName(pack);
			String packageName = task.getPackageName();
			String[] marketKey = getPlatformKeys(task);
			for (String key : marketKey) {
				// Empty or null keys from stray pipes are skipped.
				if (key == null || "".equals(key))
					continue;
				String market = (String) CHANNEL_PACKAGES.get(key);
				if (market != null) {
					Uri uri = Uri.parse("market://details?id=" + packageName);
					Intent intent = new Intent();
					intent.setData(uri);
					intent.setPackage(market);
					this.context.startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
					if (Build.VERSION.SDK_INT > 14) {
						PraiseRecord record = new PraiseRecord(this);
						record.task = task;
						record.startTime = SaveTime.getInstance(this.context).currentTimeMillis();
						lastRecord = record;
					} else {
						Thread thread = new PraiseCheckThread(this, market, key, packageName);
						thread.start();
					}
					// Only the first mapped market is opened; the remaining keys are ignored.
					return;
				}
			}
		}
	}

	@Override
	public void setListener(TaskListener listener) {
		this.listener = listener;
	}
}
