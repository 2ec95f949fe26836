/*
 * Supplies tasks from the Waps ad library, AppConnect. start runs once per instance: it
 * initializes AppConnect with a key, then requests server tasks, which WapsTaskListener turns into
 * per-package step templates in tasksById, and then task records, which WapsAdLoadListener stores
 * in adTasks or flags as failed through loadFailed. convertAds turns ad infos into AdItems and
 * saves them; getNewTasks and fetchTasks build Task objects from offered and stored items, one
 * TaskInfo per step, marking steps done from the records. Without usable records only one-step
 * tasks are produced.
 */
package com.lf.mm.control.task.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;

import com.lf.controler.tools.SoftwareData;
import com.lf.mm.control.core.Callback;
import com.lf.controler.tools.ApkUtil;
import com.lf.mm.control.money.FileUtil;
import com.lf.mm.control.task.model.Task;
import com.lf.mm.control.task.model.TaskInfo;
import com.lf.mm.control.task.model.TaskRecord;
import com.lfwx.tools.AdInfo;
import com.lfwx.tools.AppConnect;
import com.fentalix.tool.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class WapsTask extends BaseTask {

	/**
	 * The key from resources is the default start uses when the BOBO_ID meta-data value is null or
	 * empty.
	 */
	public WapsTask(Context ctx) {
		super(ctx);
		appKey = "YOUR_WAPS_APP_KEY";
		appKey = ctx.getResources().getString(
				R.string(ctx, "ssmm_ad_key_wp"));
		tasksById = new HashMap();
	}

	/**
	 * Reads adTasks, so it must only run once records are loaded; both paths into buildTasks check
	 * adTasks is non-null first. Returns every record of the package, possibly none.
	 */
	private List getRecordsByPackage(String pkg) {
		List records = new ArrayList();
		TaskRecord record;
		for (Iterator iterator = adTasks.iterator(); iterator.hasNext(); ) {
			record = (TaskRecord) iterator.next();
			if (record.getPackageName().equals(pkg)) {
				records.add(record);
			}
		}
		return records;
	}

	/**
	 * Converts each AdInfo to an AdItem with HTML stripped from the description, a cached icon
	 * file and the image URLs, then writes all items as JSON under waps/src so later calls can
	 * load them as stored ads.
	 */
	List convertAds(List infos) {
		List tasks = new ArrayList();
		AdInfo info;
		for (Iterator iterator = infos.iterator(); iterator.hasNext();) {
			info = (AdInfo) iterator.next();
			info.getAdName();
			AdItem item = new AdItem();
			item.setDescription(Html.fromHtml(info.getDescription()).toString().trim());
			item.setDownloadUrl(info.getDownUrl());
			item.setFileSize(info.getFilesize());
			Bitmap bitmap = info.getAdIcon();
			File sd = FileUtil.getStorageDir(getContext());
			File iconFile = new File(sd, "/waps/"
					+ info.getAdId());
			iconFile.getParentFile().mkdirs();
			// length() is 0 for a missing file too, so the icon is written when absent or empty
			// and reused otherwise.
			if (iconFile.length() == 0L) {
				try {
					// Without a cached icon, an ad whose bitmap is unusable is left out
					if (bitmap == null || bitmap.isRecycled())
						continue;
					FileOutputStream out = new FileOutputStream(iconFile);
					bitmap.compress(Bitmap.CompressFormat.PNG,
							75, out);
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			item.setIconPath(iconFile.getAbsolutePath());
			item.setAdPackage(info.getAdPackage());
			for (String url : info.getImageUrls())
				item.getImageUrls().add(url);

			item.setVersion(info.getVersion());
			item.setName(info.getAdName());
			item.setPackageName(info.getAdPackage());
			tasks.add(item);
		}

		// Only items that reached the list are saved, so an ad skipped for an unusable icon leaves
		// no JSON file.
		File dir = new File(FileUtil
				.getStorageDir(getContext())
				+ "/waps/src");
		dir.mkdirs();
		for (Iterator iterator = tasks.iterator(); iterator.hasNext();) {
			AdItem item = (AdItem) iterator.next();
			BaseTask.saveTask(dir, item);
		}
		return tasks;
	}

	/**
	 * Builds one Task per ad item with id "waps_" plus the package. Steps come from the tasksById
	 * template when it has more than one step, otherwise from a fixed three-step plan; records
	 * then mark steps done, and the task's points are the sum of its steps' points.
	 */
	private List buildTasks(List ads) {
		List tasks = new ArrayList();
		TaskConfig config = TaskConfig
				.getInstance(getContext());
		ChannelInfo channelInfo = config.getChannelInfo(this);
		long firstDayPoints = config.getFirstDuration(this);
		for (Iterator iterator = ads.iterator(); iterator.hasNext();) {
			AdItem item = (AdItem) iterator.next();
			double pointsOfConfirm = config.getFollowPoints(this);
			int max = config.getMaxCount(this);
			List records = getRecordsByPackage(item.getPackageName());
			Task task = new Task();
			task.setSummary(item.getSummary());
			task.setTitle(item.getTitle());
			task.setId("waps_" + item.getPackageName());
			task.setIconPath(item.getIconPath());
			task.setPackageName(item.getPackageName());
			task.setPlatform(this);
			task.setType(1);
			Iterator urlIterator = item.getImageUrls().iterator();
			while (urlIterator.hasNext()) {
				String url = (String) urlIterator.next();
				task.addImageUrl(url);
			}

			List infos = new ArrayList();
			Task template = (Task) tasksById.get(item.getPackageName());
			// A template with one step or none falls through to the fixed plan.
			if (template != null && template.getTaskInfos() != null && template.getTaskInfos().size() > 1) {
				List templateSteps = new ArrayList(template.getTaskInfos());
				// The template's first step supplies only description, duration and note; points,
				// tag and type "10" come from config and channel info, as in the fixed plan.
				TaskInfo firstTemplate = (TaskInfo) templateSteps.remove(0);
				TaskInfo firstInfo = new TaskInfo();
				firstInfo.setPackageName(item.getPackageName());
				firstInfo.setDownloadUrl(item.getDownloadUrl());
				firstInfo.setStep("1");
				firstInfo.setPoints(String.valueOf(config.getFirstPoints(this)));
				firstInfo.setTask(task);
				firstInfo.setIconPath(item.getIconPath());
				firstInfo.setState(-1);
				firstInfo.setType("10");
				firstInfo.setVersion(item.getVersion());
				firstInfo.setTag(channelInfo.getFirstTag());
				firstInfo.setDescription(firstTemplate.getDescription());
				firstInfo.setSize(item.getSize() + "MB");
				firstInfo.setDuration(firstTemplate.getDuration());
				firstInfo.setNote(firstTemplate.getNote());
				// Only the first type "10" record counts: it marks step 1 done with state -3, and
				// if its date fails to parse the step is still done but has no done date.
				for (Iterator recordIterator = records.iterator(); recordIterator.hasNext();) {
					TaskRecord record = (TaskRecord) recordIterator.next();
					if (!record.getType().equals("10"))
						continue;
					firstInfo.setDone(true);
					firstInfo.setState(-3);
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					try {
						firstInfo.setDoneDate(format.parse(record.getDate()));
					} catch (ParseException e) {
						e.printStackTrace();
					}
					break;
				}

				infos.add(firstInfo);
				// Each later template step becomes a type "20" follow step worth pointsOfConfirm,
				// keeping the template's step number, max count, duration, note and interval.
				for (Iterator stepIterator = templateSteps.iterator(); stepIterator.hasNext();) {
					TaskInfo templateInfo = (TaskInfo) stepIterator.next();
					TaskInfo info = new TaskInfo();
					info.setPackageName(item.getPackageName());
					info.setDownloadUrl(item.getDownloadUrl());
					info.setStep(templateInfo.getStep());
					info.setPoints(String.valueOf(pointsOfConfirm));
					info.setTask(task);
					info.setIconPath(item.getIconPath());
					info.setType("20");
					info.setVersion(item.getVersion());
					info.setTag(channelInfo.getFollowTag());
					info.setSize(item.getSize() + "MB");
					info.setDescription(templateInfo.getDescription());
					info.setMaxCount(templateInfo.getMaxCount());
					info.setDuration(templateInfo.getDuration());
					info.setNote(templateInfo.getNote());
					info.setInterval(templateInfo.getInterval());
					infos.add(info);
				}

			} else {
				TaskInfo firstInfo = new TaskInfo();
				firstInfo.setPackageName(item.getPackageName());
				firstInfo.setDownloadUrl(item.getDownloadUrl());
				firstInfo.setStep("1");
				firstInfo.setPoints(String.valueOf(config.getFirstPoints(this)));
				firstInfo.setTask(task);
				firstInfo.setIconPath(item.getIconPath());
				firstInfo.setState(-1);
				firstInfo.setType("10");
				firstInfo.setVersion(item.getVersion());
				firstInfo.setTag(channelInfo.getFirstTag());
				firstInfo.setDescription(channelInfo.getFirstDescription());
				firstInfo.setSize(item.getSize() + "MB");
				// firstDayPoints holds config.getFirstDuration, so it is used as the duration
				// here.
				firstInfo.setDuration(firstDayPoints);
				for (Iterator recordIterator = records.iterator(); recordIterator.hasNext();) {
					TaskRecord record = (TaskRecord) recordIterator.next();
					if (!record.getType().equals("10"))
						continue;
					firstInfo.setDone(true);
					firstInfo.setState(-3);
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					try {
						firstInfo.setDoneDate(format.parse(record.getDate()));
					} catch (ParseException e) {
						e.printStackTrace();
					}
					break;
				}

				infos.add(firstInfo);
				TaskInfo secondInfo = new TaskInfo();
				secondInfo.setPackageName(item.getPackageName());
				secondInfo.setDownloadUrl(item.getDownloadUrl());
				secondInfo.setStep("2");
				secondInfo
						.setPoints(String.valueOf(pointsOfConfirm));
				secondInfo.setTask(task);
				secondInfo.setIconPath(item.getIconPath());
				secondInfo.setType("20");
				secondInfo.setVersion(item.getVersion());
				secondInfo.setTag(channelInfo.getFollowTag());
				secondInfo.setSize(item.getSize() + "MB");
				secondInfo.setDescription("次日体验软件一分钟");
				secondInfo.setMaxCount(max);
				// Follow steps last 60000 ms, one minute; step 3 also gets interval 1.
				secondInfo.setDuration(60000L);
				infos.add(secondInfo);
				TaskInfo thirdInfo = new TaskInfo();
				thirdInfo.setPackageName(item.getPackageName());
				thirdInfo.setDownloadUrl(item.getDownloadUrl());
				thirdInfo.setStep("3");
				thirdInfo
						.setPoints(String.valueOf(pointsOfConfirm));
				thirdInfo.setTask(task);
				thirdInfo.setIconPath(item.getIconPath());
				thirdInfo.setType("20");
				thirdInfo.setVersion(item.getVersion());
				thirdInfo.setTag(channelInfo.getFollowTag());
				thirdInfo.setSize(item.getSize() + "MB");
				thirdInfo.setDescription("第三日体验软件一分钟");
				thirdInfo.setMaxCount(max);
				thirdInfo.setInterval(1);
				thirdInfo.setDuration(60000L);
				infos.add(thirdInfo);
			}
			TaskRecord record;
			// A type "20" record marks done every step whose step string equals the record's; a
			// date that fails to parse leaves the step not done, since setDone follows the parse.
			for (Iterator recordIterator = records.iterator(); recordIterator.hasNext();) {
				record = (TaskRecord) recordIterator.next();
				String type = record.getType();
				if (type.equals("20")) {
					String recordStep = record.getStep();
					Iterator infoIterator = infos.iterator();
					while (infoIterator.hasNext()) {
						TaskInfo info = (TaskInfo) infoIterator.next();
						String infoStep = info.getStep();
						if (recordStep.equals(infoStep)) {
							String dateText = record.getDate();
							SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							try {
								Date doneDate = format.parse(dateText);
								info.setDoneDate(doneDate);
								info.setDone(true);
							} catch (ParseException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}

			task.setTaskInfos(infos);
			double points = 0.0;
			TaskInfo info;
			// Points are added in the loop update after each body assignment, parsing each step's
			// points string back with Double.parseDouble. For example, first points 1.0 and follow
			// points 0.5 give 1.0 + 0.5 + 0.5 = 2.0 in the fixed plan.
			for (Iterator infoIterator = infos.iterator(); infoIterator.hasNext(); points += Double
					.parseDouble(info.getPoints()))
				info = (TaskInfo) infoIterator.next();

			task.setPoints(points);
			tasks.add(task);
		}

		return tasks;
	}

	/**
	 * Returns an empty list for null or empty ads.
	 */
	final List getNewTasks(List ads) {
		List tasks = new ArrayList();
		TaskConfig config = TaskConfig
				.getInstance(getContext());
		ChannelInfo channelInfo = config.getChannelInfo(this);
		long firstDayPoints = config.getFirstDuration(this);
		if (ads != null && ads.size() > 0) {
			// Without usable records, each ad becomes a task with only step 1, worth the first
			// points, and marked done when the package is already installed.
			if (loadFailed || adTasks == null) {
				AdItem item;
				TaskInfo info;
				Task task;
				for (Iterator adIterator = ads.iterator(); adIterator.hasNext(); tasks
						.add(task)) {
					item = (AdItem) adIterator.next();
					task = new Task();
					task.setSummary(item.getSummary());
					task.setTitle(item.getTitle());
					task.setId("waps_" + item.getPackageName());
					task.setPoints(config.getFirstPoints(this));
					task.setIconPath(item.getIconPath());
					task.setPackageName(item.getPackageName());
					task.setPlatform(this);
					task.setType(1);
					Iterator urlIterator = item.getImageUrls().iterator();
					while (urlIterator.hasNext()) {
						String url = (String) urlIterator.next();
						task.addImageUrl(url);
					}

					List infos = new ArrayList();
					info = new TaskInfo();
					info.setPackageName(item.getPackageName());
					info.setDownloadUrl(item.getDownloadUrl());
					info.setStep("1");
					info.setPoints(String.valueOf(config.getFirstPoints(this)));
					info.setTask(task);
					info.setIconPath(item.getIconPath());
					info.setState(-1);
					info.setType("10");
					info.setVersion(item.getVersion());
					info.setTag(channelInfo.getFirstTag());
					info.setDescription(channelInfo.getFirstDescription());
					info.setSize(item.getSize() + "MB");
					info.setDuration(firstDayPoints);
					if (ApkUtil.isInstall(getContext(), item.getPackageName()))
						info.setDone(true);
					infos.add(info);
					task.setTaskInfos(infos);
				}
				return tasks;
			}
			// Otherwise every offered ad is kept, and stored ads saved earlier by convertAds join
			// them by the rule below.
			List storedAds = loadTasks(new File(FileUtil.getStorageDir(getContext())+"/waps/src"));
			List keptAds = new ArrayList();
			Iterator iterator = ads.iterator();
			while (iterator.hasNext()) {
				AdItem ad = (AdItem) iterator.next();
				keptAds.add(ad);
			}
			Iterator storedIterator = storedAds.iterator();
			while (storedIterator.hasNext()) {
				AdItem ad = (AdItem) storedIterator.next();
				boolean isnew = true;
				Iterator offeredIterator = ads.iterator();
				while (offeredIterator.hasNext()) {
					AdItem other = (AdItem) offeredIterator.next();
					if (other.getPackageName().equals(ad.getPackageName())) {
						isnew = false;
						break;
					}
				}
				// A stored ad no longer offered stays while it has records and its
				// first step, if done, is at most seven days old
				if (isnew) {
					List records = getRecordsByPackage(ad.getPackageName());
					if (records != null && records.size() > 0) {
						for (Iterator recordIterator = records.iterator(); recordIterator.hasNext();) {
							TaskRecord record = (TaskRecord) recordIterator.next();
							if (!record.getType().equals("10"))
								continue;
							SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							try {
								Date date = format.parse(record.getDate());
								long time = date.getTime();
								// Whole days come from integer division: 7 days 23 hours gives 7
								// and the ad stays, 8 days gives 8 and it is dropped. Only the
								// first type "10" record is checked; with records but none of that
								// type the ad is kept, and a date that fails to parse drops it.
								if ((FileUtil.getCurrentDate(getContext()).getTime() - time) / 86400000L > 7L)
									isnew = false;
							} catch (ParseException e) {
								e.printStackTrace();
								isnew = false;
							}
							break;
						}
					} else {
						isnew = false;
					}
				}
				if (isnew)
					keptAds.add(ad);
			}

			return buildTasks(keptAds);
		}
		return tasks;
	}

	/**
	 * Builds tasks only from stored ads, and only when records loaded; otherwise returns an empty
	 * list. A task is kept only while its step 1 is done and that done day is at most seven days
	 * back.
	 */
	final List fetchTasks() {
		List result = new ArrayList();

		if (!loadFailed && adTasks != null) {
			List storedAds = loadTasks(new File(FileUtil.getStorageDir(getContext())
					+ "/waps/src"));
			List keptAds = new ArrayList();
			AdItem ad;
			for (Iterator iterator = storedAds.iterator(); iterator.hasNext(); keptAds
					.add(ad)) {
				ad = (AdItem) iterator.next();
			}

			result = buildTasks(keptAds);
			List remove = new ArrayList();
			for (Iterator iterator = result.iterator(); iterator
					.hasNext();) {
				Task task = (Task) iterator.next();
				// Step 1 always exists, because buildTasks adds it first for each task.
				TaskInfo info = (TaskInfo) task.getTaskInfos().get(0);
				if (info.isDone()) {
					String doneDay = info.getDoneDay();
					// A done step without a done day is dropped; a day that fails to parse keeps
					// the task.
					if (doneDay == null || "".equals(doneDay)) {
						remove.add(task);
						continue;
					}
					// getDoneDay is parsed as yyyy/MM/dd, unlike the record dates; elapsed whole
					// days follow the same greater-than-7 rule as getNewTasks.
					SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
					try {
						Date doneDate = format.parse(doneDay);

						long doneTime = doneDate.getTime();

						Date today = FileUtil.getCurrentDate(getContext());
						long todayTime = today.getTime();
						long elapsed = todayTime - doneTime;
						long day = elapsed / 86400000L;

						if (day > 7L)
							remove.add(task);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					continue;
				}
				remove.add(task);
			}

			Task task;
			// Removals are collected first and applied after iterating, since removing from result
			// inside its own iterator loop would throw ConcurrentModificationException.
			for (Iterator iterator = remove.iterator(); iterator.hasNext(); result
					.remove(task))
				task = (Task) iterator.next();

		}
		return result;
	}

	@Override
	public final String getName() {
		return "Waps";
	}

	@Override
	public final void start(Context context, Callback listener) {
		// started is never reset, so later calls on the same instance do nothing.
		if (!started) {
			started = true;
			// Clears earlier load state, so getNewTasks falls back to one-step tasks until the
			// records reply arrives.
			this.adTasks = null;
			this.loadFailed = false;
			Object key = SoftwareData.getMetaData("BOBO_ID", context);
			if (null == key || "".equals(key)) {
				key = appKey;
			}
			AppConnect.getInstance(
					(String) key, "waps", context);
			TaskExecutor executor = TaskExecutor.getInstance(context.getApplicationContext());
			// WapsTaskListener continues the chain and next requests records through
			// WapsAdLoadListener.
			executor.requestTasks(new WapsTaskListener(this, context, listener));
		}
	}

	@Override
	public final void onAttach(TaskInfo info) {
	}

	@Override
	public final void onDetach(TaskInfo info) {
	}

	@Override
	public final boolean isInstalled() {
		// Reports the platform available when the AppConnect class can be loaded by name.
		boolean install = false;
		try {
			Class.forName("com.lfwx.tools.AppConnect");
			System.out.println("WapsTaskTuis.isInstall()");
			install = true;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			install = false;
		}
		return install;
	}

	/**
	 * Transient, so not serialized: this platform's records set by WapsAdLoadListener, null unless
	 * the records request succeeded.
	 */
	transient List adTasks;
	/**
	 * Step templates keyed by package name, filled by WapsTaskListener.
	 */
	transient Map tasksById;
	/**
	 * Set when the records request failed; while set, getNewTasks builds one-step tasks and
	 * fetchTasks returns nothing.
	 */
	transient boolean loadFailed;
	boolean started;
	private String appKey;

	@Override
	public final int getPriority() {
		// The resource must hold an integer, or parseInt throws NumberFormatException.
		return Integer.parseInt(this.getContext().getResources()
				.getString(R.string(getContext(), "priority_waps")));
	}

}
