package com.lf.mm.control.task.tool;

/**
 * The tags and first-step description a task source gives its steps.
 */
final class ChannelInfo {
	private final String firstTag;
	private final String followTag;
	private final String firstDescription;

	ChannelInfo(String firstTag, String followTag, String firstDescription) {
		this.firstTag = firstTag;
		this.followTag = followTag;
		this.firstDescription = firstDescription;
	}

	String getFirstTag() {
		return firstTag;
	}

	String getFollowTag() {
		return followTag;
	}

	String getFirstDescription() {
		return firstDescription;
	}
}
