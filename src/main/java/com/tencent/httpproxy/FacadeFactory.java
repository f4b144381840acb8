/*
 * Picks and hands out the download engine behind IDownloadFacade. The engines are two native
 * proxies reached by reflection, a Java library, and an AutoFacade that is built on first use. Two
 * static initializers probe the native libraries once at class load and keep availability flags,
 * dropping a proxy whose version's last dot segment is below its minimum. setServerConfig merges
 * pushed JSON settings with the stored download config to set the offline P2P switch, the ckey
 * version and the P2P video and cid lists. selectType records its pick in mCurrentSelectType,
 * which the version, play-URL and prefer queries then read, and most methods share the class lock.
 */
package com.tencent.httpproxy;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.httpproxy.api.DownloadFacadeEnum;
import com.tencent.httpproxy.api.IRecordSwitchHelper;
import com.tencent.httpproxy.apiinner.IGetvinfoCGI;
import com.tencent.moduleupdate.UpdateLibHelper;
import com.tencent.qqlive.mediaplayer.config.ConfigStorage;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacadeFactory {
	private static final String TAG = "FacadeFactory.java";

	/**
	 * Set only by the first static block. While it is false, getFacade(NONP2P), getvinfo and
	 * createRecordSwitchHelper give nothing for the non-P2P proxy, and the selectors skip it.
	 */
	private static boolean mbNonP2PProxyExist = false;

	private static IDownloadFacade mAutoFacade;
	private static int mCurrentBatteryLevel ;//当前电量

	public static boolean mbP2PTest = false;

	// P2P支持
	public static final int P2P = 1;
	// 非P2P支持
	public static final int NONP2P = 2;
	// Java下载库
	public static final int JAVA_DW_LIB = 3;
	// DRM支持
	public static final int DRM_PROXY = 4; 
	// 都支持
	public static final int ALL = 5;
	//默认现网使用
	public static final int DEFAULT = 2; 
	
	/**
	 * Starts as DEFAULT, which equals NONP2P (2). selectType overwrites it with P2P or
	 * JAVA_DW_LIB, and getCurrentVersion, getCurrentPlayURL and getMPreferP2P pass it to
	 * getFacade.
	 */
	private static int mCurrentSelectType = DEFAULT;
	/**
	 * Reset to 0 by setServerConfig before prefer_p2p is read, and set to 1 or 0 by setPreferP2P.
	 */
	private static int mPreferP2P = 0;
	
	//vod下载是否走p2p
	private static int mOfflineUseP2P = 1;
	//下载配置策略
	private static int forceNoneP2P=0;
	//下载配置策略
	private static int useNewP2P=0;
	
	/**
	 * Comes from ckey_version in the pushed config; optInt gives 0 when the key is missing.
	 */
	private static int ckeyVer = 0;
	
	/**
	 * Filled from the p2p_videos array by setServerConfig, which clears it first for each non-null
	 * config.
	 */
	private static ArrayList<String> mP2PVideos = new ArrayList<String>();
	private static ArrayList<String> mP2PCids = new ArrayList<String>();
	static{
		try {
			mbNonP2PProxyExist = false;
			mbNonP2PProxyExist = UpdateLibHelper.loadLibrary("", "");
			
			// The flag must already be true here, because getFacade(NONP2P) returns null while it
			// is false. A version ending in .27 gives getVerNum 27, so the flag is cleared; .28 or
			// higher keeps it.
			if (mbNonP2PProxyExist 
				 && getFacade(FacadeFactory.NONP2P) != null &&
				 getVerNum(getFacade(FacadeFactory.NONP2P).getVersion()) < 28) {
				mbNonP2PProxyExist = false ; //不支持28以下的版本
			}
		} catch (Throwable ex) {
			// Catching Throwable covers native load errors and a NumberFormatException from
			// getVerNum, so this block cannot abort class loading.
			mbNonP2PProxyExist = false;
		}
		
	}

	private static boolean mbP2PProxyExist = false;
	public static boolean isP2PExist(){
		return mbP2PProxyExist;
	}
	public static boolean isNonP2PExist(){
		return mbNonP2PProxyExist;
	}
	

	private static int nonp2pVerMin = 28;
	/**
	 * Must be assigned before the static block below, since static initialisers run in source
	 * order; placed after it, the check would compare against 0.
	 */
	private static int p2pVerMin = 110;

	static {
		try {
			mbP2PProxyExist = UpdateLibHelper.loadLibrary("", "");
			// Unlike the non-P2P probe, the version test becomes the flag itself: a last segment
			// of 110 or more keeps P2P, 109 drops it.
			if (mbP2PProxyExist && getFacade(P2P) != null) {
				mbP2PProxyExist = getVerNum(getFacade(P2P).getVersion()) >= p2pVerMin;
			}
		} catch (Throwable ex) {
			mbP2PProxyExist = false;
		}
	}

	/**
	 * Does nothing when serverConfig is null. A non-null localConfig supplies force_none_p2p and
	 * use_new_p2p in place of the pushed values; these are then merged with the config held by
	 * ConfigStorage. A JSONException is logged and stops processing, and fields already set keep
	 * their new values.
	 */
	public static synchronized void setServerConfig(String serverConfig,String localConfig,Context context){
		//1.下发配置策略 
		//2.本地配置策略 
		//3.合并后的策略  
		if (localConfig == null) {
			LogUtil.printTag(null, 54, 30, TAG,
					"QQLiveDownloader getInstance------m下发配置");
		}else {
			LogUtil.printTag(null, 57, 30, TAG,
					"QQLiveDownloader getInstance------本体存储");
		}
		LogUtil.printTag(null, 61, 30, TAG,
				"QQLiveDownloader getInstance------serverConfig"+serverConfig);
		if (serverConfig != null) {
			mPreferP2P = 0;
			mP2PVideos.clear();
			try {
				JSONObject jsObject = new JSONObject(serverConfig);
				JSONObject config = jsObject.optJSONObject("httpproxy_config");
				JSONObject localConfigObject = null;
				if (localConfig != null) {
					// A malformed localConfig throws here, before any setting is read; by then
					// only mPreferP2P and mP2PVideos have been reset.
					localConfigObject = new JSONObject(localConfig);
				}
				// Without an httpproxy_config object, only the resets above take effect.
				if (config != null)
				{
					ckeyVer = config.optInt("ckey_version");
					mPreferP2P = config.optInt("prefer_p2p");
					if (localConfig != null) {
						forceNoneP2P = localConfigObject.optInt("force_none_p2p");
						useNewP2P = localConfigObject.optInt("use_new_p2p");
						LogUtil.printTag("FacadeFactory.java", 102,
								30, "FacadeFactory.java",
								"" + forceNoneP2P + "" + useNewP2P);
					}else {
						forceNoneP2P = config.optInt("force_none_p2p");
						useNewP2P = config.optInt("use_new_p2p");
						LogUtil.printTag("FacadeFactory.java", 107,
								30, "FacadeFactory.java",
								"" + forceNoneP2P + "" + useNewP2P);
					}
					
				
					String localConf = null;
					if (context != null) {
						localConf = ConfigStorage.getDownloadConfig(context);
					}
					// With no context or no stored config, mOfflineUseP2P keeps its previous
					// value, which starts at 1.
					if (context != null && localConf != null) {
						JSONObject localConfigJSON = new JSONObject(localConf);
						int local_force_none_p2p = localConfigJSON.optInt("force_none_p2p");
						int local_use_new_p2p = localConfigJSON.optInt("use_new_p2p");
						LogUtil.printTag("FacadeFactory.java", 116,
								30, "FacadeFactory.java",
								"获取本地配置进行比较：force="+local_force_none_p2p+",useNew="+local_use_new_p2p);
						// Branches are tried in order. Stored use_new_p2p=1 with remote
						// force_none_p2p=0 gives 1. Remote force_none_p2p=1 with stored
						// use_new_p2p of 0 or 1 gives 0 and writes force_none_p2p=1 into the
						// stored config. Combinations that match no branch, such as every flag 0,
						// leave mOfflineUseP2P unchanged.
						if (local_force_none_p2p == 1) {//本地优先级最高
							//force_none_p2p(1~) <=> use_p2p(0~)
							mOfflineUseP2P = 0;
						}else if (local_use_new_p2p == 1 && forceNoneP2P == 0 && useNewP2P==0) {
							mOfflineUseP2P = 1;
						}else if (local_use_new_p2p == 1 && forceNoneP2P == 0 && useNewP2P==1) {
							//本地优先级较高
							mOfflineUseP2P = 1;
						}else if (local_use_new_p2p == 1 && forceNoneP2P == 1) {
							// 以远程为准
							mOfflineUseP2P = 0;
							if (local_use_new_p2p == 1) {
								localConfigJSON.remove("force_none_p2p");
								localConfigJSON.put("force_none_p2p", 1);
							}
						}else if (local_use_new_p2p == 0 && forceNoneP2P == 1) {
							// 以远程为准
							mOfflineUseP2P = 0;
							if (local_use_new_p2p == 0) {
								localConfigJSON.remove("force_none_p2p");
								localConfigJSON.put("force_none_p2p", 1);
							}
						}else if (local_use_new_p2p == 0 && forceNoneP2P == 0 && 
								 useNewP2P == 1) {
							//除此外的组合不处理
						    mOfflineUseP2P = 1;
							if (local_use_new_p2p == 0) {
								localConfigJSON.remove("use_new_p2p");
								localConfigJSON.put("use_new_p2p", 1);
							}
						}
						LogUtil.printTag("FacadeFactory.java", 151,
								30, "FacadeFactory.java","变更后的配置信息："+localConfigJSON.toString());
						// Runs on every merge, even when no branch changed the stored JSON.
						ConfigStorage.setDownloadConfig(context, localConfigJSON.toString());//保存本地配置
					}
					
					JSONArray array = config.optJSONArray("p2p_videos");
					if (array != null)
					{
						for (int i = 0; i < array.length(); i++)
						{
							String vid = array.optString(i);
							mP2PVideos.add(vid);
						}
					}
					JSONArray arrayP2PCids = config.optJSONArray("p2p_cids");
					if (arrayP2PCids != null)
					{
						for (int i = 0; i < arrayP2PCids.length(); i++)
						{
							String cid = arrayP2PCids.optString(i);
							mP2PCids.add(cid);
						}
					}
				}
			} catch (JSONException e) {
				LogUtil.printTag(null,0,10, TAG, e.getMessage());
			}
		}
	}

	/**
	 * Returns null when the requested proxy's flag is false or reflection fails (the exception is
	 * only printed), and also for DRM_PROXY, ALL and unknown types. P2P and NONP2P invoke the
	 * static no-argument instance() of that proxy's DownloadFacade class, and JAVA_DW_LIB goes to
	 * DwLibFacade.instance().
	 */
	@SuppressWarnings("unchecked")
	public static synchronized IDownloadFacade getFacade(int nType) {

		Class cls =null;
		Method instance =null;
		IDownloadFacade facade = null;
		switch (nType) {
		case P2P: {
			if (mbP2PProxyExist) {
				try {
					cls = Class.forName("com.tencent.p2pproxy.DownloadFacade");
					instance = cls.getMethod("instance");
					facade = (IDownloadFacade) instance.invoke(null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
			break;
		case NONP2P: {
			if (mbNonP2PProxyExist) {
				try {
					cls = Class.forName("com.tencent.nonp2pproxy.DownloadFacade");
					instance = cls.getMethod("instance");
					facade = (IDownloadFacade) instance.invoke(null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
			break;
		case JAVA_DW_LIB:
			facade = DwLibFacade.instance();
			break;
		default:
			break;
		}

		return facade;
	}
	
	/**
	 * 通过反射获取对应代理的GetvinfoCGI
	 */
	@SuppressWarnings("unchecked")
	public static IGetvinfoCGI getvinfo(int nType){
		Class cls = null;
		IGetvinfoCGI result = null;
		// NONP2P breaks only when its proxy exists; otherwise control falls into the P2P case.
		// Exceptions are swallowed, so any failure gives null.
		switch (nType) {
		case NONP2P:
			if (mbNonP2PProxyExist) {
				try {
					cls = Class.forName("");
					result = (IGetvinfoCGI) cls.getMethod("GetvinfoCGI").invoke(null);
				} catch (Exception e) {}
				break;
			}
		case P2P:
			if (mbP2PProxyExist) {
				try {
					cls = Class.forName("");
					result = (IGetvinfoCGI) cls.getMethod("GetvinfoCGI").invoke(null);
				} catch (Exception e) {}
			}
			break;
		}
		return result;
	}
	
	@SuppressWarnings("unchecked")
	public static IRecordSwitchHelper createRecordSwitchHelper(int nType){
		Class cls = null;
		Method instance = null;
		Object facade = null;

		// Null results come from DRM_PROXY, unknown types, an absent proxy or a printed reflection
		// failure. The P2P path invokes a static method, and the non-P2P path uses the no-argument
		// constructor.
		switch (nType) {
		case P2P:{
			if (mbP2PProxyExist) {
				try {
					cls = Class.forName("com.tencent.p2pproxy.RecordSwitchHelper");
					instance = cls.getMethod("RecordSwitchHelper");
					facade = (IRecordSwitchHelper)instance.invoke(null);
				} catch (Exception e) {
					 e.printStackTrace();
				}
			}
		}	
			break;
		case NONP2P:{
			if (mbNonP2PProxyExist) {
				try {
					cls = Class.forName("com.tencent.nonp2pproxy.RecordSwitchHelper");
					facade = (IRecordSwitchHelper)cls.newInstance();
				} catch (Exception e) {
					 e.printStackTrace();
				}
			}
		}	
			break;
		case DRM_PROXY:
			break;
		
		default:
			break;
		}
		return (IRecordSwitchHelper)facade;
	}
		
	/**
	 * "a1" with "mp4" gives "a1.mp4". A null or empty part is logged and returns an empty string.
	 */
	public static String makeDownloadRecordId(String vid, String format) {
		if (TextUtils.isEmpty(vid) || TextUtils.isEmpty(format)) {
			LogUtil.printTag(TAG, 377, 10, TAG, String.format("vid = %s, format = %s", vid, format));
			return "";
		}
		return vid + "." + format;
	}
	
	/**
	 * Besides storing 1 or 0, tells the shared AutoFacade to switch P2P upload on or off;
	 * getAutoFacade creates it on first use.
	 */
	public static synchronized void setPreferP2P(boolean prefer) {
		if(prefer){
			mPreferP2P = 1;
			IDownloadFacade adc = getAutoFacade();
			adc.pushEvent(DownloadFacadeEnum.EVENT_P2PUPLOAD_ON);
			
		}else {
			mPreferP2P = 0;
			IDownloadFacade adc = getAutoFacade();
			adc.pushEvent(DownloadFacadeEnum.EVENT_P2PUPLOAD_OFF);
		}
	}
		
	public static synchronized boolean getMPreferP2P() {
		// Reflects the last selectType pick, not mPreferP2P.
		return mCurrentSelectType == FacadeFactory.P2P;
	}

	public static synchronized void setCurrentSelectType(int nType) {
		mCurrentSelectType = nType;
	}
	
	public static synchronized int getCurrentSelectType() {
		return mCurrentSelectType;
	}
	
	public static synchronized String getCurrentVersion() {
		// Returns an empty string when the current type has no facade, for example when a native
		// proxy did not load.
		if (getFacade(mCurrentSelectType) != null) {
			return getFacade(mCurrentSelectType).getVersion();
		}
		
		return "";
	}
	
	public static synchronized String getCurrentP2PProxyVersion() {
		if (getFacade(P2P) != null) {
			return getFacade(P2P).getVersion();
		}
		
		return "";
	}
	
	/**
	 * 选择离线下载使用的下载器
	 * */
	public static synchronized IDownloadFacade selectOfflineType() {
		IDownloadFacade facade = null;
		//是否允许vod使用p2p下载
		if(mOfflineUseP2P == P2P&&mbP2PProxyExist){//vod使用p2p，p2p存在使用
			facade = getFacade(P2P);
		}else if(mbNonP2PProxyExist) {
			facade = getFacade(NONP2P);
		}else if (mbP2PProxyExist) {
			facade = getFacade(P2P);
		}else {
			facade = getFacade(JAVA_DW_LIB);
		}
		return facade;
	}
	
	/**
	 *p2p存在时优先使用p2p，否则使用JAVA_DW_LIB
	*/
	public static synchronized IDownloadFacade selectType(String vid, String fmt, String systemProxy) {
		IDownloadFacade facade = null;
		// The pick is stored so that getCurrentVersion, getCurrentPlayURL and getMPreferP2P query
		// the same engine afterwards.
		if (mbP2PProxyExist) {
			mCurrentSelectType = P2P;
			facade = getFacade(P2P);
		}else {
			mCurrentSelectType = JAVA_DW_LIB;
			facade = getFacade(JAVA_DW_LIB);
		}
		return facade;
	}
	
	public static synchronized IDownloadFacade getAutoFacade() {
		// Creation happens under the class lock, so concurrent first callers share one AutoFacade.
		if (mAutoFacade == null) {
			mAutoFacade = new AutoFacade();
		}
		
		return mAutoFacade;
	}
	
	public static int getCurrentBatteryLevel() {
		return mCurrentBatteryLevel;
	}
	
	public static void setCurrentBatteryLevel(int mCurrentBatteryLevel) {
		FacadeFactory.mCurrentBatteryLevel = mCurrentBatteryLevel;
	}
	
	public static int getCkeyVer() {
		return ckeyVer;
	}

	public static synchronized String getCurrentPlayURL() {
		if (getFacade(mCurrentSelectType) != null) {
			return getFacade(mCurrentSelectType).getCurrentPlayCDNURL();
		}
		
		return "";
	}
	/**
	 * 取版本号的最后一段
	 * */
	private static int getVerNum(String v){
		// Keeps the text after the last dot: "1.2.110" gives 110, and a string without dots is
		// parsed whole. Null or blank gives 0, while a non-numeric last part throws
		// NumberFormatException to the caller.
		if (v==null||v.trim().length()==0) {
			return 0;
		}
		final String regex = "[.]";
		String sepIndex[]=null;
		sepIndex = v.split(regex);
		if(sepIndex==null || sepIndex.length <= 0){
			return 0;
		}
		
		String lastPart = sepIndex[sepIndex.length-1];
		int verNum = Integer.parseInt(lastPart);
		return verNum;
	}
	
		
	public static boolean isExistP2pOrNonp2pproxy(){
		// Only the two native proxy flags count; the Java library is not considered.
		if(mbP2PProxyExist || mbNonP2PProxyExist){
			return true;
		}
		return false;
	}
}
