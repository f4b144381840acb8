/*
 * Declares an empty class with no fields or methods.
 */
package com.tencent.qqlive.jsapi.webview;

public class H5Placeholder {
	
}
