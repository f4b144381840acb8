package com.tencent.qqlive.ona.utils;

import java.util.Properties;

/** Properties that take a null key or value without throwing: a null key is dropped, a null value kept as "". */
public class SafeProperties extends Properties {

	@Override
	public synchronized Object put(Object key, Object value) {
		if (key == null) {
			return null;
		}
		return super.put(key, value == null ? "" : value);
	}
}
