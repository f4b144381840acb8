// Host stand-in for the native log library's key-value table (vspi.ITable, in libpilog): the
// values set on a table are kept in a map of its own, for the library's other stand-ins to read.
package com.tencent.qqlive.host;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import vspi.ITable;

@Implements(ITable.class)
public class HostITable {
	final Map<String, Object> values = new HashMap<String, Object>();

	@Implementation
	protected static ITable create() {
		return new ITable(0);
	}

	@Implementation
	protected void setI32(String key, int v) {
		values.put(key, v);
	}

	@Implementation
	protected void setI64(String key, long v) {
		values.put(key, v);
	}

	@Implementation
	protected void setString(String key, String v) {
		values.put(key, v);
	}

	@Implementation
	protected void setTable(String key, ITable v) {
		values.put(key, v);
	}

	@Implementation
	protected String getString(String key, String def) {
		Object v = values.get(key);
		return v instanceof String ? (String) v : def;
	}
}
