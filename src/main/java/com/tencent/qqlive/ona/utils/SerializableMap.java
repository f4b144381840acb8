package com.tencent.qqlive.ona.utils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Carries a channel's map through a Bundle or an Intent extra as one Serializable. A null map
 * gives null back from toHashMap.
 */
public class SerializableMap<V> implements Serializable {
	private static final long serialVersionUID = 1L;
	private final HashMap<String, V> map;

	public SerializableMap(Map<String, V> map) {
		this.map = map == null ? null : new HashMap<String, V>(map);
	}

	public HashMap<String, V> toHashMap() {
		return map;
	}
}
