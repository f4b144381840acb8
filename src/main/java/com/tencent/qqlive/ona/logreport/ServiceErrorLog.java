/*
 * Holds one service error report: the struct's command id, return code and sequence, which
 * MTAReport turns into JSON. Static fields cache device-wide values lazily in their getters.
 * Operator, IMSI, IMEI and screen are fetched once and reused, and a null result is fetched again
 * on the next call. Several getters, such as getiNet, getsGuid, getiQQ and getiChannelId, ignore
 * the stored fields and read live state on each call.
 */
package com.tencent.qqlive.ona.logreport;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.component.login.GUIDManager;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.ona.appconfig.ChannelManager;
import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.net.NetworkUtils;
import com.tencent.qqlive.ona.protocol.ProtocolPackage;
import com.tencent.qqlive.ona.utils.DeviceUtils;

public class ServiceErrorLog {
	protected static long iAppid = 10012;
	protected static long iAccCmd = 0xFF01;
	protected static int iPlatform;
	protected static float fSampleRate = 1.0f;
	protected static String iOper;
	protected static String sIMSI;
	protected static String sIMEI;
	protected static long iChannelId;
	protected static String sDevice;
	protected static String sOS;
	protected static String sScreen;
	protected long iSrvCmd;
	protected String sGuid;
	protected int iNet;
	protected long iSeq;
	protected long iRetCode;
	protected String iQQ;
	
	/**
	 * A null struct leaves iSrvCmd at 0. The int return code and sequence are widened to long.
	 */
	public ServiceErrorLog(JceStruct jceStruct, int iRetCode, int iSeq) {
		if (jceStruct != null) {
			this.iSrvCmd = ProtocolPackage.getCmdId(jceStruct);
		}
		
		this.iRetCode = iRetCode;
		this.iSeq = iSeq;
	}

	public static long getiAppid() {
		return iAppid;
	}

	public static long getiAccCmd() {
		return iAccCmd;
	}

	public static float getfSampleRate() {
		return fSampleRate;
	}

	public static String getiOper() {
		if (iOper == null) {
			iOper = NetworkUtils.getCurrentState().operator;
		}
		
		return iOper;
	}

	public int getiNet() {
		return NetworkUtils.getNetworkType();
	}
	
	public static long getiChannelId() {
		return ChannelManager.getInstance().getChannel();
	}

	public static String getsIMSI() {
		if (sIMSI == null) {
			TelephonyManager telephonyManager = (TelephonyManager) QQLiveApplication.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
			sIMSI = telephonyManager.getSubscriberId();
		}
		
		return sIMSI;
	}

	public static String getsIMEI() {
		if (sIMEI == null) {
			TelephonyManager telephonyManager = (TelephonyManager) QQLiveApplication.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
			sIMEI = telephonyManager.getDeviceId();
		}
		
		return sIMEI;
	}

	public static String getsDevice() {
		return DeviceUtils.deviceModel;
	}
	
	public static String getsOS() {
		return "Android";
	}

	/**
	 * The short side comes first, so 1080 and 1920 give "1080*1920". The string is cached after
	 * the first call, so later changes to the DeviceUtils sides are not reflected.
	 */
	public static String getsScreen() {
		if (sScreen == null) {
			sScreen = DeviceUtils.shortSide + "*" + DeviceUtils.longSide;
		}
		
		return sScreen;
	}
	
	public long getiSrvCmd() {
		return iSrvCmd;
	}

	public String getsGuid() {
		return GUIDManager.getInstance().getGuid();
	}

	public long getiSeq() {
		return iSeq;
	}

	public long getiRetCode() {
		return iRetCode;
	}

	public String getiQQ() {
		return LoginManager.getInstance().getQQToken();
	}

	public static int getiPlatform() {
		return 1;
	}
}
