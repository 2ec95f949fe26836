// Stand-in for the Waps ad SDK's ad description (com.lfwx.tools): holds what a test hands it.
package com.lfwx.tools;

import android.graphics.Bitmap;

/**
 * Holds the values given to its constructor and returns them unchanged, including the image url
 * array as passed.
 */
public class AdInfo {
	private final String adId, adName, adPackage, description, downUrl, filesize, version;
	private final Bitmap adIcon;
	private final String[] imageUrls;

	public AdInfo(String adId, String adName, String adPackage, String description, String downUrl,
			String filesize, String version, Bitmap adIcon, String... imageUrls) {
		this.adId = adId;
		this.adName = adName;
		this.adPackage = adPackage;
		this.description = description;
		this.downUrl = downUrl;
		this.filesize = filesize;
		this.version = version;
		this.adIcon = adIcon;
		this.imageUrls = imageUrls;
	}

	public String getAdId() {
		return adId;
	}

	public String getAdName() {
		return adName;
	}

	public String getAdPackage() {
		return adPackage;
	}

	public String getDescription() {
		return description;
	}

	public String getDownUrl() {
		return downUrl;
	}

	public String getFilesize() {
		return filesize;
	}

	public String getVersion() {
		return version;
	}

	public Bitmap getAdIcon() {
		return adIcon;
	}

	public String[] getImageUrls() {
		return imageUrls;
	}
}
