/*
 * Encrypts and decrypts byte arrays with DES in CBC mode with PKCS5 padding. The key and IV are
 * built from the given strings' bytes in the platform default charset. The two methods differ only
 * in cipher mode, so output from encode can be read back by decode with the same key and IV.
 */
package com.tencent.qqlive.tad.utils;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DESUtil
{
	/**
	 * Both methods pass this transformation to Cipher.getInstance, so encode's output format
	 * matches what decode expects.
	 */
	public static final String ALGORITHM_DES = "DES/CBC/PKCS5Padding";

	public static byte[] encode(String key, String iv, byte[] data)
	{
		if(key == null || iv == null || data == null)
		{
			return null;
		}
		// Stays null when key setup or the cipher throws, because the exception is swallowed; a
		// null return therefore covers both null arguments and failures.
		byte[] bytes = null;
		try
		{
			// DESKeySpec uses only the first 8 key bytes and throws if fewer are given, which
			// yields a null result.
			DESKeySpec dks = new DESKeySpec(key.getBytes());
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			SecretKey secretKey = keyFactory.generateSecret(dks);

			Cipher cipher = Cipher.getInstance(ALGORITHM_DES);
			// CBC needs an 8-byte IV; any other length makes init throw, so the call returns null.
			IvParameterSpec param = new IvParameterSpec(iv.getBytes());
			cipher.init(Cipher.ENCRYPT_MODE, secretKey, param);
			bytes = cipher.doFinal(data);
		}
		catch(Exception e)
		{

		}
		return bytes;

	}

	public static byte[] decode(String key, String iv, byte[] data)
	{
		if(key == null || iv == null || data == null)
		{
			return null;
		}
		byte[] bytes = null;
		try
		{
			DESKeySpec dks = new DESKeySpec(key.getBytes());
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			SecretKey secretKey = keyFactory.generateSecret(dks);

			Cipher cipher = Cipher.getInstance(ALGORITHM_DES);
			IvParameterSpec param = new IvParameterSpec(iv.getBytes());
			cipher.init(Cipher.DECRYPT_MODE, secretKey, param);
			// doFinal throws on bad padding or an input length that is not a multiple of 8, such
			// as a wrong key or truncated data, and the method then returns null.
			bytes = cipher.doFinal(data);
		}
		catch(Exception e)
		{

		}
		return bytes;
	}
}
