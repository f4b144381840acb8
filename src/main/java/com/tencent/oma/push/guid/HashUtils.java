package com.tencent.oma.push.guid;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**
 * The stored form of a guid: the 32 characters followed by their md5, in base64 (64 characters).
 * A stored value whose md5 doesn't match decodes to null.
 */
final class HashUtils {

	static String encode(String guid) throws NoSuchAlgorithmException, UnsupportedEncodingException {
		byte[] raw = guid.getBytes("utf-8");
		byte[] md5 = MessageDigest.getInstance("MD5").digest(raw);
		byte[] all = Arrays.copyOf(raw, raw.length + md5.length);
		System.arraycopy(md5, 0, all, raw.length, md5.length);
		return Base64.encodeToString(all, Base64.NO_WRAP);
	}

	static String decode(String stored) throws NoSuchAlgorithmException, UnsupportedEncodingException {
		byte[] all;
		try {
			all = Base64.decode(stored, Base64.NO_WRAP);
		} catch (IllegalArgumentException e) {
			return null;
		}
		if (all.length <= 16)
			return null;
		byte[] raw = Arrays.copyOf(all, all.length - 16);
		byte[] md5 = Arrays.copyOfRange(all, all.length - 16, all.length);
		if (!MessageDigest.isEqual(md5, MessageDigest.getInstance("MD5").digest(raw)))
			return null;
		return new String(raw, "utf-8");
	}
}
