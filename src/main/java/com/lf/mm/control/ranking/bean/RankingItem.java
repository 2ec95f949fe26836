/*
 * One ranking entry read from the server's JSON with defaults, so missing keys never throw.
 */
package com.lf.mm.control.ranking.bean;

import org.json.JSONObject;

/**
 * One entry of the server's ranking list.
 */
public final class RankingItem {

	public static final int TYPE_SHAI_DAN = 1;

	private int type;
	private String name;
	private String money;
	private String imageUrl;
	private String awarded;

	public static RankingItem fromJson(JSONObject json) {
		RankingItem item = new RankingItem();
		item.type = json.optInt("type");
		item.name = json.optString("name");
		item.money = json.optString("money");
		// Null when absent; the other strings default to "".
		item.imageUrl = json.optString("image_url", null);
		item.awarded = json.optString("awarded");
		return item;
	}

	public int getType() {
		return type;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getAwarded() {
		return awarded;
	}

	@Override
	public String toString() {
		// Name "A" and money "5" give "A  5".
		return name + "  " + money;
	}
}
