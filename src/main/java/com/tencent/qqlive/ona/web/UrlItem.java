/*
 * Config rule that applies when its url occurs anywhere within a page URL.
 */
package com.tencent.qqlive.ona.web;

public class UrlItem extends ConfigItem {

	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
