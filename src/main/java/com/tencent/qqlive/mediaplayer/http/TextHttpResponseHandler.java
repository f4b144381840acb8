package com.tencent.qqlive.mediaplayer.http;

import org.apache.http.Header;

import java.io.UnsupportedEncodingException;

/**
 * Gives the response body as text in the handler's charset.
 */
public abstract class TextHttpResponseHandler extends AsyncHttpResponseHandler {

	private final String mCharset;

	public TextHttpResponseHandler(String charset) {
		mCharset = charset;
	}

	public abstract void onSuccess(int statusCode, Header[] headers, String responseString);

	public abstract void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable);

	private String text(byte[] body) {
		if (body == null) {
			return null;
		}
		try {
			return new String(body, mCharset == null ? "UTF-8" : mCharset);
		} catch (UnsupportedEncodingException e) {
			return new String(body);
		}
	}

	@Override
	public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		onSuccess(statusCode, headers, text(responseBody));
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		onFailure(statusCode, headers, text(responseBody), error);
	}
}
