package com.tencent.qqlive.mediaplayer.utils;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * The error code reported for a request that failed with an exception.
 */
public class ErrorCodeUtil {

	public static final int ERR_UNKNOWN = 10000;
	public static final int ERR_UNKNOWN_HOST = 10001;
	public static final int ERR_CONNECT = 10002;
	public static final int ERR_TIMEOUT = 10003;
	public static final int ERR_IO = 10004;
	public static final int ERR_PARSE = 10005;

	public static int getErrCodeByThrowable(Throwable throwable) {
		if (throwable == null) {
			return ERR_UNKNOWN;
		}
		if (throwable instanceof UnknownHostException) {
			return ERR_UNKNOWN_HOST;
		}
		if (throwable instanceof ConnectException) {
			return ERR_CONNECT;
		}
		if (throwable instanceof SocketTimeoutException) {
			return ERR_TIMEOUT;
		}
		if (throwable instanceof IOException) {
			return ERR_IO;
		}
		if (throwable instanceof org.json.JSONException || throwable instanceof org.xml.sax.SAXException) {
			return ERR_PARSE;
		}
		return ERR_UNKNOWN;
	}
}
