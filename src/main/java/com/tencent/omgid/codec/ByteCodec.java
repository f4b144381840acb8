package com.tencent.omgid.codec;

import android.util.Base64;

/**
 * RC4 with this project's own key: the stored ids and the bodies exchanged with the id server.
 */
public class ByteCodec {
	private static final byte[] KEY = "tvoem.omgid.store".getBytes();

	private static byte[] rc4(byte[] data) {
		int[] s = new int[256];
		for (int i = 0; i < 256; i++)
			s[i] = i;
		for (int i = 0, j = 0; i < 256; i++) {
			j = (j + s[i] + (KEY[i % KEY.length] & 0xff)) & 0xff;
			int t = s[i];
			s[i] = s[j];
			s[j] = t;
		}
		byte[] out = new byte[data.length];
		for (int k = 0, i = 0, j = 0; k < data.length; k++) {
			i = (i + 1) & 0xff;
			j = (j + s[i]) & 0xff;
			int t = s[i];
			s[i] = s[j];
			s[j] = t;
			out[k] = (byte) (data[k] ^ s[(s[i] + s[j]) & 0xff]);
		}
		return out;
	}

	public static byte[] encode(byte[] data) {
		return rc4(data);
	}

	public static byte[] decode(byte[] data) {
		return rc4(data);
	}

	/** a request body */
	public static byte[] encodeRaw(byte[] data) {
		return rc4(data);
	}

	/** a response body */
	public static byte[] decrypt(byte[] data) {
		return rc4(data);
	}

	public static String encryptToBase64(byte[] data) {
		return Base64.encodeToString(rc4(data), Base64.NO_WRAP);
	}
}
