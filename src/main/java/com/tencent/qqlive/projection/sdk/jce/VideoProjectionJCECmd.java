/*
 * Hand-built enumeration of 17 projection command codes, each exposed both as an int constant and
 * as a singleton instance carrying its code and name. Each private constructor call stores the new
 * instance into the shared static array at its given index. The two convert methods scan that
 * array to map a numeric code or a name back to its instance.
 */
package com.tencent.qqlive.projection.sdk.jce;

import java.io.Serializable;

public final class VideoProjectionJCECmd implements Serializable {
	/**
	 * This array is declared before the constants, so it is already allocated when their static
	 * initializers run. Its length must equal the number of constants: convert reads every slot,
	 * and an extra constant would overflow the array during class initialization.
	 */
	static private VideoProjectionJCECmd[] __values = new VideoProjectionJCECmd[17];
	private int __value;
	private String __T = new String();

	private VideoProjectionJCECmd(int index, int value, String name) {
		this.__T = name;
		this.__value = value;
		__values[index] = this;
	}

	/**
	 * Looks up an instance by numeric code with a linear scan. For example, convert(4102) checks
	 * slots 0 to 5 and returns Push2TV. An unknown code fails the assertion when assertions are
	 * enabled and otherwise returns null.
	 */
	public static VideoProjectionJCECmd convert(int value) {
		for (int i = 0; i < __values.length; i++) {
			if (__values[i].value() == value)
				return __values[i];
		}

		assert (false);
		return null;
	}

	/**
	 * Looks up an instance by matching against toString, which is the name given to the
	 * constructor, so convert("HeartBeat") returns the slot 6 instance. The match is
	 * case-sensitive through equals, and a null argument matches nothing, so it falls through to
	 * the same assertion and null.
	 */
	public static VideoProjectionJCECmd convert(String value) {
		for (int i = 0; i < __values.length; i++) {
			if (__values[i].toString().equals(value))
				return __values[i];
		}

		assert (false);
		return null;
	}

	public int value() {
		return this.__value;
	}

	@Override
	public String toString() {
		return this.__T;
	}

	/**
	 * Each code equals 4097 plus its instance's array index; for example, _SetTVClarity is 4108 at
	 * index 11.
	 */
	public static final int _TvBind = 4097;

	public static final int _Phone2Tv = 4098;

	public static final int _TvStatusReport = 4099;

	public static final int _GetTvList = 4100;

	public static final int _Push2Phone = 4101;

	public static final int _Push2TV = 4102;

	public static final int _HeartBeat = 4103;

	public static final int _GetPhoneList = 4104;

	public static final int _ReportTVClarityList = 4105;

	public static final int _ReportTVVolume = 4106;

	public static final int _ReportPhoneVolume = 4107;

	public static final int _SetTVClarity = 4108;

	public static final int _GetTVBaseInfo = 4109;

	public static final int _DelTvBindPhone = 4110;

	public static final int _DelPhoneBindTv = 4111;

	public static final int _SetBarrageLock = 4112;

	public static final int _SendBarrage2TV = 4113;

	public static final VideoProjectionJCECmd TvBind = new VideoProjectionJCECmd(
			0, 4097, "TvBind");
	public static final VideoProjectionJCECmd Phone2Tv = new VideoProjectionJCECmd(
			1, 4098, "Phone2Tv");
	public static final VideoProjectionJCECmd TvStatusReport = new VideoProjectionJCECmd(
			2, 4099, "TvStatusReport");
	public static final VideoProjectionJCECmd GetTvList = new VideoProjectionJCECmd(
			3, 4100, "GetTvList");
	public static final VideoProjectionJCECmd Push2Phone = new VideoProjectionJCECmd(
			4, 4101, "Push2Phone");
	public static final VideoProjectionJCECmd Push2TV = new VideoProjectionJCECmd(
			5, 4102, "Push2TV");
	public static final VideoProjectionJCECmd HeartBeat = new VideoProjectionJCECmd(
			6, 4103, "HeartBeat");
	public static final VideoProjectionJCECmd GetPhoneList = new VideoProjectionJCECmd(
			7, 4104, "GetPhoneList");
	public static final VideoProjectionJCECmd ReportTVClarityList = new VideoProjectionJCECmd(
			8, 4105, "ReportTVClarityList");
	public static final VideoProjectionJCECmd ReportTVVolume = new VideoProjectionJCECmd(
			9, 4106, "ReportTVVolume");
	public static final VideoProjectionJCECmd ReportPhoneVolume = new VideoProjectionJCECmd(
			10, 4107, "ReportPhoneVolume");
	public static final VideoProjectionJCECmd SetTVClarity = new VideoProjectionJCECmd(
			11, 4108, "SetTVClarity");
	public static final VideoProjectionJCECmd GetTVBaseInfo = new VideoProjectionJCECmd(
			12, 4109, "GetTVBaseInfo");
	public static final VideoProjectionJCECmd DelTvBindPhone = new VideoProjectionJCECmd(
			13, 4110, "DelTvBindPhone");
	public static final VideoProjectionJCECmd DelPhoneBindTv = new VideoProjectionJCECmd(
			14, 4111, "DelPhoneBindTv");
	public static final VideoProjectionJCECmd SetBarrageLock = new VideoProjectionJCECmd(
			15, 4112, "SetBarrageLock");
	public static final VideoProjectionJCECmd SendBarrage2TV = new VideoProjectionJCECmd(
			16, 4113, "SendBarrage2TV");
}
