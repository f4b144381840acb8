package com.tencent.qqlive.mediaplayer.report;

import com.tencent.qqlive.mediaplayer.config.ConfigUrl;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The Java face of the native report library. It keeps the device fields, the timing marks of a
 * play (each also as a {seconds, microseconds} pair, as the native time values are) and the list of
 * stalls of the current play. The send itself belongs to the native part, which this build does
 * not carry (a plain stand-in): reportWithoutPrint answers that it could not send.
 */
public class JniReport {

	/** The p2p report servers: the main one and the backup. */
	public static String REPORT_SERVER = ConfigUrl.mdevstat_address;
	public static String REPORT_SERVER_BK = ConfigUrl.mdevstat_address_bk;

	/** Error code of a send that could not be made (no native library). */
	public static final int ERR_NO_NATIVE = -1;

	private static boolean jniReportEnable = true;

	private String imei;
	private String imsi;
	private String mac;
	private String deviceId;
	private int mcc;
	private int mnc;
	private int networkType;
	private String deviceResolution;
	private String deviceModel;
	private String qq;
	private int deviceType;
	private String staGuid;
	private int appChannelId;
	private String appVer;
	private String osVersion;
	private short command;
	/** The report's keyed elements, by element id. */
	private final HashMap<Short, String> keyValues = new HashMap<Short, String>();

	private long clickPlayButtonTime;
	private long bufferingStartTime;
	private long bufferingEndTime;
	private long dragStartTime;
	private long dragReleaseTime;
	private long dragEndTime;
	private long exitPlayerTime;

	/** One entry a stall: size, duration, dns, connect, get-length and first-read times. */
	private final ArrayList<int[]> bufferingList = new ArrayList<int[]>();

	public static boolean getJniReportEnable() {
		return jniReportEnable;
	}

	public static void setJniReportEnable(boolean enable) {
		jniReportEnable = enable;
	}

	public void setIMEI(String imei) {
		this.imei = imei;
	}

	public void setIMSI(String imsi) {
		this.imsi = imsi;
	}

	public void setMAC(String mac) {
		this.mac = mac;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setMcc(int mcc) {
		this.mcc = mcc;
	}

	public void setMnc(int mnc) {
		this.mnc = mnc;
	}

	public void setNetworkType(int networkType) {
		this.networkType = networkType;
	}

	public void setDeviceResolution(String resolution) {
		this.deviceResolution = resolution;
	}

	public void setDeviceModel(String model) {
		this.deviceModel = model;
	}

	public void setQQ(String qq) {
		this.qq = qq;
	}

	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}

	public void setStaGuid(String guid) {
		this.staGuid = guid;
	}

	public void setAppChannelId(int channelId) {
		this.appChannelId = channelId;
	}

	public void setAppVer(String appVer) {
		this.appVer = appVer;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public void setCommand(short command) {
		this.command = command;
	}

	public int setIntKV(short elementId, int value) {
		keyValues.put(elementId, String.valueOf(value));
		return 0;
	}

	public int setStringKV(short elementId, String value) {
		keyValues.put(elementId, value);
		return 0;
	}

	/**
	 * Sends the collected report to the server on the port; answers 0 on success, else an error
	 * code. The send is the native library's, which this build does not carry.
	 */
	public int reportWithoutPrint(String server, short port) {
		return ERR_NO_NATIVE;
	}

	/** Empties the fields of the report just sent. */
	public void clear() {
		imei = imsi = mac = deviceId = deviceResolution = deviceModel = qq = staGuid = appVer = osVersion = null;
		mcc = mnc = networkType = deviceType = appChannelId = 0;
		command = 0;
		keyValues.clear();
	}

	private static long[] toTimeVal(long timeMs) {
		return new long[] { timeMs / 1000, (timeMs % 1000) * 1000 };
	}

	public void setClickPlayButtonTime(long time) {
		clickPlayButtonTime = time;
	}

	public long getClickPlayButtonTime() {
		return clickPlayButtonTime;
	}

	public long[] getClickPlayButtonTimeVal() {
		return toTimeVal(clickPlayButtonTime);
	}

	public void setBufferingStartTime(long time) {
		bufferingStartTime = time;
	}

	public long getBufferingStartTime() {
		return bufferingStartTime;
	}

	public long[] getBufferingStartTimeVal() {
		return toTimeVal(bufferingStartTime);
	}

	public void setBufferingEndTime(long time) {
		bufferingEndTime = time;
	}

	public long getBufferingEndTime() {
		return bufferingEndTime;
	}

	public long[] getBufferingEndTimeVal() {
		return toTimeVal(bufferingEndTime);
	}

	public long getDragStartTime() {
		return dragStartTime;
	}

	public long[] getDragStartTimeVal() {
		return toTimeVal(dragStartTime);
	}

	public long getDragReleaseTime() {
		return dragReleaseTime;
	}

	public long[] getDragReleaseTimeVal() {
		return toTimeVal(dragReleaseTime);
	}

	public void setDragEndTime(long time) {
		dragEndTime = time;
	}

	public long getDragEndTime() {
		return dragEndTime;
	}

	public long[] getDragEndTimeVal() {
		return toTimeVal(dragEndTime);
	}

	public long getExitPlayerTime() {
		return exitPlayerTime;
	}

	public long[] getExitPlayerTimeVal() {
		return toTimeVal(exitPlayerTime);
	}

	/** Zeroes every timing mark, after a report has read them. */
	public void resetTime() {
		clickPlayButtonTime = bufferingStartTime = bufferingEndTime = 0;
		dragStartTime = dragReleaseTime = dragEndTime = exitPlayerTime = 0;
	}

	/** Zeroes the marks of the last seek. */
	public void clearSeekInfo() {
		dragStartTime = dragReleaseTime = dragEndTime = 0;
	}

	public void addBufferInfo(int bufferSize, int duration, int dnsTime, int connectServerTime, int getFileLengthTime,
			int readFirstDataTime) {
		synchronized (bufferingList) {
			bufferingList.add(new int[] { bufferSize, duration, dnsTime, connectServerTime, getFileLengthTime,
					readFirstDataTime });
		}
	}

	/** The stalls of this play as "size,duration,dns,connect,length,first;..." */
	public String converBufferInfo() {
		StringBuilder sb = new StringBuilder();
		synchronized (bufferingList) {
			for (int[] info : bufferingList) {
				if (sb.length() > 0) {
					sb.append(';');
				}
				for (int i = 0; i < info.length; i++) {
					if (i > 0) {
						sb.append(',');
					}
					sb.append(info[i]);
				}
			}
		}
		return sb.toString();
	}

	public void clearBufferingList() {
		synchronized (bufferingList) {
			bufferingList.clear();
		}
	}
}
