/*
 * Decodes a JCE-encoded byte array into a new instance of the given struct class, reading with
 * UTF-8 server encoding. A null buffer gives null, as does a class that cannot be instantiated
 * through its no-argument constructor.
 */
package com.tencent.qqlive.ona.circle.util;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceStruct;

public class JceStructUtils {
	public static <T extends JceStruct> T parseJceStruct(byte[] jcestruct_buff,Class<T> clazz) {
		JceStruct ret = null;

		if(jcestruct_buff == null){
			return  (T)ret;
		}

		try {
			ret = (JceStruct) clazz.newInstance();
			JceInputStream input = new JceInputStream(jcestruct_buff);
			input.setServerEncoding("utf-8");
			ret.readFrom(input);
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		return (T)ret;
	}
}
