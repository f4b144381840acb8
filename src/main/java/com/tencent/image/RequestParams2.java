/*
 * Mutable holder for one image request: URL, referer, headers, cookies, redirect flag, timeouts,
 * an opaque tag and the request time.
 */
package com.tencent.image;

import java.net.URL;

import org.apache.http.Header;
import org.apache.http.client.CookieStore;

public class RequestParams2 {

	public URL url;
	public String referer;
	public Object tag;
	public boolean followRedirects;
	public Header[] headers;

	public int readTimeout;
	public int connectTimeout;
	public CookieStore cookies;

	public long requestTime;
}
