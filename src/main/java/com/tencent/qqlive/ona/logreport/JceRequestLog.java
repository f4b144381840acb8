/*
 * Snapshot of one protocol request for reporting. The constructor copies the command, sequence,
 * server ip, packet sizes, nacState and error codes from a ProtocolTask, and splits its timestamps
 * into connect, send and wait durations. Account and environment values are not copied at
 * construction. Their getters either ask the login, GUID, network and channel managers on every
 * call, or fetch IMSI, IMEI, operator and screen size once and keep them in static fields shared
 * by all instances.
 */
package com.tencent.qqlive.ona.logreport;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.tencent.qqlive.component.login.GUIDManager;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.ona.appconfig.ChannelManager;
import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.net.NetworkUtils;
import com.tencent.qqlive.ona.protocol.ProtocolTask;
import com.tencent.qqlive.ona.utils.DeviceUtils;

public class JceRequestLog {

    /**
     * These are class-wide values shared by every instance, and in this class they are only read
     * back by their static getters.
     */
    protected static long iAppid = 10012;
    protected static long iAccCmd = 0xFF01;
    protected static String iOper;
    protected static float fSampleRate = 1;
    protected long iSeq;
    protected String iQQ;
    protected long iSrvCmd;
    protected long iRetCode;
    protected static long iChannelId;
    /**
     * iRetry, iRedirect and iCompress keep these defaults, since nothing in this class changes
     * them.
     */
    protected int iRetry = 0;
    protected int iRedirect = 0;
    protected int iNet;
    protected int iCompress = 0;
    protected static String sOS;
    protected static String sScreen;
    protected static int iPlatform;
    protected static String sIMSI;
    protected static String sIMEI;
    protected static String sDevice;
    protected String sGuid;
    protected long iSendPacketLen;
    protected long iPacketLen;
    protected String sServerIp;

    // 时间戳
    protected long iTimeStamp;
    // 创建链接使用时间
    protected long iCTime;
    // 发送使用时间
    protected long iSTime;
    // 等待返回包
    protected long iDtime;

    protected int iNACState;

    protected int iTestRetCode;

    /**
     * Each duration is the difference between two consecutive task timestamps. For example,
     * startTime 1000, connectTime 1040, sendTime 1050 and recvTime 1200 give iCTime 40, iSTime 10
     * and iDtime 150, while iTimeStamp keeps the absolute start of 1000.
     */
    public JceRequestLog(ProtocolTask task, int nErrCode, int nTestErrCode) {
        iRetCode = nErrCode;
        iSrvCmd = task.srvCmd;
        iSeq = task.getSeq();
        sServerIp = task.serverIp;
        iSendPacketLen = task.sendPacketLen;
        iPacketLen = task.packetLen;
        iNACState = task.nacState;
        iTestRetCode = nTestErrCode;

        iTimeStamp = task.startTime;
        iCTime = task.connectTime - task.startTime;
        iSTime = task.sendTime - task.connectTime;
        iDtime = task.recvTime - task.sendTime;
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

    public int getiRetry() {
        return this.iRetry;
    }

    public int getiRedirect() {
        return this.iRedirect;
    }

    /**
     * Reads the current token from LoginManager on each call rather than using the iQQ field.
     */
    public String getiQQ() {
        return LoginManager.getInstance().getQQToken();
    }

    public long getiSrvCmd() {
        return this.iSrvCmd;
    }

    /**
     * Asks GUIDManager on each call rather than using the sGuid field.
     */
    public String getsGuid() {
        return GUIDManager.getInstance().getGuid();
    }

    public long getiSeq() {
        return this.iSeq;
    }

    public int getiCompress() {
        return this.iCompress;
    }

    public long getiSendPacketLen() {
        return iSendPacketLen;
    }

    public long getiPacketLen() {
        return iPacketLen;
    }

    public String getsServerIp() {
        return sServerIp;
    }

    public long getiCTime() {
        return this.iCTime;
    }

    public long getiSTime() {
        return this.iSTime;
    }

    public long getiDtime() {
        return this.iDtime;
    }

    public int getiNACState() {
        return this.iNACState;
    }

    public int getiTestRetCode() {
        return this.iTestRetCode;
    }

    /**
     * Fetched once from NetworkUtils and cached in the static field. A null result makes the next
     * call ask again, and a later change of operator is not seen.
     */
    public static String getiOper() {
        if (iOper == null) {
            iOper = NetworkUtils.getCurrentState().operator;
        }
        return iOper;
    }

    /**
     * Reads the network type at the moment of the call rather than using the iNet field, so it may
     * differ from the network the request used.
     */
    public int getiNet() {
        return NetworkUtils.getNetworkType();
    }

    public long getiRetCode() {
        return this.iRetCode;
    }

    public long getiTimeStamp() {
        return this.iTimeStamp;
    }

    /**
     * Comes from ChannelManager on every call; the static iChannelId is not read.
     */
    public static long getiChannelId() {
        return ChannelManager.getInstance().getChannel();
    }

    /**
     * Both this and getiPlatform return constants and do not read the sOS or iPlatform fields.
     */
    public static String getsOS() {
        return "Android";
    }

    public static int getiPlatform() {
        return 1;
    }

    /**
     * Looked up from the application's TelephonyManager on the first call and then cached. A null
     * subscriber id leaves the cache empty, so later calls query again.
     */
    public static String getsIMSI() {
        if (sIMSI == null) {
            Context ctx = QQLiveApplication.getAppContext();
            TelephonyManager manager = (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);
            sIMSI = manager.getSubscriberId();
        }
        return sIMSI;
    }

    /**
     * Cached in the same way from the TelephonyManager device id, with a null result also queried
     * again on the next call.
     */
    public static String getsIMEI() {
        if (sIMEI == null) {
            Context ctx = QQLiveApplication.getAppContext();
            TelephonyManager manager = (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);
            sIMEI = manager.getDeviceId();
        }
        return sIMEI;
    }

    public static String getsDevice() {
        return DeviceUtils.deviceInfo;
    }

    /**
     * Built once from the short side, "*" and the long side, then cached; for example, 720 and
     * 1280 give "720*1280". Later changes to the DeviceUtils sides are not picked up.
     */
    public static String getsScreen() {
        if (sScreen == null) {
            sScreen = DeviceUtils.shortSide + "*" + DeviceUtils.longSide;
        }
        return sScreen;
    }
}
