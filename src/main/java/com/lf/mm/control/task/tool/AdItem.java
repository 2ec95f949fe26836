/*
 * One ad of a task source, kept in fields that round-trip through JSON: the JSON constructor reads
 * the keys toJson writes, and "package" is the only required key. getFileName derives the stored
 * name from the package, so two ads with the same package share one file name. The image url list
 * is returned live, and it is the same list toJson writes out.
 */
package com.lf.mm.control.task.tool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One ad of a task source, saved as JSON under the name getFileName().
 */
final class AdItem {
	private String packageName;
	private String adPackage;
	private String name;
	private String description;
	private String downloadUrl;
	private String size;
	private String iconPath;
	private String version;
	private final List<String> imageUrls = new ArrayList<String>();

	AdItem() {
	}

	AdItem(JSONObject json) throws JSONException {
		// getString throws JSONException when "package" is missing, so no item is built without a
		// file name.
		packageName = json.getString("package");
		// Optional keys become null when absent. JSONObject.put with a null value removes the key,
		// so toJson leaves these keys out and reading them back gives null again.
		adPackage = json.optString("ad_package", null);
		name = json.optString("name", null);
		description = json.optString("description", null);
		downloadUrl = json.optString("download_url", null);
		size = json.optString("size", null);
		iconPath = json.optString("icon", null);
		version = json.optString("version", null);
		JSONArray images = json.optJSONArray("images");
		// A missing "images" array leaves the list empty.
		for (int i = 0; images != null && i < images.length(); i++)
			imageUrls.add(images.getString(i));
	}

	JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("package", packageName);
		json.put("ad_package", adPackage);
		json.put("name", name);
		json.put("description", description);
		json.put("download_url", downloadUrl);
		json.put("size", size);
		json.put("icon", iconPath);
		json.put("version", version);
		// The JSON array is built from the urls present when toJson runs.
		json.put("images", new JSONArray(imageUrls));
		return json;
	}

	/**
	 * A package "com.example.app" gives "com.example.app.json"; a null package gives "null.json".
	 */
	String getFileName() {
		return packageName + ".json";
	}

	String getPackageName() {
		return packageName;
	}

	void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	void setAdPackage(String adPackage) {
		this.adPackage = adPackage;
	}

	String getTitle() {
		return name;
	}

	void setName(String name) {
		this.name = name;
	}

	String getSummary() {
		return description;
	}

	void setDescription(String description) {
		this.description = description;
	}

	String getDownloadUrl() {
		return downloadUrl;
	}

	void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	String getSize() {
		return size;
	}

	void setFileSize(String size) {
		this.size = size;
	}

	String getIconPath() {
		return iconPath;
	}

	void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	String getVersion() {
		return version;
	}

	void setVersion(String version) {
		this.version = version;
	}

	List<String> getImageUrls() {
		return imageUrls;
	}
}
