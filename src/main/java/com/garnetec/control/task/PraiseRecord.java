package com.garnetec.control.task;

import com.lf.mm.control.task.model.TaskInfo;

/** The market visit started by a praise task. */
final class PraiseRecord {
	TaskInfo task;
	long startTime;

	PraiseRecord(PraiseTask praiseTask) {
	}
}
