package com.tencent.qqlive.tad.http;

/** One ad request: the URL, the JSON body it posts and the listener that gets the answer. */
public class TadHttpRequest {
	private String url;
	private String postJson;
	private TadHttpResponse listener;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPostJson() {
		return postJson;
	}

	public void setPostJson(String postJson) {
		this.postJson = postJson;
	}

	public TadHttpResponse getListener() {
		return listener;
	}

	public void setListener(TadHttpResponse listener) {
		this.listener = listener;
	}
}
