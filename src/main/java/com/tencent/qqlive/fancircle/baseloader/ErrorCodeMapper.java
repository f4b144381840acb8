/*
 * Maps network, protocol and parse exceptions to negative error codes by testing instanceof in a
 * fixed order, so the first matching type wins. A null or unmatched throwable gives -11100.
 */
package com.tencent.qqlive.fancircle.baseloader;

import java.io.FileNotFoundException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.NoHttpResponseException;
import org.apache.http.client.CircularRedirectException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpResponseException;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

public class ErrorCodeMapper {

	/**
	 * 将异常映射为错误码
	 */
	public static int toErrorCode(Throwable e){
		if (e != null) {
			if (e instanceof ConnectTimeoutException) {
				return -10003;
			}
			if (e instanceof SocketTimeoutException) {
				return -10004;
			}
			if (e instanceof UnknownHostException) {
				return -10001;
			}
			if (e instanceof FileNotFoundException) {
				return -10009;
			}
			// A ConnectException whose text mentions an unreachable network gets the same code as
			// an unknown host.
			if (e instanceof ConnectException) {
				if(!e.toString().contains("Network is unreachable")){
				   return -10002;
				}
				return -10001;
			}
			//服务器返回错误码
			if (e instanceof HttpResponseException) {
				try {
					return httpStatusToCode(((HttpResponseException) e).getStatusCode());
				}catch(Throwable t){
					return -11100;
				}
			}

			if(e instanceof CircularRedirectException){
				return -10013;
			}
			
			if(e instanceof ClientProtocolException){
				return -10012;
			}
			//json解析失败
			if (e instanceof JSONException){
				return -11102;
			}
			
			if(e instanceof NoHttpResponseException){
				return -10014;
			}
		}
		return -11100;
	}
	
	/**
	 * A positive status becomes -10000 minus the status, e.g. 404 gives -10404. Zero or negative
	 * statuses are shifted by -11000, e.g. -1 gives -11001.
	 */
	private static int httpStatusToCode(int statusCode) {
		if (statusCode > 0) {
			return -10000-statusCode;
		} else {
			return statusCode-11000;
		}
	}
}
