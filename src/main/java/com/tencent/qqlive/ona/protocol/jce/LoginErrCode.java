/*
 * Defines a closed set of login result codes as singleton instances, each pairing a numeric code
 * with its name. Each static instance registers itself in a shared array at its ordinal when it is
 * constructed. Both convert methods scan that array to map a number or a name back to the
 * instance. Because registration happens in the constructor, the array has to be initialized
 * before any instance, and the order of the field declarations guarantees this.
 */
package com.tencent.qqlive.ona.protocol.jce;

import java.io.Serializable;

public final class LoginErrCode implements Serializable {
	/**
	 * Each int constant holds the same number that value() returns for the instance with the
	 * matching name, so callers can compare or switch on raw ints without a lookup. 1018 belongs
	 * to the read-profile timeout code and 1019 to the plain read-profile code.
	 */
	public static final int _ERR_CHECK_PTLOGIN = 1020;
	public static final int _ERR_CHECK_PTLOGIN_TIMEOUT = 1021;
	public static final int _ERR_CHECK_VIDEOTOKEN = 1015;
	public static final int _ERR_CHECK_VIDEOTOKEN_TIMEOUT = 1016;
	public static final int _ERR_CREATE_VUSER = 1004;
	public static final int _ERR_GET_VIDEOTOKEN = 1013;
	public static final int _ERR_GET_VIDEOTOKEN_TIMEOUT = 1014;
	public static final int _ERR_GET_WXQQ = 1017;
	public static final int _ERR_INVALID_WXTOKEN = 1003;
	public static final int _ERR_M2UREAD = 1011;
	public static final int _ERR_OVERLOAD = 1007;
	public static final int _ERR_READ_PROFILE = 1019;
	public static final int _ERR_READ_PROFILE_TIMEOUT = 1018;
	public static final int _ERR_READ_QQ_PROFILE = 1022;
	public static final int _ERR_REQ_PACKAGE = 1001;
	public static final int _ERR_SNS_UPDATE = 1008;
	public static final int _ERR_TIMEOUT_M2UREAD = 1009;
	public static final int _ERR_TIMEOUT_WXPROXY = 1002;
	
	public static final int _ERR_UPDATE_ID = 1005;
	public static final int _ERR_UPDATE_PROFILE = 1006;
	public static final int _ERR_WRITE_UIN = 1012;
	public static final int _ERR_WXPROXY = 1010;
	public static final int _FAIL = 1;
	
	public static final int _SUCC = 0;
	/**
	 * Sized 24 to hold ordinals 0 to 23, one slot per instance below. It is declared before them
	 * because static initializers run in text order and each constructor writes into it. A new
	 * code needs this size grown and the next ordinal. Otherwise the constructor throws
	 * ArrayIndexOutOfBoundsException, or a slot stays null and a convert scan that reaches it
	 * throws NullPointerException.
	 */
	private static LoginErrCode[] __values = new LoginErrCode[24];
	
	/**
	 * The first constructor argument only picks the array slot, the second is the wire value
	 * returned by value(), and the third is the name returned by toString().
	 */
	public static final LoginErrCode SUCC = new LoginErrCode(0, 0, "SUCC");
	public static final LoginErrCode FAIL = new LoginErrCode(1, 1, "FAIL");
	public static final LoginErrCode ERR_REQ_PACKAGE = new LoginErrCode(2, 1001, "ERR_REQ_PACKAGE");
	public static final LoginErrCode ERR_TIMEOUT_WXPROXY = new LoginErrCode(3, 1002, "ERR_TIMEOUT_WXPROXY");
	public static final LoginErrCode ERR_INVALID_WXTOKEN = new LoginErrCode(4, 1003, "ERR_INVALID_WXTOKEN");
	public static final LoginErrCode ERR_CREATE_VUSER = new LoginErrCode(5, 1004, "ERR_CREATE_VUSER");
	public static final LoginErrCode ERR_UPDATE_ID = new LoginErrCode(6, 1005, "ERR_UPDATE_ID");
	public static final LoginErrCode ERR_UPDATE_PROFILE = new LoginErrCode(7, 1006, "ERR_UPDATE_PROFILE");
	public static final LoginErrCode ERR_OVERLOAD = new LoginErrCode(8, 1007, "ERR_OVERLOAD");
	public static final LoginErrCode ERR_SNS_UPDATE = new LoginErrCode(9, 1008, "ERR_SNS_UPDATE");
	public static final LoginErrCode ERR_TIMEOUT_M2UREAD = new LoginErrCode(10, 1009, "ERR_TIMEOUT_M2UREAD");
	public static final LoginErrCode ERR_WXPROXY = new LoginErrCode(11, 1010, "ERR_WXPROXY");
	public static final LoginErrCode ERR_M2UREAD = new LoginErrCode(12, 1011, "ERR_M2UREAD");
	public static final LoginErrCode ERR_WRITE_UIN = new LoginErrCode(13, 1012, "ERR_WRITE_UIN");
	public static final LoginErrCode ERR_GET_VIDEOTOKEN = new LoginErrCode(14, 1013, "ERR_GET_VIDEOTOKEN");
	public static final LoginErrCode ERR_GET_VIDEOTOKEN_TIMEOUT = new LoginErrCode(15, 1014, "ERR_GET_VIDEOTOKEN_TIMEOUT");
	public static final LoginErrCode ERR_CHECK_VIDEOTOKEN = new LoginErrCode(16, 1015, "ERR_CHECK_VIDEOTOKEN");
	public static final LoginErrCode ERR_CHECK_VIDEOTOKEN_TIMEOUT = new LoginErrCode(17, 1016, "ERR_CHECK_VIDEOTOKEN_TIMEOUT");
	public static final LoginErrCode ERR_GET_WXQQ = new LoginErrCode(18, 1017, "ERR_GET_WXQQ");
	public static final LoginErrCode ERR_READ_PROFILE_TIMEOUT = new LoginErrCode(19, 1018, "ERR_READ_PROFILE_TIMEOUT");
	public static final LoginErrCode ERR_READ_PROFILE = new LoginErrCode(20, 1019, "ERR_READ_PROFILE");
	public static final LoginErrCode ERR_CHECK_PTLOGIN = new LoginErrCode(21, 1020, "ERR_CHECK_PTLOGIN");
	public static final LoginErrCode ERR_CHECK_PTLOGIN_TIMEOUT = new LoginErrCode(22, 1021, "ERR_CHECK_PTLOGIN_TIMEOUT");
	public static final LoginErrCode ERR_READ_QQ_PROFILE = new LoginErrCode(23, 1022, "ERR_READ_QQ_PROFILE");

	private String __T;
	private int __value;

	/**
	 * Private, so the set of instances is fixed. Each call overwrites __values[ordinal], so if two
	 * instances shared an ordinal only the later one could be found.
	 */
	private LoginErrCode(int ordinal, int value, String str) {
		this.__T = new String();
		this.__T = str;
		this.__value = value;
		__values[ordinal] = this;
	}

	/**
	 * Scans in ordinal order and returns the first instance whose value() equals the argument. For
	 * example, convert(1013) stops at slot 14 and returns ERR_GET_VIDEOTOKEN. An unknown number
	 * trips the assertion only when assertions are enabled; otherwise it returns null, so callers
	 * must check the result.
	 */
	public static LoginErrCode convert(int value) {
		int i = 0;
		while (true) {
			if (i >= __values.length) {
				assert false;
				return null;
			}
			if (__values[i].value() == value) {
				return __values[i];
			}
			i++;
		}
	}

	/**
	 * The same scan, keyed on the exact, case-sensitive name; for example, "FAIL" returns slot 1.
	 * A null or unknown name never matches and yields null after the assertion.
	 */
	public static LoginErrCode convert(String str) {
		int i = 0;
		while (true) {
			if (i >= __values.length) {
				assert false;
				return null;
			}
			if (__values[i].toString().equals(str)) {
				return __values[i];
			}
			i++;
		}
	}

	public int value() {
		return this.__value;
	}

	/**
	 * Returns the name given at construction, which is also the key that convert(String) matches.
	 */
	@Override
	public String toString() {
		return this.__T;
	}
}
