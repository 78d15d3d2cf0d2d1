package com.vallavan.accountmanager.model;

import com.google.gson.annotations.SerializedName;

/**
 * Data class that holds the original and thumbnail addresses of an image.
 */
public class Image {
	@SerializedName("origin")
	private String origin;
	@SerializedName("thumb")
	private String thumb;

	public Image(String origin, String thumb) {
		this.origin = origin;
		this.thumb = thumb;
	}

	public String getOrigin() {
		return origin;
	}

	public String getThumb() {
		return thumb;
	}
}
