/*
 * Lists the ways an error can be shown, each with a numeric code and a lowercase name that a table
 * entry's c_showtype may use.
 */
package com.tencent.qqlive.ona.error;

import android.text.TextUtils;

public enum ErrorShowType {
	Default(0, "default"),
	ErrorPage(1, "errorpage"),
	Text(2, "text"),
	Dialog(3, "dialog"),
	Toast(4, "toast");

	private final int code;
	private final String name;
	ErrorShowType(int code, String name) {
		this.code = code;
		this.name = name;
	}
	
	public static ErrorShowType fromCode(int _code) {
		for (ErrorShowType type : ErrorShowType.values()) {
			if (type.getCode() == _code) {
				return type;
			}
		}
		
		return null;
	}
	
	/**
	 * An empty name gives Default. Otherwise the name is matched case-insensitively, then tried as
	 * a number, so "Dialog" and "3" both give Dialog. Anything else returns null.
	 */
	public static ErrorShowType fromName(String _name) {
	    if (TextUtils.isEmpty(_name)) {
            return Default;
        }
	    String lowerCase = _name.toLowerCase();
        for (ErrorShowType type : ErrorShowType.values()) {
            if (type.getName().equals(lowerCase)) {
                return type;
            }
        }
        
        // 兼容过来数字的情况
        try {
            return ErrorShowType.fromCode(Integer.parseInt(_name));
        } catch (NumberFormatException e) {
            // do nothing
        }
        
        return null;
    }
	 
	public String getName() {
		return name;
	}
	public int getCode() {
		return code;
	}
	
}
