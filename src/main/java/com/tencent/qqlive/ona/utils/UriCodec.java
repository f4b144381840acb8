/*
 * Wraps Uri.encode and Uri.decode. The plain variants return null or empty input unchanged, and
 * the NullSafe variants map null, empty or a null result to "".
 */
package com.tencent.qqlive.ona.utils;

import android.net.Uri;
import android.text.TextUtils;

public class UriCodec {
	
	public static String encodeNullSafe(String s) {
		if (TextUtils.isEmpty(s)) {
			return "";
		}
		String encoded = encode(s);
		if (encoded == null) {
			return "";
		}
		return encoded;
	}
	
	public static String encode(String s) {
		if (!TextUtils.isEmpty(s)) {
			// Uri.encode percent-encodes as UTF-8 everything but unreserved characters; for
			// example, "a b" becomes "a%20b".
			return Uri.encode(s);
		}
		return s;
	}

	public static String decodeNullSafe(String s) {
		if (TextUtils.isEmpty(s)) {
			return "";
		}
		String decoded =  decode(s);
		if (decoded == null) {
			return "";
		}
		return decoded;
	}
	
	public static String decode(String s){
		if (!TextUtils.isEmpty(s)) {
			return Uri.decode(s);
		}
		return s;
	}
}
