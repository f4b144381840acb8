package com.tencent.qqlive.fancircle.http;

/**
 * Settings shared by the fan circle's HTTP requests.
 */
public class HttpConfig {

	public static String userAgent = "qqlive";

	public static int connectTimeout = 10000;

	public static int readTimeout = 20000;

	public static int maxRetries = 1;
}
