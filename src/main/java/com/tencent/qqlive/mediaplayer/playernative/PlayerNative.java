/*
 * Loads the native player core and exposes it through one lazily created shared instance. A static
 * initializer picks the codec and player-core libraries by CPU architecture code. Callers get the
 * instance from GetPlayerInstance, get an ID from InitPlayer or InitImageCapture, and pass that ID
 * to the native methods. Callbacks and capture listeners are kept per ID in two SparseArrays, each
 * locked on itself. The private on* methods look up the entry for an ID and forward video, audio,
 * subtitle, event, user-data and capture results to it. After unInitPlayer or stopCaptureImageByID
 * removes an entry, data for that ID is logged or dropped.
 */
package com.tencent.qqlive.mediaplayer.playernative;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.Surface;

import com.tencent.moduleupdate.UpdateLibHelper;
import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig;
import com.tencent.qqlive.mediaplayer.logic.PlayerStrategy;
import com.tencent.qqlive.mediaplayer.screenshot.IPlayerImageCapture;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;
import com.tencent.qqlive.mediaplayer.utils.VcSystemInfo;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

/**
 * DO NOT CHANGE THE PACKAGE NAME AND CLASS NAME!
 * It is used in JNI!
 */
public class PlayerNative {
	/**
	 * Passed as the file name to LogUtil.printTag for the log lines this class writes itself;
	 * onPrintLog passes the native file name instead.
	 */
	private static final String FILE_NAME = "PlayerNative.java";
	private static final String TAG = "MediaPlayerMgr";

	/**
	 * Result codes; the -1 failure value is also what stopCaptureImageByID and the stream
	 * forwarding methods below return on their own failure paths.
	 */
	public static final int RET_CODE_OK = 0;
	public static final int RET_CODE_FALSE = 1;
	public static final int RET_CODE_PENDING = 12;
	public static final int RET_CODE_FAIL = -1;
	public static final int RET_CODE_ABORT = -5;
	public static final int RET_CODE_INVALID_ARG = -6;
	public static final int RET_CODE_FAIL_DECODE = -25;

	/**
	 * Event IDs whose constant names start with ERR or end in ERROR, FAIL, FAILED or FATAL all
	 * fall in the 50 and above block, apart from EV_PLAYER_SUB_ERROR at 14.
	 */
	public static final int EV_PLAYER_PREPARED = 0;
	public static final int EV_PLAYER_COMPLETED = 1;

	public static final int EV_PLAYER_INFO = 4;

	public static final int EV_PLAYER_BUFFER_PERCENT  = 5;
	public static final int EV_PLAYER_START_BUFFERING = 6;
	public static final int EV_PLAYER_ENDOF_BUFFERING = 7;
	public static final int EV_PLAYER_NOMORE_DATA = 8;
	public static final int EV_PLAYER_REDIRECT_ADDR = 9;
	public static final int EV_PLAYER_PERISSION_TIMEOUT = 10;
	public static final int EV_PLAYER_RETRY_CONNECT = 11;
	public static final int EV_PLAYER_TCP_CONNECT_TIME = 12;
	public static final int EV_PLAYER_SUB_FINISH  = 13;
	public static final int EV_PLAYER_SUB_ERROR   = 14;
	public static final int EV_PLAYER_SKIP_LOTS_OF_FRAMES   = 15;
	public static final int EV_PLAYER_ERR_UNKNOW = 50;
	public static final int EV_PLAYER_URL_ERROR = 51;
	public static final int EV_PLAYER_NET_ERROR = 52;
	public static final int EV_PLAYER_OPEN_FAILED = 53;
	public static final int EV_PLAYER_ERR_TIMEOUT = 54;
	public static final int EV_PLAYER_HW_DEC_FAIL = 55;
	public static final int EV_PLAYER_STREAM_ERR = 56;
	public static final int EV_PLAYER_MEDIACODEC_RETRY = 57;
	public static final int EV_PLAYER_MEDIACODEC_FATAL = 58;
	public static final int EV_PLAYER_AUDIO_HW_FATAL = 59;

	/**
	 * Each speaker constant occupies a single bit, so the layouts below are built by OR-ing them
	 * together.
	 */
	public static final long AV_CH_FRONT_LEFT = (0x00000001);
	public static final long AV_CH_FRONT_RIGHT = (0x00000002);
	public static final long AV_CH_FRONT_CENTER = (0x00000004);
	public static final long AV_CH_LOW_FREQUENCY = (0x00000008);
	public static final long AV_CH_BACK_LEFT = (0x00000010);
	public static final long AV_CH_BACK_RIGHT = (0x00000020);
	public static final long AV_CH_FRONT_LEFT_OF_CENTER = (0x00000040);
	public static final long AV_CH_FRONT_RIGHT_OF_CENTER = (0x00000080);
	public static final long AV_CH_BACK_CENTER = (0x00000100);
	public static final long AV_CH_SIDE_LEFT = (0x00000200);
	public static final long AV_CH_SIDE_RIGHT = (0x00000400);

	/**
	 * Worked values: STEREO = 0x1|0x2 = 0x3, SURROUND = 0x7, 5POINT0 = 0x7|0x200|0x400 = 0x607,
	 * 5POINT1 adds 0x8 for 0x60F, and 6POINT1 adds 0x100 for 0x70F.
	 */
	public static final long AV_CH_LAYOUT_MONO =(AV_CH_FRONT_CENTER);
	public static final long AV_CH_LAYOUT_STEREO =(AV_CH_FRONT_LEFT|AV_CH_FRONT_RIGHT);
	public static final long AV_CH_LAYOUT_SURROUND =(AV_CH_LAYOUT_STEREO|AV_CH_FRONT_CENTER);
	public static final long AV_CH_LAYOUT_5POINT0 =(AV_CH_LAYOUT_SURROUND|AV_CH_SIDE_LEFT|AV_CH_SIDE_RIGHT);
	public static final long AV_CH_LAYOUT_5POINT1 =(AV_CH_LAYOUT_5POINT0|AV_CH_LOW_FREQUENCY);
	public static final long AV_CH_LAYOUT_6POINT1 =(AV_CH_LAYOUT_5POINT1|AV_CH_BACK_CENTER);
	/**
	 * An int in its own numbering, not built from the AV_CH bits above and not equal to
	 * AV_CH_LAYOUT_6POINT1.
	 */
	public static final int ANDROID_CH_LAYOUT_6POINT1 = 0x1DC20;

	/**
	 * Fills the gap at 3 in the event numbering above, between COMPLETED and INFO.
	 */
	public static final int EV_PLAYER_SIZE_CHANGE = 3;

	public final static int PARAM_ID_BUFFER_MIN_WAITTIME = 1;
	public final static int PARAM_ID_BUFFER_MAX_WAITTIME = 2;
	public final static int PARAM_ID_BUSINESS_IDENTIFIER = 3;
	public final static int PARAM_ID_CHANNEL_LAYOUT = 4;
	public final static int PARAM_ID_PERMISSION_DURATION = 5;
	public final static int PARAM_ID_MAX_PRIMARY_URL_RETYR_TIMES = 6;
	public final static int PARAM_ID_MAX_BAK_URL_RETRY_TIMES = 7;
	public final static int PARAM_ID_MAX_RETRY_TIMES_ONCE = 8;
	public final static int PARAM_ID_VIDEO_CODEC_FORMAT = 9;
	public final static int PARAM_ID_AUDIO_CODEC_FORMAT = 10;
	public final static int PARAM_ID_CHANNEL_COUNT = 11;
	public final static int PARAM_ID_ENABLE_AUDIO_HA = 12;
	public final static int PARAM_ID_PRELOAD_BUFFER_SIZE = 13;
	public final static int PARAM_ID_PACKET_BUFFER_SIZE = 14;
	public final static int PARAM_ID_VIDEO_WIDTH = 15;
	public final static int PARAM_ID_VIDEO_HEIGHT = 16;
	public final static int PARAM_ID_ENABLE_LOOP_PLAYBACK = 17;
	public final static int PARAM_ID_THREAD_COUNT = 18;
	public final static int PARAM_ID_MAX_CODEC_ERR = 19;
	public final static int PARAM_ID_MAX_PACKET_READING_COST = 20;
	public final static int PARAM_ID_MIN_BUFFER_SIZE_FOR_SEEKING = 21;
	public final static int PARAM_ID_ENABLE_COVER_FRAME = 22;
	public final static int PARAM_ID_MAX_SKIP_FRAME_COUNT = 23;

	/**
	 * The three seek modes are distinct single bits, 1, 2 and 4.
	 */
	public final static int SEEK_MODE_FILEPOSITION = 1;
	public final static int SEEK_MODE_TIMESTAMP = 2;
	public final static int SEEK_MODE_PERCENT = 4;

	public final static int PLAYER_LIVE = 1;
	public final static int PLAYER_VOD = 2;
	public final static int PLAYER_LOCAL = 3;
	public final static int PLAYER_EXTERNL_URL = 4;

	/**
	 * DECODER_MODE_NUM equals the count of modes 0 through 3, so anything sized or bounded by it
	 * leaves out DECODER_MODE_NULL at -1.
	 */
	public final static int DECODER_MODE_NUM = 4;
	public final static int DECODER_MODE_FFMPEG = 0;	//FFMPEG
	public final static int DECODER_MODE_OPENMAX = 1;	//OPENMAX
	public final static int DECODER_MODE_MEDIACODEC = 2;//MediaCodec
	public final static int DECODER_MODE_STAGEFRIGHT = 3;//MediaCodec(StageFright)
	public final static int DECODER_MODE_NULL = -1;     //未设置

	public final static int AV_MAX_HWCODEC_ERROR = 3;

	/**
	 * Video formats use 1 to 4 and 30 to 43, audio formats use 101 to 106, and the unset value -1
	 * lies below both ranges.
	 */
	public final static int AV_CODEC_FORMAT_NULL = -1;
	public final static int AV_CODEC_FORMAT_H264 = 1;
	public final static int AV_CODEC_FORMAT_MPEG4 = 2;
	public final static int AV_CODEC_FORMAT_HEVC = 3;
	public final static int AV_CODEC_FORMAT_MPEG2VIDEO = 4;
	public final static int AV_CODEC_FORMAT_AAC = 101;
	public final static int AV_CODEC_FORMAT_AAC_LATM = 102;
	public final static int AV_CODEC_FORMAT_AC3 = 103;
	public final static int AV_CODEC_FORMAT_EAC3 = 104;
	public final static int AV_CODEC_FORMAT_AMR_NB = 105;
	public final static int AV_CODEC_FORMAT_AMR_WB = 106;
	public final static int AV_CODEC_FORMAT_RV10 = 30;
	public final static int AV_CODEC_FORMAT_RV20 = 31;
	public final static int AV_CODEC_FORMAT_RV30 = 32;
	public final static int AV_CODEC_FORMAT_RV40 = 33;
	public final static int AV_CODEC_FORMAT_WMV1 = 40;
	public final static int AV_CODEC_FORMAT_WMV2 = 41;
	public final static int AV_CODEC_FORMAT_WMV3 = 42;
	public final static int AV_CODEC_FORMAT_VC1 = 43;

	public final static int AVSYNC_SKIP_NONE = 0;
	public final static int AVSYNC_SKIP_FRAME = 1;
	public final static int AVSYNC_SKIP_GOP = 2;

	/**
	 * Every flag is a separate bit, so one flags word can carry several and each is tested with a
	 * bitwise AND, e.g. 0x0101 has both KEY and EOS set.
	 */
	public final static int AV_PKT_FLAG_KEY = 0x0001;
	public final static int AV_PKT_FLAG_RESYNCFRAME = 0x0010;
	public final static int AV_PKT_FLAG_NEW_SLICE = 0x0020;
	public final static int AV_PKT_FLAG_LOOP_AGAIN = 0x0040;
	public final static int AV_PKT_FLAG_BOUNDARY = 0x0080;
	public final static int AV_PKT_FLAG_EOS = 0x0100;
	public final static int AV_PKT_FLAG_KEY_FRAME = 0x0200;

	public final static int USER_DATA_SPS = 1;
	public final static int USER_DATA_PPS = 2;
	public final static int USER_DATA_AudioSpecificConfig = 4;
	public final static int USER_DATA_HEVC_VPS = 5;
	public final static int USER_DATA_HEVC_SPS = 6;
	public final static int USER_DATA_HEVC_PPS = 7;


	/**
	 * APP_TYPE_ANDROID_PHONE_APP is the value the constructor passes to setExtraInfo.
	 */
	public final static int APP_TYPE_IPAD_HTML5 = 0;
	public final static int APP_TYPE_PC_FLASH = 1;
	public final static int APP_TYPE_ANDROID_PHONE_APP = 2;
	public final static int APP_TYPE_ANDROID_IPAD_APP = 3;
	public final static int APP_TYPE_IPHONE_APP = 4;
	public final static int APP_TYPE_ANDROID_PAD_APP = 5;
	public final static int APP_TYPE_PC_CLIENT = 6;
	public final static int APP_TYPE_TENCENTNEWS_IPHONE_APP = 7;
	public final static int APP_TYPE_WAP = 8;
	public final static int APP_TYPE_ANDROID_TV = 9;
	public final static int APP_TYPE_ANDROID_HTML5 = 10; 

	/**
	 * These use the BACK bits where the 5POINT0/5POINT1 layouts above use the SIDE bits:
	 * 5POINT0_BACK = 0x7|0x10|0x20 = 0x37, and 5POINT1_BACK adds 0x8 for 0x3F.
	 */
	public static final long AV_CH_LAYOUT_5POINT0_BACK = (AV_CH_LAYOUT_SURROUND|AV_CH_BACK_LEFT|AV_CH_BACK_RIGHT);
	public static final long AV_CH_LAYOUT_5POINT1_BACK = (AV_CH_LAYOUT_5POINT0_BACK|AV_CH_LOW_FREQUENCY);
	
	
	
	/**
	 * 视频相关的系统信息管理对象
	 * */
	private VcSystemInfo sysInfo = null;

	/**
	 * Player ID to callback map, created by the constructor; every read and write synchronizes on
	 * the array itself, and dispatch methods call the callback only after leaving the lock.
	 */
	private SparseArray<IPlayerNativeCallBack> cbArray = null;

	/**
	 * Capture ID to listener map; each entry is removed when its capture succeeds, fails or is
	 * stopped, so a listener gets at most one result.
	 */
	private SparseArray<IPlayerImageCapture.CaptureMediaImageListener> cpLisArray = null;
	
	/**
	 * Written only by the static initializer; true only when the HWDec library loaded.
	 */
	private static boolean isCanTryHWDec = false;
	
	/**
	 * Set by the static initializer and cleared by GetPlayerInstance when construction fails;
	 * while false, GetPlayerInstance returns null.
	 */
	private static boolean isLoadPlayerCoreSucceed = false;
	
	/**
	 * Shared instance created on the first successful GetPlayerInstance call.
	 */
	private static PlayerNative gInstance = null;
	
	static {
	        // The codec library is loaded before the player core and both must report success. Any
	        // Throwable, such as a link error, is caught here and leaves the flag false, so class
	        // initialization does not fail.
	        try
	        {
        	    boolean txCodecLoadSucceed = false;
        	    boolean txPlayerLoadSucceed = false;
        	    // When the C-version config flag is set, the plain library pair is loaded whatever
        	    // the CPU architecture code.
        	    if (MediaPlayerConfig.PlayerConfig.player_use_C_Version) 
        	    {
        	        txCodecLoadSucceed = UpdateLibHelper.loadLibrary("player_core_c", "libTxCodec.so");
        	        txPlayerLoadSucceed = UpdateLibHelper.loadLibrary("player_core_c", "libPlayerCore.so");
        	    }
        	    else
        	    {
        	        // getCpuArchitecture() is queried again in each branch. Code 1 picks the
        	        // x86-named pair, code 2 the mips-named pair, 6 and above the neon or 64-named
        	        // pair, and anything else the plain pair.
        	        if(VcSystemInfo.getCpuArchitecture() == 1) {
        	            txCodecLoadSucceed = UpdateLibHelper.loadLibrary("player_core_x86", "libTxCodec_x86.so");
        	            txPlayerLoadSucceed = UpdateLibHelper.loadLibrary("player_core_x86", "libPlayerCore_x86.so");
        	        }else if (VcSystemInfo.getCpuArchitecture() == 2) {
                        txCodecLoadSucceed = UpdateLibHelper.loadLibrary("player_core_mips", "libTxCodec_mips.so");
                        txPlayerLoadSucceed = UpdateLibHelper.loadLibrary("player_core_mips", "libPlayerCore_mips.so");
                    }else if(VcSystemInfo.getCpuArchitecture() >= 6) {
                        // Only code 7 consults is_use_neonso_for_arch64 to choose between the neon
                        // pair and the 64 pair; code 6 and codes above 7 always take the neon
                        // pair.
                        if(VcSystemInfo.getCpuArchitecture() == 7)
                        {
                            if (MediaPlayerConfig.PlayerConfig.is_use_neonso_for_arch64)
                            {
                                txCodecLoadSucceed = UpdateLibHelper.loadLibrary("player_core_neon", "libTxCodec_neon.so");
                                txPlayerLoadSucceed = UpdateLibHelper.loadLibrary("player_core_neon", "libPlayerCore_neon.so");
                            }
                            else
                            {
                                txCodecLoadSucceed = UpdateLibHelper.loadLibrary("player_core_64", "libTxCodec_64.so");
                                txPlayerLoadSucceed = UpdateLibHelper.loadLibrary("player_core_64", "libPlayerCore_64.so");
                            }
                        }
                        else
                        {
                            txCodecLoadSucceed = UpdateLibHelper.loadLibrary("player_core_neon", "libTxCodec_neon.so");
                            txPlayerLoadSucceed = UpdateLibHelper.loadLibrary("player_core_neon", "libPlayerCore_neon.so");
                        }
                    }else {
                        txCodecLoadSucceed = UpdateLibHelper.loadLibrary("player_core_c", "libTxCodec.so");
                        txPlayerLoadSucceed = UpdateLibHelper.loadLibrary("player_core_c", "libPlayerCore.so");
                    }
        	    }

            	// Both loads must succeed; for example, codec true with player false still leaves
            	// the core marked as not loaded.
            	if (txCodecLoadSucceed && txPlayerLoadSucceed)
            	{
            		isLoadPlayerCoreSucceed = true;
            	}
            	else
            	{
            	    isLoadPlayerCoreSucceed = false;
            		LogUtil.printTag(FILE_NAME, 0, 10, TAG, "Load player so failed!");
            	}
	        }
	        catch (Throwable err)
	        {
	            isLoadPlayerCoreSucceed = false;
	            LogUtil.printTag(FILE_NAME, 0, 10, TAG, "Load player so error:" + err.toString());
	        }

        	// The HWDec library is tried only after the core has loaded, and only for architecture
        	// code 6 on OS version 14. Every other device ends with isCanTryHWDec false and a
        	// "failed" log line.
        	if(isLoadPlayerCoreSucceed)
        	{
            	try
            	{
            	    boolean bload = false;
                    if(VcSystemInfo.getCpuArchitecture() == 6) {
                        int apiVer = VcSystemInfo.getOsVerInt();
                        if(apiVer == 14) {
                            bload = UpdateLibHelper.loadLibrary("omx_hw_dec_14", "libHWDec14.so");
                        }
                    }

                    if (bload)
                    {
                        isCanTryHWDec = true;
                    }
                    else
                    {
                        LogUtil.printTag(FILE_NAME, 0, 10, TAG, "Load HWDec so failed:");
                        isCanTryHWDec = false;
                    }
            	}
            	catch (Throwable err)
            	{
            		LogUtil.printTag(FILE_NAME, 0, 10, TAG, "Load HWDec so error:" + err.toString());
            		isCanTryHWDec = false;
            	}
        	}
	}

	/**
	 * Throws unless the core loaded and PlayerStrategy judges its reported version to match the
	 * Java version; GetPlayerInstance turns any throw into a null instance. The arrays and sysInfo
	 * are created before the checks, and mContext is set only on success.
	 */
	private PlayerNative(Context pContext) throws Exception {
		cbArray = new SparseArray<IPlayerNativeCallBack>();
		cpLisArray = new SparseArray<IPlayerImageCapture.CaptureMediaImageListener>();
    	sysInfo = new VcSystemInfo();

    	String playerCoreVersion = "";
    	// getPlayerCoreVersion is native, so it throws UnsatisfiedLinkError when the library is
    	// absent; any Throwable is rethrown as a plain Exception so the caller's catch handles it.
    	try {
        	playerCoreVersion = getPlayerCoreVersion();
    	} catch (Throwable e) {
    	    throw new Exception("playercore getPlayerCoreVersion failed");
    	}

    	if(isLoadPlayerCoreSucceed && PlayerStrategy.isMatchJavaAndPlayerCore(PlayerStrategy.getPlayerVersion(), playerCoreVersion)) {
            // The application context is kept rather than the one passed in; getNetStrength and
            // isNetworkAvailable read it later.
            mContext = pContext.getApplicationContext();
            // Device details are gathered and handed to setExtraInfo on a new thread, so the
            // constructor returns without waiting, and failures there are only logged. The first
            // two strings are empty, and the maximum CPU frequency is divided by 1000 for the MHz
            // unit documented on extCPUMaxFreq, e.g. 1800000 becomes 1800.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        setExtraInfo("", "", VcSystemInfo.getDeviceIMEI(mContext),
                                VcSystemInfo.getDeviceID(mContext),
                                VcSystemInfo.getDeviceMacAddr(mContext),
                                APP_TYPE_ANDROID_PHONE_APP, VcSystemInfo.getOsVersion(),
                                VcSystemInfo.getDeviceNameForConfigSystem(),
                                VcSystemInfo.getRomInfo(), VcSystemInfo.getCpuArchitecture(),
                                VcSystemInfo.getNumCores(),
                                (int)(VcSystemInfo.getMaxCpuFreq() / 1000L), VcSystemInfo.GetNetAP(mContext));
                    } catch (Throwable e) {
                        LogUtil.e("MediaPlayerMgr", e);
                    }

                }
            }).start();
        }else if(isLoadPlayerCoreSucceed) {
            // Calls getPlayerCoreVersion a second time only to include the core version in the
            // message.
            throw new Exception("version not match, java: " + PlayerStrategy.getPlayerVersion() + ", core: " + getPlayerCoreVersion());
    	}else {
            throw new Exception("player core not load succeed");
    	}
	}

	/**
	 * Returns the native core version, or an empty string if the native call throws, for example
	 * when the library never loaded.
	 */
	public static String getPlayerVersion()
	{
		String playerCoreVersion = "";
		try
		{
			playerCoreVersion = getPlayerCoreVersion();
		}
		catch (Throwable e)
		{
			LogUtil.printTag(FILE_NAME, 0, 10, TAG, "getPlayerVersion, Failed: " + e.toString());
		}
		
		return playerCoreVersion;
	}
	
	/**
	 * Returns an empty string unless the core loaded and getHWDecVersion for the current OS
	 * version returns normally.
	 */
	public static String getPlayerHWDecVersion()
	{
		String hWDecVersion = "";
		try
		{
			if(isLoadPlayerCoreSucceed)
			{
				hWDecVersion = getHWDecVersion(VcSystemInfo.getOsVerInt());
			}
		}
		catch (Throwable e)
		{
			LogUtil.printTag(FILE_NAME, 0, 10, TAG, "getPlayerHWDecVersion, Failed: " + e.toString());
		}
		
		return hWDecVersion;
	}
	
	/**
	 * Lazily creates the shared instance; the context only matters on the first successful
	 * creation, and later calls return the same instance whatever is passed. After one failure the
	 * flag is cleared, so every later call returns null at the first check.
	 */
	public static PlayerNative GetPlayerInstance(Context context) {
		if(!isLoadPlayerCoreSucceed)
		{
			LogUtil.printTag(FILE_NAME, 0, 10, TAG, "GetPlayerInstance, Failed, so load fail ");
			return null;
		}
		
		if(gInstance == null)
		{
			try
			{
				gInstance = new PlayerNative(context);
			}
			catch (Exception e)
			{
				LogUtil.e(TAG, e);
				gInstance = null;
				isLoadPlayerCoreSucceed = false;  //失败，则不再尝试
			}
		}
		
		return gInstance;
	}

	/**
	 * Replaces the callback for a player ID, or adds one if none exists, without asking the core
	 * for a new ID.
	 */
	public void updateCallBack(int playerID, IPlayerNativeCallBack cb) {
		synchronized (cbArray) {
			cbArray.delete(playerID);
			cbArray.put(playerID, cb);
		}
	}
	
	/**
	 * Application context, set by the constructor on success and read by the network helpers at
	 * the end of the class.
	 */
	Context mContext = null;

	/**
	 * Asks the core for a new player ID, then registers cb under whatever value comes back, with
	 * no range check. The caller passes that ID to the native methods and finally to unInitPlayer.
	 */
	public int InitPlayer(IPlayerNativeCallBack cb, int playerType, boolean enableExtraVideo) {
		int playerID = applyPlayerID(playerType,enableExtraVideo);
		synchronized (cbArray) {
			cbArray.put(playerID, cb);
		}

		return playerID;
	}
	
	/**
	 * A negative ID from the core means no capture started, so no listener is stored and the
	 * caller gets the negative value back.
	 */
	public int InitImageCapture(IPlayerImageCapture.CaptureMediaImageListener lis, String capPath, int fmt) {
		int capID = applyCaptureImageID(capPath, fmt);
		if(capID >= 0) {
			synchronized (cpLisArray) {
				cpLisArray.put(capID, lis);
			}
		}
		return capID;
	}

	/**
	 * Removes the listener before stopping, so a result arriving later finds no listener and is
	 * only logged. An unknown or already finished ID returns -1 without calling stopCaptureImage.
	 */
	public int stopCaptureImageByID(int capID) { //当用户调用这个接口之后，就要去释放lis
		int result = -1;
		IPlayerImageCapture.CaptureMediaImageListener lis;
		synchronized (cpLisArray) {
			lis = cpLisArray.get(capID);
			cpLisArray.delete(capID);
		}
		if(lis == null) {
			LogUtil.printTag(FILE_NAME, 0, 10, TAG, "stopCaptureImageByID, but capID is not in cpLisArray, capID: " + capID);
		}else {
			result = stopCaptureImage(capID);
		}
		return result;
	}
	
	/**
	 * Removes only the Java-side mapping; later data for this ID is logged or dropped by the
	 * dispatch methods.
	 */
	public void unInitPlayer(int playerID) {
		synchronized (cbArray) {
			cbArray.delete(playerID);
		}
	}

	/**
	 * Looks up the callback under the lock but calls it after releasing the lock, so a slow
	 * callback does not block registration. With no callback registered, the frame is logged with
	 * its player ID and dropped.
	 */
	private void onVideoData(int playerID, byte[] arrYData, byte[] arrUData , byte[] arrVData , int width , int height, int yLineSize, int uvLineSize) {
		IPlayerNativeCallBack cb = null;
		try {
			synchronized (cbArray) {
				cb = cbArray.get(playerID);
			}
		} catch (Exception e) {
			LogUtil.e(TAG, e);
			return;
		}

		if (null == cb) {
			LogUtil.printTag(FILE_NAME, 0, 10, TAG, "onVideoData, playerID: "
					+ playerID);
		} else {
			cb.onVideoData(arrYData, arrUData, arrVData, width, height, yLineSize, uvLineSize);
		}
	}

	/**
	 * 第二路视频数据的回调。
	 *
	 */
	private void onExtraVideoData(int playerID, byte[] yBuf, byte[] uBuf, byte[] vBuf, int width, int height, int yStride, int uvStride) {
		// Unlike onVideoData, a missing callback here is dropped without a log line.
		IPlayerNativeCallBack cb = null;
		try {
			synchronized (cbArray) {
				cb = cbArray.get(playerID);
			}

			if (null == cb) {
				return;
			}
		} catch (Exception e) {
			LogUtil.e(TAG, e);
			return;
		}
		cb.onExtraVideoData(yBuf, uBuf, vBuf, width, height, yStride, uvStride);
	}

	/**
	 * Forwards the buffer, valid length and millisecond timestamp unchanged; with no callback
	 * registered, only a log line is written.
	 */
	private void onAudioData(int playerID, byte[] arrData , int len, int timeStampMs) {
		IPlayerNativeCallBack cb = null;
		try {
			synchronized (cbArray) {
				cb = cbArray.get(playerID);
			}
		} catch (Exception e) {
			LogUtil.e(TAG, e);
			return;
		}

		if (null == cb) {
			LogUtil.printTag(FILE_NAME, 0, 10, TAG, "onAudioData, playerID: "
					+ playerID);
		} else {
			cb.onAudioData(arrData, len, timeStampMs);
		}
	}

	/**
	 * Drops the subtitle without logging when no callback is registered for the ID.
	 */
	private void onSubtitleData(int playerID, byte[] data, int width, int height, byte[] szPngBuff, int size) {
		IPlayerNativeCallBack cb = null;
		try {
			synchronized (cbArray) {
				cb = cbArray.get(playerID);
			}
			if (null == cb) {
				return;
			}
		} catch (Exception e) {
			LogUtil.e(TAG, e);
			return;
		}
		cb.onSubtitleData(data, width, height, szPngBuff, size);
	}

	/**
	 * The static natives need no instance. The version getters above wrap them in catch blocks
	 * because a native call throws if its library never loaded.
	 */
	public static native String getPlayerCoreVersion();
	public static native String getHWDecVersion(int osVesion);

	public native void setExtraDownloadInfo(int playerID, int downloadType, int connectTimeOutMS, int readWriteTimeOutMS, int maxReconnectTimes, int reconnectTimeoutMS, int startSpeedDetectThresholdMS);
	public native int setTcpTimeoutAndRetry(int playerID, int tcpConnectTimeoutMS, int tcpRetryTimes);
	public native int setExtraInfo(String mid,
							String mtype,
							String deviceid,
							String adid,
							String gal,
							int apptype,
							String osver,
							String devicesign,
							String romid,
							int extArchMode,//平台框架信息, 使用 VcSystemInfo.getCpuArchitecture(),
							int extCPUCores,//VcSystemInfo.getNumCores(),
							int extCPUMaxFreq,//VcSystemInfo.getMaxCpuFreq(),这里单位用MHz
							int extNetAP);//VcSystemInfo.GetNetAP(context) 网络APN

	/**
	 * Apart from the static getters, setExtraInfo, setUserInfo, the FFmpeg metadata calls and the
	 * capture-ID calls, each native takes the player ID from applyPlayerID as its first argument.
	 */
	public native int applyPlayerID(int playerType, boolean enableExtraVideo);
	public native int setDataSource(int playerID, String url, String[] sbackUrl, int videoFormat);
	public native int setStartAndEndPosition(int playerID,long startPosInMs, long endPosInMs);

	public native int prepareAsync(int playerID);
	public native int start(int playerID);
	public native int pause(int playerID);
	public native int resume(int playerID);
	public native int stop(int playerID);
	public native int seekTo(int playerID,int positon,int seekType);

	public native long getCurrentPosition(int playerID);
	public native long getDuration(int playerID);

	public native int onVideoFrameOutputV2(int playerID, long TexId, long AttacReCtx);
	public native long onVideoFrameOutputV3(int playerID, long uAddr,long vAddr);
    public native boolean updateVideoView(int playerID,Surface videoSurface);

	public native int onAudioFrameOutput(int playerID, long cacheAddr, long caceSize);

	public native int setBufferTimeout(int playerID, int minSec, int maxSec);

	public native int setExtraParameters(int playerID, int iParamID, int iParamValue, long lParamValue);
	public native long getPlayerBufferLen(int playerID);
	public native int getLastErrNO(int playerID);
	public native int setBufferSize(int playerID, int iSizeFrame);
	public native byte[] getUserData(int playerID , int iDataType);

	public native int setUserInfo(String vUin, String vGuId , String vSessionKey , String vLoginCookie);

	public native int setDecoderMode(int playerID, Surface videoSurface, int[] aiHDSet, int iEnableDFS, int iEnableMFS, int iEnableWHDEnhance, int lDeviceProfile, int iEnableBSF, int iAudioMode);

	public native String[] getAudioTrackList(int playerID);
	public native boolean setCurrentAudioTrack(int playerID,int index);

	public native String[] getSubtitleList(int playerID);
	public native boolean setCurrentSubtitle(int playerID,int index);
 
	public native boolean setExternalSubtitlePath(int playerID, String sPath, String sEncoding, int iType);
	public native int getAudioSampleRate(int playerID);
	public native int getIntParam(int playerID,int paramType);
	public native long getLongParam(int playerID,int paramType);
	public native int getPlayingSliceNO(int playerID);
	public native int captureImage(int playerID, long lTimeStampMS, int iCapWidth, int iCapHeight, String vImgSavePath, int vImgFmt);

	/**
	 * Metadata is read through a handle: open returns a long, extract reads one named field from
	 * it, and the same handle is passed to close when done.
	 */
	public native long openFFmpegMetadataRetriever(String vFilePath);
	public native String extractFFmpegMetadata(long aMetadataRet , int vMetadataName);
	public native void closeFFmpegMetadataRetriever(long aMetadataRet);
	
	public native int applyCaptureImageID(String vImgSavePath, int vImgFmt);
	public native int stopCaptureImage(int capID);

	/**
	 * Returns the callback's result, or -1 when no callback is registered or the lookup throws.
	 * Data is forwarded with offset 0 and length len.
	 */
	private int onAudioStreamData(int playerID, byte[] data, int len, long pts, int flags, long dts) {
		IPlayerNativeCallBack cb = null;
		try {
			synchronized (cbArray) {
				cb = cbArray.get(playerID);
			}
			if (null == cb) {
				return -1;
			}
		} catch (Exception e) {
			LogUtil.e(TAG, e);
			return -1;
		}
		return cb.onAudioStreamData(data, 0, len, pts, flags, dts);
	}

	/**
	 * Same -1 rules as onAudioStreamData, but the argument order here is pts, dts, flags, whereas
	 * audio passes flags before dts.
	 */
	private int onVideoStreamDataV2(int playerID, byte[] data, int len, long pts, long dts, int flags, long retryCount) {
		IPlayerNativeCallBack cb = null;
		try {
			synchronized (cbArray) {
				cb = cbArray.get(playerID);
			}
			if (null == cb) {
				return -1;
			}
		} catch (Exception e) {
			LogUtil.e(TAG, e);
			return -1;
		}
		return cb.onVideoStreamDataV2(data, 0, len, pts, dts, flags, retryCount);
	}

	/**
	 * Forwards the event ID, optional buffer and two long values unchanged; a missing callback
	 * logs both the player ID and the event ID.
	 */
	private void onEvent(int playerID, int event, byte[] buffer, long value1, long value2) {
		IPlayerNativeCallBack cb = null;
		try {
			synchronized (cbArray) {
				cb = cbArray.get(playerID);
			}
		} catch (Exception e) {
			LogUtil.e(TAG, e);
			return;
		}

		if (null == cb) {
			LogUtil.printTag(FILE_NAME, 0, 10, TAG, "onEvent, playerID: "
					+ playerID + " eventID: " + event);

		} else {
			cb.onEvent(event, buffer, value1, value2);
		}
	}

	/**
	 * Forwards the type, payload and size unchanged; a missing callback is logged with the player
	 * ID.
	 */
	private void onUserData(int playerID, int sei_type, byte[] sei_data, int sei_size) {
		IPlayerNativeCallBack cb = null;
		try {
			synchronized (cbArray) {
				cb = cbArray.get(playerID);
			}
		} catch (Exception e) {
			LogUtil.e(TAG, e);
			return;
		}

		if (null == cb) {
			LogUtil.printTag(FILE_NAME, 0, 10, TAG, "No PlayerNative callback... playerID=" + playerID);
		} else {
			cb.onUserData(sei_type, sei_data , sei_size);
		}
	}
	
	/**
	 * Removes the listener first, so each capture ID reports at most once. The buffer is wrapped
	 * and copied into a new RGB_565 bitmap, which needs width*height*2 bytes, e.g. 153600 for
	 * 320x240. If creation or the copy throws, the exception is swallowed and the listener is
	 * still called, with a null bitmap when creation failed.
	 */
	private void onCaptureSucceed(int capID, int capIndex, int iImgWidth, int iImgHeight, byte[] yuvBuffer, int bufSize, int iFrmFmt) {
		//转成Bitmap数据，然后回调
		IPlayerImageCapture.CaptureMediaImageListener lis;
		synchronized (cpLisArray) {
			lis = cpLisArray.get(capID);
			cpLisArray.delete(capID);
		}
		if(lis == null) {
			LogUtil.printTag(FILE_NAME, 0, 10, TAG, "onCaptureSucceed, but lis is null, capID: " + capID);
		}else {
			ByteBuffer buf = ByteBuffer.wrap(yuvBuffer);
			Bitmap bm = null;
			try{
				bm = Bitmap.createBitmap(iImgWidth, iImgHeight, Bitmap.Config.RGB_565);
			    bm.copyPixelsFromBuffer(buf);
			}catch (Exception e) {
            }
			lis.onCaptureSucceed(capID, capIndex, iImgWidth, iImgHeight, bm, iFrmFmt);
		}
	}
	
	/**
	 * Removes the listener first, like onCaptureSucceed, so a later success for the same ID finds
	 * nothing.
	 */
	private void onCaptureFailed(int capID, int errCode) {
		IPlayerImageCapture.CaptureMediaImageListener lis;
		synchronized (cpLisArray) {
			lis = cpLisArray.get(capID);
			cpLisArray.delete(capID);
		}
		if(lis == null) {
			LogUtil.printTag(FILE_NAME, 0, 10, TAG, "onCaptureSucceed, but lis is null, capID: " + capID);
		}else {
			lis.onCaptureFailed(capID, errCode);
		}
	}
	
	/**
	 * Decodes the native file name, tag and message as UTF-8, and maps levels 0 to 4 onto 10, 20,
	 * 40, 50 and 60 for LogUtil. Any other level is passed through unchanged, e.g. 7 stays 7.
	 */
	private void onPrintLog(byte[] vFileName, int iLineNO, int iLogType, byte[] vTAG, byte[] vLogContent) {
		//kLogI=0, kLogD=1, kLogW=2, kLogE=3, kLogS=4
		try {
			String vFN = new String(vFileName, "UTF-8");
			String vC = new String(vLogContent, "UTF-8");
			int lt = iLogType;
			if(0 == iLogType) {
				lt = 10;
			}else if(1 == iLogType) {
				lt = 20;
			}else if(2 == iLogType) {
				lt = 40;
			}else if(3 == iLogType) {
				lt = 50;
			}else if(4 == iLogType) {
				lt = 60;
			}
			LogUtil.printTag(vFN, iLineNO, lt, new String(vTAG, "UTF-8"), vC);
		} catch (UnsupportedEncodingException e) {
			LogUtil.e(TAG, e);
		}
	}

	/**
	 * Narrows the per-instance sysInfo usage reading to int.
	 */
	private int getCPUUsing() {
		return (int)sysInfo.readUsage();
	}

	/**
	 * Both network helpers depend on mContext, which the constructor sets only on success.
	 */
	private int getNetStrength() {
		return VcSystemInfo.getWifiNetStrength(mContext);
	}

	private boolean isNetworkAvailable() {
		return VcSystemInfo.isNetworkAvailable(mContext);
	}

	/**
	 * Reports the HWDec load result from the static initializer; nothing changes it afterwards.
	 */
	public static boolean isCanTryHwDec() {
		return isCanTryHWDec;
	}
}
