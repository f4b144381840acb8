package com.tencent.ads.data;

import java.io.Serializable;

/**
 * What a landing page shares: the logo, title, abstract and page url the ad answer gives. Kept
 * with TadOrder in the serialised ad cache and passed to the landing page as an intent extra.
 */
public class AdShareInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String logo;
	private String title;
	private String subtitle;
	private String url;

	public AdShareInfo(String logo, String title, String subtitle, String url) {
		this.logo = logo;
		this.title = title;
		this.subtitle = subtitle;
		this.url = url;
	}

	public String getLogo() {
		return logo;
	}

	public String getTitle() {
		return title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getUrl() {
		return url;
	}
}
