package com.tencent.ads.view;

/**
 * Result codes with matching message constants. The hundreds digit groups them: 1xx no ad by
 * policy or state, 2xx ad flow failures, 3xx app side, 4xx config, 5xx request, 6xx frequency
 * limits. These are compile-time constants, so callers embed the values and must be rebuilt if any
 * value changes.
 */
public class AdErrorCode {
	public AdErrorCode() {

	}
	
	/**
	 * Field initializers run before every constructor body, so the no-arg constructor yields code
	 * 0 and an empty message.
	 */
	private int code = 0;
	private String msg = "";

	/**
	 * errorMsg is stored as given, so a null message is returned by getMsg and printed as "null"
	 * by toString.
	 */
	public AdErrorCode(int errorCode, String errorMsg) 
	{
		code = errorCode;
		msg = errorMsg;
	}

	public int getCode() 
	{
		return code;
	}

	public String getMsg()
	{
		return msg;
	}

	@Override
	public String toString()
	{
		// Example: code 101 with EC101_MSG gives "101-no ad for this vid.".
		return code + "-" + msg;
	}
	
	/*
	 * Success
	 * 
	 * 100: "OK"
	 */
	public static final int EC100 = 100;
	public static final String EC100_MSG = "OK.";

	/*
	 * 1xx Failure
	 * 
	 * 101: "No ad for this vid."
	 * 110: "Os version too low"
	 * 111: "Ad service has been set to false"
	 * 112: "network status is not wifi"
	 */
	public static final int EC101 = 101;
	public static final String EC101_MSG = "no ad for this vid.";

	public static final int EC102 = 102;
	public static final String EC102_MSG = "ad type not support mainly for TV.";

	public static final int EC110 = 110;
	public static final String EC110_MSG = "os version too low.";

	public static final int EC111 = 111;
	public static final String EC111_MSG = "ad service has been set to false.";

	public static final int EC112 = 112;
	public static final String EC112_MSG = "net status is not wifi.";

	public static final int EC113 = 113;
	public static final String EC113_MSG = "request is null or vid is null or vid is empty.";

	public static final int EC115 = 115;
	public static final String EC115_MSG = "no ad due to cache video.";

	public static final int EC116 = 116;
	public static final String EC116_MSG = "no ad due to operating closed.";
	
	public static final int EC119 = 119;
	public static final String EC119_MSG = "no ad due to hot video.";

	public static final int EC120 = 120;
	public static final String EC120_MSG = "no ad for continued play." ;
	
	public static final int EC121 = 121;
	public static final String EC121_MSG = "no ad due to mini view." ;
	
	/*
	 * 13x
	 * 
	 * 130:"network status is cellular, no ad due to no cache"
	 * 131: "network status is cellular, no ad due to closed"
	 * 132: "network status is unavailable, no ad due to no cache"
	 */
	public static final int EC130 = 130;
	public static final String EC130_MSG = "network status is cellular, no ad due to no cache";

	public static final int EC131 = 131;
	public static final String EC131_MSG = "network status is cellular, no ad due to closed";

	public static final int EC132 = 132;
	public static final String EC132_MSG = "network status is unavailable, no ad due to no cache";

	public static final int EC133 = 133;
	public static final String EC133_MSG = "network status is unavailable, no ad due to closed";

	/*
	 * 2xx
	 * 
	 * 200: "User is VIP"
	 * 201: "transform adid from video vid failed."
	 * 202: "transform oid from adid failed."
	 * 203: "transform ad video vid from oid failed."
	 * 204: "player played ad failed."
	 * 205: "ad request is timeout, e.g. 5 seconds."
	 * 206: "Frequency control"
	 * 207: "AD is closed by partner"
	 */
	public static final int EC200 = 200;
	public static final String EC200_MSG = "User is vip.";

	public static final int EC201 = 201;
	public static final String EC201_MSG = "transform adid from video vid failed.";

	public static final int EC202 = 202;
	public static final String EC202_MSG = "transform oid from adid failed.";

	public static final int EC203 = 203;
	public static final String EC203_MSG = "transform ad video vid from oid failed.";

	public static final int EC204 = 204;
	public static final String EC204_MSG = "player played ad failed.";

	public static final int EC205 = 205;
	public static final String EC205_MSG = "ad request is timeout, e.g. 5 seconds.";

	public static final int EC206 = 206;
	public static final String EC206_MSG = "Frequency control.";

	public static final int EC207 = 207;
	public static final String EC207_MSG = "AD is closed by partner.";

	public static final int EC208 = 208;
	public static final String EC208_MSG = "AD request is closed by user.";
	
	
	/**
	 * 220 and 221 report image conversion or loading failures, not a decision to skip the ad.
	 */
	public static final int EC220 = 220;
	public static final String EC220_MSG = "Convert pause ad image failed.";
	
	// AdSelector
	public static final int EC221 = 221;
	public static final String EC221_MSG = "Failed loading AdSelector images.";
	
	
	/**
	 * Distinct from EC200: the user is vip and an ad still applies.
	 */
	public static final int EC230 = 230;
	public static final String EC230_MSG = "User is vip with Ad.";

	/*
	 * 30x
	 * 
	 * 300: "Ad request is canceled by app."
	 * 301: "Ad not played"
	 */
	public static final int EC300 = 300;
	public static final String EC300_MSG = "ad request is canceled by app.";

	public static final int EC301 = 301;
	public static final String EC301_MSG = "ad not played.";

	/*
	 * 4xx
	 * 
	 * 401: "MD5 does not match."
	 * 402: "Parse XML document failed."
	 * 403: "timeout for read config file from server."
	 */
	public static final int EC401 = 401;
	public static final String EC401_MSG = "md5 does not match.";

	public static final int EC402 = 402;
	public static final String EC402_MSG = "parse xml document failed.";

	public static final int EC403 = 403;
	public static final String EC403_MSG = "timeout for read config file from server.";

	/*
	 * 5xx
	 * 
	 * 502: "ad request is successful, but no ad was returned due to problems such as xml parsing."
	 * 504: "The ad request was unsuccessful due to network connectivity."
	 * 505: "Something happened wrong internally."
	 */
	public static final int EC502 = 502;
	public static final String EC502_MSG = "ad request is successful, but no ad was returned due to problems such as xml parsing.";

	public static final int EC504 = 504;
	public static final String EC504_MSG = "The ad request was unsuccessful due to network connectivity.";

	public static final int EC505 = 505;
	public static final String EC505_MSG = "Something happened wrong internally.";

	/*
	 * 6xx
	 * 
	 * 601: "Maximum ad play frequency per day reached."
	 * 602: "No proper ad due to same ad interval control"
	 * 603: "Minimum ad play interval not reached."
	 * 604: "MaxAdAmount is 0"
	 * 605: "The duration of current video is shorter than the MinVideoDurationForAd."
	 */
	public static final int EC601 = 601;
	public static final String EC601_MSG = "Maximum ad play frequency per day reached.";

	public static final int EC602 = 602;
	public static final String EC602_MSG = "No proper ad due to same ad interval control.";

	public static final int EC603 = 603;
	public static final String EC603_MSG = "Minimum ad play interval not reached.";

	public static final int EC604 = 604;
	public static final String EC604_MSG = "MaxAdAmount is 0.";

	public static final int EC605 = 605;
	public static final String EC605_MSG = "The duration of current video is shorter than the MinVideoDurationForAd.";
}
