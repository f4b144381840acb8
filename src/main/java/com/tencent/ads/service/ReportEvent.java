/*
 * One report request with its url, optional post body, headers, retry count and flags.
 * toStorageString and fromStorageString turn it into and out of a single string. Only retryCount,
 * url, appendRt and postData survive that round trip; reportKey, headers, name and reported are
 * not stored.
 */
package com.tencent.ads.service;

import android.text.TextUtils;

import com.tencent.ads.utility.AdUtils;

import java.util.Map;

public class ReportEvent {
	private boolean reported; // 是否打点完成
	private String url; // 打点url
	private boolean appendRt; // 是否需要追加默认的rt字段
	private String reportKey;
	private String postData; // 打点数据，如果不为空则用post方式进行打点
	private int retryCount; // 重试次数

	public String name;

	private Map<String, String> headers; // 打点请求包头

	public String getUrl() {
		return url;
	}

	public int getRetryCount() {
		return retryCount;
	}

	public Map<String, String> getHeaders() {
		return this.headers;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setHeaders(Map<String, String> headers) {
		this.headers = headers;
	}

	public String getPostData() {
		return postData;
	}

	public void setPostData(String postData) {
		this.postData = postData;
	}

	public String getReportKey() {
		return reportKey;
	}

	public void setReportKey(String reportKey) {
		this.reportKey = reportKey;
	}

	public void incrementRetryCount() {
		this.retryCount += 1;
	}

	public boolean isAppendRt() {
		return appendRt;
	}

	public void setAppendRt(boolean appendRt) {
		this.appendRt = appendRt;
	}

	public String toStorageString() {
		// 格式为：retryCount<分隔符>url<分隔符>appendRt<分隔符>，分隔符为tencent_ads_reportevent
		StringBuilder sb = new StringBuilder();
		sb.append(retryCount).append("tencent_ads_reportevent").append(url).append("tencent_ads_reportevent")
				.append(appendRt).append("tencent_ads_reportevent");
		// postData不为空时追加在末尾
		if (!TextUtils.isEmpty(postData)) {
			sb.append(postData);
		}
		return sb.toString();
	}

	/**
	 * String.split drops trailing empty strings. So an event stored with retry count 2, url u,
	 * appendRt true and no post data splits into [2, u, true], while a fourth item becomes
	 * postData. Post data that contains the separator keeps only its part before the first
	 * occurrence.
	 */
	public static ReportEvent fromStorageString(String str) {
		if (!TextUtils.isEmpty(str)) {
			String[] items = str.split("tencent_ads_reportevent");
			if (items.length >= 3) {
				ReportEvent rq = new ReportEvent();
				if (AdUtils.isNumeric(items[0])) {
					// A non-numeric count leaves retryCount at 0.
					rq.retryCount = Integer.parseInt(items[0]);
				}
				rq.url = items[1];
				// Any text other than exactly true reads as false.
				rq.appendRt = "true".equals(items[2]);
				if (items.length > 3) {
					rq.postData = items[3];
				}
				return rq;
			}
		}
		return null;
	}

	public boolean isReported() {
		return reported;
	}

	public void setReported(boolean reported) {
		this.reported = reported;
	}
}
