/*
 * Prepares the download facade once per process. initDowload finds a Context, resolves the cache
 * directories and loads the stored proxy and download configs. It then pushes them to
 * FacadeFactory, starts a handler thread whose looper the auto facade uses, and finally
 * getLocalInit gathers account, device, network and Wi-Fi details into UserDataClass entries and
 * calls the facade's init. All state is static, and init and setApplicationContext only store
 * values, so they must run before initDowload for their values to be used. setServerConfig works
 * apart from this path: it stores the httpproxy_config part of a server response and forwards the
 * whole response to the component manager.
 */
package com.tencent.httpproxy.apiinner;

import android.content.Context;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.HandlerThread;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.tencent.httpproxy.FacadeFactory;
import com.tencent.httpproxy.api.DownloadFacadeEnum;
import com.tencent.httpproxy.api.UserDataClass;
import com.tencent.moduleupdate.UpdateLibHelper;
import com.tencent.qqlive.mediaplayer.config.ConfigStorage;
import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig;
import com.tencent.qqlive.mediaplayer.config.TencentVideo;
import com.tencent.qqlive.mediaplayer.logic.PlayerStrategy;
import com.tencent.qqlive.mediaplayer.utils.FileSystem;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;
import com.tencent.qqlive.mediaplayer.utils.VcSystemInfo;
import com.tencent.qqlive.mediaplayer.wrapper.SDKMgrWrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadConfig {
	private static final String TAG = "";
	private static Thread thread;
	/**
	 * Set true only at the very end of initDowload and read through the synchronized IsInit.
	 */
	private static boolean isInit = false;
	/**
	 * Sent to the facade under USER_QQ. It is set through init.
	 */
	public static String UIN = ""; // QQ账号
	private static Context mContext = null;
	/**
	 * When true, getLocalInit merges the host config from SDKMgrWrapper into the proxy config
	 * before facade init.
	 */
	public static boolean isTv = false;
	/**
	 * Created by the first initDowload call that gets past the Context checks, then reused by
	 * later calls, even when that first call returned before setting isInit.
	 */
	private static HandlerThread handlerThread= null;
	/**
	 * Last-resort Context for initDowload, tried after the one from init and the one from
	 * TencentVideo.
	 */
	private static Context mApplicationContext=null;

	public static void setApplicationContext(Context context)
	{
		mApplicationContext = context;
	}
    public static void init(Context c, String uin){
    	UIN = uin;
        mContext = c;
    }
    
    @SuppressWarnings("deprecation")
	public static synchronized void initDowload(){
		if (isInit) {
			return;
		}
		
		// Context lookup order is the one passed to init, then TencentVideo.getApplicationContext,
		// then the one from setApplicationContext. With none of them, nothing is set up and isInit
		// stays false, so a later call can retry.
		if(mContext == null){
			mContext = TencentVideo.getApplicationContext();
		}
		if(mContext == null)
		{
			mContext = mApplicationContext;
		}
		
		if(mContext == null){
			return;
		}
        File fdClipBaseDir = null;
    	File clipBaseDir = null;
    	// Any failure here leaves the directories null, and getLocalInit then receives null paths
    	// rather than the setup stopping.
    	try{
    		fdClipBaseDir = FileSystem.getProperCacheDirectory(mContext,"download");
    		clipBaseDir =FileSystem.getInternalDirectory(mContext, "download");
    	}catch(Throwable e){
    		e.printStackTrace();
    	}
        String proxy_config = ConfigStorage.getDownProxyConfig(mContext);
        String downloadConfig = ConfigStorage.getDownloadConfig(mContext);
        // A null or blank stored download config is replaced by a default with force_none_p2p and
        // use_new_p2p both set to 0. It is then read back, so the value passed on comes from
        // storage.
        if(downloadConfig == null || "".equals(downloadConfig.trim())){
        	ConfigStorage.setDownloadConfig(mContext, "{\"force_none_p2p\":0,\"use_new_p2p\":0}");
        	downloadConfig = ConfigStorage.getDownloadConfig(mContext);
        }
        LogUtil.printTag(null, 434, 30, "", "download-->QQLiveDownloader::initDownloadDir()" +""+fdClipBaseDir+clipBaseDir+proxy_config);
        // The server configs are handed to FacadeFactory before the handler setup and the facade
        // init below.
        FacadeFactory.setServerConfig(proxy_config, downloadConfig, mContext);
        if(handlerThread == null){
        	handlerThread = new HandlerThread("DownloadFacadeHandlerThread");
       	 	handlerThread.setPriority(Thread.NORM_PRIORITY);
       	 	handlerThread.start();
        }

        // HandlerThread.getLooper waits until the started thread has its looper, so the first
        // branch is the usual one. The main looper and the caller's looper are fallbacks, and with
        // no looper at all the facade gets no handler but setup goes on.
        if(handlerThread != null && handlerThread.getLooper() != null)
        {
        	FacadeFactory.getAutoFacade().initHandler(handlerThread.getLooper());
        }else if(Looper.getMainLooper() != null)
        {
        	FacadeFactory.getAutoFacade().initHandler(Looper.getMainLooper());
        }else if(Looper.myLooper() != null)
        {
        	FacadeFactory.getAutoFacade().initHandler(Looper.myLooper());
        }else
        {
        	LogUtil.printTag("DownloadConfig", 0, 10, "", "Download init, handler is not init");
        }
        		
        		
        if(mContext == null){
        	mContext = TencentVideo.getApplicationContext();
        }
        
        if(mContext == null){
        	return;
        }
        // Directories that could not be resolved are passed as null.
        getLocalInit(fdClipBaseDir == null ? null : fdClipBaseDir.getAbsolutePath(),
				clipBaseDir == null ? null :clipBaseDir.getAbsolutePath(),
		        proxy_config,
		        UIN,
		        mContext
		);
        
        // Library path resolved through UpdateLibHelper and handed to the facade's
        // setLiveLibraryPath.
        String soPath = UpdateLibHelper.getLibraryPath("", "");
          LogUtil.printTag("sopath ", 0, 40, "", "sopath : "+soPath);
          FacadeFactory.getAutoFacade().setLiveLibraryPath(soPath); 
         
        // Set last, so any early return above lets a later call retry the whole setup.
        isInit = true;
	}

    public static synchronized boolean IsInit(){
        return isInit;
    }
    
    /**
     * 处理download server config更新
     */
    public static void setServerConfig(String string,Context context) {
		try {
			JSONObject server_config = new JSONObject(string);
			if(server_config.has(DownloadFacadeEnum.HTTPPROXY_CONFIG)){/*只保存DownloadFacede相关配置*/
				JSONObject down_proxy_config = new JSONObject(server_config,new String[]{DownloadFacadeEnum.HTTPPROXY_CONFIG});
				ConfigStorage.setDownProxyConfig(context, down_proxy_config.toString());
				/**更新download配置**/
				FactoryManager.getComponentManager().setServerConfig(string, null, context);
			}

		} catch (JSONException e) {
			LogUtil.printTag(null, 0, 10, "", e.getMessage());
			e.printStackTrace();
		}
	}

    /**
     * Builds the user data list, merges the TV host config when isTv is set, then initialises the
     * auto facade with the directories, proxy config and user data. After init it sends the player
     * capacity level in a second setUserData call. MNC, MCC, version code, network type, ckey
     * version and capacity level take 1 as the first UserDataClass argument, and all other entries
     * take 0.
     */
    private static void getLocalInit(String FDCacheDirectory,String BigDataCacheDirectory,String proxyConfig,String uin,Context c){
    	LogUtil.printTag("PlayerApplication.java", 68, 50, "", "InitChannelInfo.");
        ArrayList<UserDataClass> userData = new ArrayList<UserDataClass>();
        userData.add(new UserDataClass(0, DownloadFacadeEnum.USER_QQ, uin));
        Context context = c;
        Configuration configuration = context.getResources().getConfiguration();
        // MNC and MCC come from the resource Configuration as decimal strings.
        userData.add(new UserDataClass(1, DownloadFacadeEnum.USER_MNC, Integer.toString(configuration.mnc)));
        userData.add(new UserDataClass(1, DownloadFacadeEnum.USER_MCC, Integer.toString(configuration.mcc)));
        userData.add(new UserDataClass(0, DownloadFacadeEnum.USER_PLATFORM, PlayerStrategy.getPlatform()));
        userData.add(new UserDataClass(0, DownloadFacadeEnum.USER_ONLINE_SDTFROM, PlayerStrategy.getSdtfrom()));
        userData.add(new UserDataClass(0, DownloadFacadeEnum.USER_APP_PRIVATEKEY, PlayerStrategy.getAppKey()));
        userData.add(new UserDataClass(0, DownloadFacadeEnum.USER_DEVICE_ID, Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)));
        userData.add(new UserDataClass(0, DownloadFacadeEnum.USER_OS_VERSION, android.os.Build.VERSION.RELEASE));
        userData.add(new UserDataClass(0, DownloadFacadeEnum.USER_APP_VERSION, VcSystemInfo.getAppVersionName(context)));
        userData.add(new UserDataClass(1, DownloadFacadeEnum.USER_APP_VERSION_CODE,Integer.toString(VcSystemInfo.getAppVersionCode(context, context.getPackageName()))));
        userData.add(new UserDataClass(1, DownloadFacadeEnum.USER_NETWORK_TYPE, Integer.toString(VcSystemInfo.getNetWorkType(context))));
        userData.add(new UserDataClass(0, DownloadFacadeEnum.USER_MAC, VcSystemInfo.getDeviceMacAddr(context)));
        userData.add(new UserDataClass(0, DownloadFacadeEnum.USER_DEVICE_MODEL, android.os.Build.MODEL));
        userData.add(new UserDataClass(1, DownloadFacadeEnum.CKEY_VERSION, String.valueOf(MediaPlayerConfig.PlayerConfig.encrypt_ver)));
        
        // strGuid starts empty, so the check always passes and the GUID always comes from
        // TencentVideo.getStaGuid.
        String strGuid = "";
        if (TextUtils.isEmpty(strGuid)					
                 ){
         	strGuid = TencentVideo.getStaGuid();
         }
        userData.add(new UserDataClass(0, DownloadFacadeEnum.USER_GUID,strGuid ));
        
        // Errors while getting Wi-Fi info are swallowed. SSID and BSSID entries are added only
        // when connection info was obtained.
        WifiInfo wifiInfo = null;
        try{
        	WifiManager wifiManager = (WifiManager) c.getSystemService(Context.WIFI_SERVICE);
        	wifiInfo = wifiManager.getConnectionInfo();
        }catch(Throwable e){
        	e.printStackTrace();
        }
        if(wifiInfo != null)
        {
        		userData.add(new UserDataClass(0, DownloadFacadeEnum.USER_SSID, wifiInfo.getSSID()));
        		userData.add(new UserDataClass(0, DownloadFacadeEnum.USER_BSSID, wifiInfo.getBSSID()));
        }
        // A configured level of zero or less falls back to VcSystemInfo.getPlayerLevel. The result
        // is sent after facade init rather than in the user data list.
        int vod_device_level = MediaPlayerConfig.PlayerConfig.vod_device_level;
        if( vod_device_level <= 0){
        	vod_device_level = VcSystemInfo.getPlayerLevel();
        }
        
        // TV merge: entries under httpproxy_config in the stored proxyConfig override same-named
        // entries of the host config, and the merged object becomes the proxy config. For example,
        // host {a:"x",b:"y"} and stored {b:"z"} give {a:"x",b:"z"}. Values are copied with
        // getString, so they are put back as strings.
        if(isTv)
        {
        	String newProxyConfig = proxyConfig;
        	String tvConfig = SDKMgrWrapper.getHostConfig();
            // An empty host config leaves proxyConfig unchanged.
            if(!TextUtils.isEmpty(tvConfig))
            {
            	JSONObject proxyObj = null;
            	// A blank or unparsable stored config leaves proxyObj null, so the host config's
            	// entries are used on their own.
            	if(!TextUtils.isEmpty(proxyConfig))
            	{
        	        try
        	        {
        	        	JSONObject proxyJson  = new JSONObject(proxyConfig);
        	        	if(proxyJson.has(DownloadFacadeEnum.HTTPPROXY_CONFIG))
        	        	{
        	        		proxyObj =  proxyJson.getJSONObject(DownloadFacadeEnum.HTTPPROXY_CONFIG);	
        	        	}
        	        }catch(JSONException ex)
        	        {
        	        	ex.printStackTrace();
        	        }
            	}
	            try
	            {
	            	JSONObject tvJson = new JSONObject(tvConfig);
	            	// If the host config has no httpproxy_config member, newProxyConfig stays the
	            	// stored config.
	            	if(tvJson.has(DownloadFacadeEnum.HTTPPROXY_CONFIG))
	            	{
	            		JSONObject httpProxyJson = tvJson.getJSONObject(DownloadFacadeEnum.HTTPPROXY_CONFIG);
	            		/**
	            		 * 合并custom config
	            		 */
	            		if(proxyObj != null)
	            		{	            			
	            			Iterator keys = proxyObj.keys(); 
	            			while( keys.hasNext() ){
	            				String key = (String)keys.next(); 
	            				String value = proxyObj.getString(key);
	            				httpProxyJson.put(key, value);
	            	        	}
	            		}
	            		// The result holds only httpproxy_config, so any other top-level members
	            		// of the host config are dropped.
	            		JSONObject newTvJson = new JSONObject();
	            		newTvJson.put(DownloadFacadeEnum.HTTPPROXY_CONFIG, httpProxyJson);
	            		newProxyConfig = newTvJson.toString();
	            	}
	            }catch(JSONException ex)
	            {
	            	ex.printStackTrace();
	            	// A parse failure part-way through falls back to the unmerged stored config.
	            	newProxyConfig = proxyConfig;
	            }
	            proxyConfig = newProxyConfig;
            }

        }
        FacadeFactory.getAutoFacade().init(FDCacheDirectory, BigDataCacheDirectory, proxyConfig, userData);
        List<UserDataClass> vsffinalInfos = new ArrayList<UserDataClass>();
        vsffinalInfos.add(new UserDataClass(1, DownloadFacadeEnum.Play_CAPACITY_LEVEL, Integer.toString(vod_device_level)));
        FacadeFactory.getAutoFacade().setUserData(vsffinalInfos);
    }
}
