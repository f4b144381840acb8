/*
 * Encrypts strings with DES in CBC mode and encodes them as Base64 with a one-byte header, and
 * computes hex MD5 digests of files. encryptString pads its input, passes it to desEncrypt with
 * fixed key and IV strings, then prepends the header byte. desEncrypt and fileMd5 report failure
 * by returning null.
 */
package com.tencent.ads.utility;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class CipherUtil {
	
	public static String encryptString(String str) {
		// falls back to the unpadded input when encryption fails
		String dataStr = str;

		// Pads to a multiple of 8 chars with '&': 13 chars gives 13 % 8 = 5, so 3 are added for
		// 16; 16 chars gives 8, which is skipped. str must not be null.
		int paddingCount = 8 - str.length() % 8;
		if (paddingCount < 8) {
			StringBuilder dataBuilder = new StringBuilder(str);
			for (int i = 0; i < paddingCount; i++) {
				dataBuilder.append("&");
			}
			str = dataBuilder.toString();
		}

		byte[] cipherData = null;
		try {
			// PKCS5 padding still adds a full block to block-aligned input, so 16 input bytes
			// encrypt to 24.
			cipherData = CipherUtil.desEncrypt("YOUR_KEY", "12345678", str.getBytes());
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (cipherData != null) {
			// The result is a leading byte 1 followed by the ciphertext: 24 cipher bytes become
			// 25, which Base64 encodes to 36 chars with no line breaks.
			byte[] dd = new byte[cipherData.length + 1];
			dd[0] = 1;
			System.arraycopy(cipherData, 0, dd, 1, cipherData.length);
			dataStr = Base64.encodeToString(dd, Base64.NO_WRAP);
		}

		return dataStr;
	}
	
	public static byte[] desEncrypt(String key, String iv, byte[] data) {
		if (key == null || iv == null || data == null) {
			return null;
		}
		Cipher cipher;
		byte[] encryptedData = null;
		try {
			// DESKeySpec needs at least 8 key bytes and the CBC IV exactly 8; otherwise the
			// exception is caught, logged through AdLog, and null is returned.
			DESKeySpec desKeySpec = new DESKeySpec(key.getBytes());
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			SecretKey secretKey = keyFactory.generateSecret(desKeySpec);
			cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			IvParameterSpec ivParameterSpec = new IvParameterSpec(iv.getBytes());
			cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivParameterSpec);
			encryptedData = cipher.doFinal(data);
		} catch (Exception e) {
			AdLog.e(e.getMessage());
		}
		return encryptedData;
	}
	
	public static String fileMd5(File file) {
		String value = null;
		// Non-regular files and any read or digest error give null.
		if (file.isFile()) {
			MessageDigest digest = null;
			FileInputStream in;
			byte buffer[] = new byte[1024];
			int len;
			try {
				digest = MessageDigest.getInstance("MD5");
				in = new FileInputStream(file);
				while ((len = in.read(buffer, 0, 1024)) != -1) {
					digest.update(buffer, 0, len);
				}
				in.close();
				value = AdUtils.toHexString(digest.digest(), "");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return value;
	}
}
