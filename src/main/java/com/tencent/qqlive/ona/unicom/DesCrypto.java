/*
 * Decrypts Base64 text with DES in ECB mode with PKCS5 padding and returns the plaintext decoded
 * as UTF-8; each failure is thrown to the caller.
 */
package com.tencent.qqlive.ona.unicom;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesCrypto {

	 private static Key buildDesKey(String skey) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException{
		// DESKeySpec takes the first 8 bytes of the key's UTF-8 form and throws
		// InvalidKeyException when fewer than 8 are given.
		DESKeySpec dks = new DESKeySpec(skey.getBytes("UTF-8"));
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");

		return keyFactory.generateSecret(dks);
	 }

	 public static String decrypt(String data, String skey)throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, buildDesKey(skey));

		byte[] bytesRst = cipher.doFinal(Base64.decode(data, Base64.DEFAULT));

		return new String(bytesRst, "UTF-8");
	}
}
