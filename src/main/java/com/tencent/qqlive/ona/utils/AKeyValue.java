package com.tencent.qqlive.ona.utils;

/** A report key with its parameters. */
public class AKeyValue {

	public String key;
	public String value;

	public AKeyValue(String key, String value) {
		this.key = key;
		this.value = value;
	}
}
