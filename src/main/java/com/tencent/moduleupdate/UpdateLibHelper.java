/*
 * Decides where the native player libraries are loaded from and whether to ask an update service
 * for newer builds of them. The static initializer runs initUpdateLib with the application
 * context. That reads two persisted switches, builds the module-to-files table, initializes
 * GlobalState and, if that succeeds, runs a one-time update check chosen by OS version, CPU
 * architecture and player version. applyServerConfig overwrites and persists the switches from a
 * server JSON reply, then runs initUpdateLib again. loadLibrary and getLibraryPath go through
 * GlobalState when init succeeded and loading is enabled, and otherwise use the bundled library
 * directory; all state is static and shared.
 */
package com.tencent.moduleupdate;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.httpproxy.IDownloadFacade;
import com.tencent.qqlive.mediaplayer.auth.AppKeyManager;
import com.tencent.qqlive.mediaplayer.config.ConfigUrl;
import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig.PlayerConfig;
import com.tencent.qqlive.mediaplayer.config.TencentVideo;
import com.tencent.qqlive.mediaplayer.logic.PlayerStrategy;
import com.tencent.qqlive.mediaplayer.playernative.PlayerNative;
import com.tencent.qqlive.mediaplayer.utils.FileSystem;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;
import com.tencent.qqlive.mediaplayer.utils.VcSystemInfo;
import com.tencent.qqlive.ona.base.QQLiveApplication;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateLibHelper {
	/**
	 * Starts true; loadSwitches replaces it from preferences (default true) and applyServerConfig
	 * overwrites it; every update check requires it.
	 */
	private static boolean autoUpdateLib = true;
	/**
	 * When false, loadLibrary and getLibraryPath bypass GlobalState and use only the bundled
	 * library location.
	 */
	private static boolean autoLoadLib = true;
	/**
	 * Only applyServerConfig sets this, so the run started by the static initializer hands 0 to
	 * ModuleStatReporter.setRandomReport.
	 */
	private static int randomMtaReport = 0;
	/**
	 * Set true only when the network type reads 1 during init and never set back to false here, so
	 * once true it stays true for the process.
	 */
	private static boolean isWifi = false;
	private static Context appContext = null;
	private static boolean loadSuccess = false;
	/**
	 * Once true, initUpdateLib returns right after storing the context, so later switch changes
	 * are saved and held in the fields but are not pushed to GlobalState.setSwitches again.
	 */
	private static boolean modulesChecked = false;
	/**
	 * Module name to the shared-object file names that module consists of; initModuleMap fills it
	 * and getModuleFiles reads it.
	 */
	private static HashMap<String, List<String>> moduleFileMap = new HashMap<String, List<String>>();
	
	static {
		// Any Throwable here, including one from fetching the application context, leaves both
		// flags false, so loadLibrary falls back to loading the local file.
		try {
			UpdateLibHelper.initUpdateLib(QQLiveApplication.getAppContext());
		} catch (Throwable e) {
			loadSuccess = false;
			modulesChecked = false;
		}
	}
	
	/**
	 * The "moduleupdate_config" value is read with optString and parsed a second time, so a nested
	 * object and a string holding JSON both work; e.g.
	 * {"autoUpdateLib":1,"autoLoadUpdateLib":0,"randomMTAReport":5} gives update on, load off,
	 * random report 5.
	 */
	public static void applyServerConfig(String serverResp) {
		try {
			LogUtil.printTag("UpdateLibHelper.java", 0, 40, "ModuleUpdate", "json:" + serverResp);
			JSONObject root = new JSONObject(serverResp);
			if (root.has("moduleupdate_config")) {
				String jsonBody = root.optString("moduleupdate_config");
				JSONObject bodyObj = new JSONObject(jsonBody);
				LogUtil.printTag("UpdateLibHelper.java", 0, 40, "ModuleUpdate", "json:" + jsonBody);
		    	// Any value other than 1, including a missing key for which optInt returns 0,
		    	// turns the switch off.
		    	autoUpdateLib = (1 == bodyObj.optInt("autoUpdateLib")) ? true : false;
		    	autoLoadLib = (1 == bodyObj.optInt("autoLoadUpdateLib")) ? true : false;
		    	randomMtaReport = bodyObj.optInt("randomMTAReport");
		    	// Persisted so that loadSwitches restores the same values when the next process
		    	// starts.
		    	saveSwitches(QQLiveApplication.getAppContext(), autoUpdateLib, autoLoadLib);
			}
		} catch (JSONException e) {
			LogUtil.printTag("UpdateLibHelper.java", 0, 40, "ModuleUpdate","设置下发配置错误：" + e.toString());
			e.printStackTrace();
		} catch (Throwable e) {
			LogUtil.printTag("UpdateLibHelper.java", 0, 40, "ModuleUpdate","设置下发配置错误：" + e.toString());
			e.printStackTrace();
		}
		// Runs even when parsing failed; if the module check has already completed, this call only
		// updates appContext.
		UpdateLibHelper.initUpdateLib(TencentVideo.getApplicationContext());
	}
	
	/************************ 配置  ************************/
	// Initialized after the static block runs, so the first init still uses mode 0
    private static final int PREFS_MODE = (Build.VERSION.SDK_INT > 10) ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE;
	
    /**
     * Callers pass MODE_PRIVATE, which is 0, so the OR leaves the effective mode equal to
     * PREFS_MODE.
     */
    private static SharedPreferences getPrefs(Context context, String prefsName, int mode) {
        return context.getSharedPreferences(prefsName, PREFS_MODE | mode);
    }
    
    /**
     * Both switches default to true when nothing was saved; a null context keeps the current field
     * values.
     */
    private static void loadSwitches(Context context) {
		if(null!= context) {
			autoUpdateLib = getPrefs(context, "TencentVideo_Android_UpdateLibConfig", Context.MODE_PRIVATE).getBoolean("TencentVideo_Android_UpdateLibConfig_checkUpdate", true);
			autoLoadLib = getPrefs(context, "TencentVideo_Android_UpdateLibConfig", Context.MODE_PRIVATE).getBoolean("TencentVideo_Android_UpdateLibConfig_soLoad", true);
    	}
    }
    
    private static void saveSwitches(Context context, boolean autoUpdate, boolean autoLoad) {
    	if(null!= context) {
    		getPrefs(context, "TencentVideo_Android_UpdateLibConfig", Context.MODE_PRIVATE).edit().putBoolean("TencentVideo_Android_UpdateLibConfig_checkUpdate", autoUpdate).commit();
    		getPrefs(context, "TencentVideo_Android_UpdateLibConfig", Context.MODE_PRIVATE).edit().putBoolean("TencentVideo_Android_UpdateLibConfig_soLoad", autoLoad).commit();
    	}
	}
    
	
	/**
	 * Synchronized together with checkModulesUpdate, so two callers cannot both pass the
	 * modulesChecked test and run the check twice. A false return from GlobalState.init leaves
	 * loadSuccess false and skips the update check entirely.
	 */
	public static synchronized void initUpdateLib(Context context) {
		if(null==context) {
			LogUtil.printTag("UpdateLibHelper.java", 0, 40, "ModuleUpdate", "[initUpdateLib] context is null");
			return;
		}
		appContext = context;
		if(modulesChecked) {
			return;
		}
		
		// Stored values replace the in-memory switches here; because applyServerConfig saves
		// before calling this, both paths end up with the same values.
		loadSwitches(context);
		long startTime = System.currentTimeMillis();
		// Reporter failures are swallowed so that they cannot stop library setup.
		try {
			ModuleStatReporter.getInstance().init(UpdateLibHelper.appContext);
			ModuleStatReporter.getInstance().setRandomReport(randomMtaReport);
		} catch(Throwable e) {
			
		}
		// Each run puts the same keys again, so repeated passes past the modulesChecked guard
		// leave the map contents unchanged.
		initModuleMap();
		File defaultPath = FileSystem.getInternalDirectory(context);
		LogUtil.printTag("UpdateLibHelper.java", 0, 40, "ModuleUpdate","升级模块 initModuleMap():耗时  :" + (System.currentTimeMillis()-startTime));
		startTime = System.currentTimeMillis();
		// Network type 1 is what marks isWifi; checkUpdateForModule and checkUpdateIfExists test
		// the same value again before each request.
		if((1 == VcSystemInfo.getNetWorkType(UpdateLibHelper.appContext))) {
			isWifi = true;
		}
		LogUtil.printTag("UpdateLibHelper.java", 0, 40, "ModuleUpdate", "soUpdate = "+autoUpdateLib+"; isWifi = "+isWifi+"; soLoad = "+autoLoadLib+"; app_id = "+AppKeyManager.getChannelId());
		GlobalState.getInstance().setSwitches(autoUpdateLib, autoLoadLib);
		// A null internal directory is passed to GlobalState as a null base path.
		if (!GlobalState.getInstance().init(defaultPath == null ? null : defaultPath.getAbsolutePath(), ConfigUrl.update_host, ConfigUrl.update_host_port, 
				ConfigUrl.update_host, ConfigUrl.update_host_path, UpdateLibHelper.appContext)) {
			loadSuccess = false;
			return;
		}
		loadSuccess = true;
		LogUtil.printTag("UpdateLibHelper.java", 0, 40, "ModuleUpdate","升级模块 InitTSystemLoad():耗时  :" + (System.currentTimeMillis()-startTime));
		// Reached only after GlobalState init succeeded; the check still needs both switches on
		// and isWifi true.
		checkModulesUpdate();
		
	}
	
	private static synchronized void checkModulesUpdate() {
		if (!modulesChecked && autoUpdateLib && isWifi && autoLoadLib) {
			long startTime = System.currentTimeMillis();
			// Only OS version values 9, 14, 16 and 17 get a hardware decoder check; every other
			// value skips it.
			int arch_version = VcSystemInfo.getOsVerInt();
            if(arch_version == 9) {
            	checkUpdateForModule("omx_hw_dec_9", "V0.0.0.0");
            } else if(arch_version == 14) { 
            	checkUpdateForModule("omx_hw_dec_14", "V0.0.0.0");
            } else if(arch_version == 16) { 
            	checkUpdateForModule("omx_hw_dec_16", "V0.0.0.0");
            } else if(arch_version == 17) { 
            	checkUpdateForModule("omx_hw_dec_17", "V0.0.0.0");
            }
		
            // Architecture 1 maps to x86 and 2 to mips. Values of 6 and above map to neon, except
            // 7, which uses neon or the 64 core depending on
            // PlayerConfig.is_use_neonso_for_arch64. Anything else gets the C core. Versions sent
            // are the baseline strings, because checkUpdateForModule asks only when no updated
            // copy is found.
            if(VcSystemInfo.getCpuArchitecture()==1) {
            	checkUpdateForModule("player_core_x86", "V_X860.0.0.0");
            } else if(VcSystemInfo.getCpuArchitecture()==2) {
            	checkUpdateForModule("player_core_mips", "V_MIPS0.0.0.0");
            } else if(VcSystemInfo.getCpuArchitecture() >= 6) {
            	if (VcSystemInfo.getCpuArchitecture() == 7) {
            		if (PlayerConfig.is_use_neonso_for_arch64) {
            			checkUpdateForModule("player_core_neon", "V0.0.0.0");
            		}else{
            			checkUpdateForModule("player_core_64", "V0.0.0.0");
            		}
            	}else{
            		checkUpdateForModule("player_core_neon", "V0.0.0.0");
            	}
            } else {
            	checkUpdateForModule("player_core_c", "V0.0.0.0");
            }
            // The p2p module is checked on every device that reaches this point.
            checkUpdateForModule("p2p", "V0.0.0.0");
            // Parses the text after the last dot of the player version; e.g. "1.0.210" gives 210,
            // below 211, so nonp2p is checked too, while "1.0.211" skips it.
            if(Integer.parseInt(PlayerStrategy.getPlayerVersion().substring(PlayerStrategy.getPlayerVersion().lastIndexOf(".")+1, PlayerStrategy.getPlayerVersion().length())) < 211) {
				checkUpdateForModule("nonp2p", "V0.0.0.0");
			}
			LogUtil.printTag("UpdateLibHelper.java", 0, 40, "ModuleUpdate","升级模块 moduleUpdateIfInExistence():耗时  :" + (System.currentTimeMillis()-startTime));
			// Set only when the whole condition held; if Wi-Fi or a switch was off, a later
			// initUpdateLib call tries the check again.
			modulesChecked = true;
		}
	}
	
	/**
	 * With init success and loading enabled, GlobalState picks the file, and a successful load
	 * with updates on and Wi-Fi then reports the running version. Otherwise only the local copy is
	 * tried, and a failure there sends a stat report and returns false.
	 */
	public static boolean loadLibrary(String moduleName, String fileName) {
		if (TextUtils.isEmpty(moduleName) || TextUtils.isEmpty(fileName)) {
			return false;
		}
		LogUtil.printTag("UpdateLibHelper.java", 0, 40, "ModuleUpdate", "[LoadLibrary] module = "+ moduleName + " fileName = "+fileName);
		if(loadSuccess && autoLoadLib) {
			boolean result = GlobalState.getInstance().loadLibrary(moduleName, fileName);;
			if (result && autoUpdateLib && isWifi) {
				reportModuleVersion(moduleName, fileName);
			} else {
				LogUtil.printTag("UpdateLibHelper.java", 0, 40, "ModuleUpdate", fileName+"不需要做检测升级 。检测升级开关："+autoUpdateLib+", wifi:"+isWifi);
			}
			return result;
		} else {
			LogUtil.printTag("UpdateLibHelper.java", 0, 40, "ModuleUpdate", "[LoadLibrary] 模块升级未初始化,或者不load升级的模块 moduleName ="+moduleName+", fileName ="+fileName +", soload:" +autoLoadLib);
			if(!GlobalState.getInstance().loadLocalLibrary(fileName)) {
				ModuleStatReporter.getInstance().report(294, 2, 3, 0, "", "", moduleName, 0);
			} else {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns "" for a missing context or empty names, and the GlobalState path when updated
	 * loading is active.
	 */
	public static String getLibraryPath(String moduleName, String fileName) {
		String path = "";
		if (appContext == null || TextUtils.isEmpty(moduleName) || TextUtils.isEmpty(fileName)) {
			return path;
		}
		if(loadSuccess && autoLoadLib) {
        	path = GlobalState.getInstance().getLibraryPath(moduleName, fileName);
        } else {
        	//a/lib/b.so
    		File lib_path = FileSystem.getInternalDirectory(appContext);
                if (lib_path == null) {
                    return "";
                }
        	// Replaces the last path segment of the internal directory with "lib"; e.g.
        	// "/data/data/app/files" gives "/data/data/app/lib/libp2pproxy.so", or "" if that file
        	// does not exist.
        	String lib_su_path = lib_path.getPath().substring(0, lib_path.getPath().lastIndexOf("/"))+"/lib";
        	path = lib_su_path + "/" + fileName;
        	File file = new File(path);
        	if (!file.exists()) {
        		path = "";
        	}
        }
		return path;
	}
	
	/**
	 * Each download facade is looked up by reflection in its own try block, so a missing class
	 * only leaves that instance null. Each version source serves one exact module and file pair,
	 * and an empty version falls back to the baseline string. Any Throwable while reading a
	 * version returns without reporting.
	 */
	private static void reportModuleVersion(String moduleName, String fileName) {
		if (TextUtils.isEmpty(moduleName) || TextUtils.isEmpty(fileName)) {
    		return;
    	}
		IDownloadFacade nonp2p_instance = null;
    	IDownloadFacade p2p_instance = null;
    	try {
			Class<?> class_nonp2p = Class.forName("com.tencent.nonp2pproxy.DownloadFacade");
			Method instance_method;
			instance_method = class_nonp2p.getMethod("instance");
			nonp2p_instance = (IDownloadFacade) instance_method.invoke(null);
    	} catch (Throwable e) {
		}
    	try {
    		Class<?> class_p2p = Class.forName("com.tencent.p2pproxy.DownloadFacade");
			Method instance_method = class_p2p.getMethod("instance");
			p2p_instance = (IDownloadFacade) instance_method.invoke(null);
    	} catch (Throwable e) {
		}
    	String version = "";
    	try {
    		if("nonp2p".equals(moduleName) && "libnonp2pproxy.so".equals(fileName) && nonp2p_instance != null) {
    			version = nonp2p_instance.getVersion();
				if(TextUtils.isEmpty(version)) {
					version = "V0.0.0.0";
				}
    		} else if("p2p".equals(moduleName) && "libp2pproxy.so".equals(fileName) && p2p_instance != null) {
				version = p2p_instance.getVersion();
				if(TextUtils.isEmpty(version)) {
					version = "V0.0.0.0";
				}
			} else if("omx_hw_dec_9".equals(moduleName) && "libHWDec9.so".equals(fileName)) {
				version = PlayerNative.getPlayerHWDecVersion();
				if(TextUtils.isEmpty(version)){
					version = "V0.0.0.0";
				}
			} else if("omx_hw_dec_14".equals(moduleName) && "libHWDec14.so".equals(fileName)) {
				version = PlayerNative.getPlayerHWDecVersion();
				if(TextUtils.isEmpty(version)){
					version = "V0.0.0.0";
				}
			} else if("omx_hw_dec_16".equals(moduleName) && "libHWDec16.so".equals(fileName)) {
				version = PlayerNative.getPlayerHWDecVersion();
				if(TextUtils.isEmpty(version)){
					version = "V0.0.0.0";
				}
			} else if("omx_hw_dec_17".equals(moduleName) && "libHWDec17.so".equals(fileName)) {
				version = PlayerNative.getPlayerHWDecVersion();
				if(TextUtils.isEmpty(version)){
					version = "V0.0.0.0";
				}
			} else if("player_core_c".equals(moduleName) && "libPlayerCore.so".equals(fileName)) {
				version = PlayerNative.getPlayerVersion();
				if(TextUtils.isEmpty(version)) {
					version = "V0.0.0.0";
				}
			} else if("player_core_neon".equals(moduleName) && "libPlayerCore_neon.so".equals(fileName)) {
				version = PlayerNative.getPlayerVersion();
				if(TextUtils.isEmpty(version)) {
					version = "V0.0.0.0";
				}
			} else if("player_core_64".equals(moduleName) && "libPlayerCore_64.so".equals(fileName)) {
	    		version = PlayerNative.getPlayerVersion();
				if(TextUtils.isEmpty(version)) {
					version = "V0.0.0.0";
				}
	    	} else if("player_core_x86".equals(moduleName) && "libPlayerCore_x86.so".equals(fileName)) {
	    		version = PlayerNative.getPlayerVersion();
				if(TextUtils.isEmpty(version)) {
					version = "V_X860.0.0.0";
				}
			} else if("player_core_mips".equals(moduleName) && "libPlayerCore_mips.so".equals(fileName)) {
	    		version = PlayerNative.getPlayerVersion();
				if(TextUtils.isEmpty(version)) {
					version = "V_MIPS0.0.0.0";
				}
			}
    	} catch (Throwable e) {
    		LogUtil.printTag("UpdateLibHelper.java", 0, 40, "ModuleUpdate", "[updateIfModuleDelegate] moduleName =" + moduleName + ", 错误：" + e.toString());
			return;
    	}
    	// A pair with no matching branch leaves version empty, so nothing is reported and no check
    	// is made.
    	if (!TextUtils.isEmpty(version)) {
    		ModuleStatReporter.getInstance().report(20480, 2, 3, 0, version, "", moduleName, 0);
    		// Sends the version actually loaded, whereas checkModulesUpdate sends the baseline.
    		checkUpdateIfExists(moduleName,version);
		}
	}
	
	/**
	 * Requires init success, the update switch, a context, network type 1 and a known module. If
	 * GlobalState already finds an updated library for the module's files, no request is sent.
	 */
	private static void checkUpdateForModule(String module, String version) {
		if(loadSuccess && autoUpdateLib) {
		} else {
			LogUtil.printTag("UpdateLibHelper.java", 0, 40, "ModuleUpdate", "[initUpdateLib] loadSuccess is false");
			return;
		}
		
		if (appContext == null || TextUtils.isEmpty(module) || TextUtils.isEmpty(version)) {
			return;
		}
		
		if (1 != VcSystemInfo.getNetWorkType(appContext)) {
			return;
		}
        List<String> filenameList = getModuleFiles(module);
        if (filenameList == null || filenameList.isEmpty()) {
        	return;
        }
		String libPath = GlobalState.getInstance().findUpdatedLibrary(appContext, module, filenameList);
		if (!TextUtils.isEmpty(libPath)) {
			return;
		}
		if(filenameList != null) {
			LogUtil.printTag("UpdateLibHelper.java", 0, 40, "ModuleUpdate","[moduleUpdateIfInExistence] 检测升级 module = "+module+"version = "+version);
        	String[] filenames = filenameList.toArray(new String [0]);
        	GlobalState.getInstance().checkUpdate(module, version, filenames);
		}
	}
	
	/**
	 * Applies the same gates as checkUpdateForModule but skips the findUpdatedLibrary lookup, so
	 * it asks even when an updated copy is already in use.
	 */
	private static void checkUpdateIfExists(String module, String version) {
		if(loadSuccess && autoUpdateLib) {
		} else {
			LogUtil.printTag("UpdateLibHelper.java", 0, 40, "ModuleUpdate", "[initUpdateLib] loadSuccess is false");
			return;
		}
		
		if (appContext == null || TextUtils.isEmpty(module) || TextUtils.isEmpty(version)) {
			return;
		}
		
		if (1 != VcSystemInfo.getNetWorkType(appContext)) {
			return;
		}
        List<String> filenameList = getModuleFiles(module);
		if(filenameList != null) {
			LogUtil.printTag("UpdateLibHelper.java", 0, 40, "ModuleUpdate","[moduleUpdateIfExistence] 检测升级 module = "+module+" version = "+version);
        	String[] filenames = filenameList.toArray(new String[0]);
        	GlobalState.getInstance().checkUpdate(module, version, filenames);
		}
	}
	
	/**
	 * Each module's files are listed in their own ArrayList, so modules share no list.
	 */
	private static void initModuleMap() {
		List<String> tmp = new ArrayList<String>();
		tmp.add("libnonp2pproxy.so");
		List<String> tmp2 = new ArrayList<String>();
		tmp2.add("libp2pproxy.so");
		tmp2.add("libp2plive.so");
		List<String> tmp3 = new ArrayList<String>();
		tmp3.add("libHWDec9.so");
		List<String> tmp4 = new ArrayList<String>();
		tmp4.add("libHWDec14.so");
		List<String> tmp5 = new ArrayList<String>();
		tmp5.add("libHWDec16.so");
		List<String> tmp6 = new ArrayList<String>();
		tmp6.add("libHWDec17.so");
		List<String> tmp7 = new ArrayList<String>();
		tmp7.add("libPlayerCore_neon.so");
		tmp7.add("libTxCodec_neon.so");
		List<String> tmp8 = new ArrayList<String>();
		tmp8.add("libPlayerCore_64.so");
		tmp8.add("libTxCodec_64.so");
		List<String> tmp9 = new ArrayList<String>();
		tmp9.add("libTxCodec.so");
		tmp9.add("libPlayerCore.so");
		List<String> tmp10 = new ArrayList<String>();
		tmp10.add("libWasabiJni.so");
		List<String> tmp11 = new ArrayList<String>();
		tmp11.add("libPlayerCore_x86.so");
		tmp11.add("libTxCodec_x86.so");
		List<String> tmp12 = new ArrayList<String>();
		tmp12.add("libPlayerCore_mips.so");
		tmp12.add("libTxCodec_mips.so");

		moduleFileMap.put("nonp2p", tmp);
		moduleFileMap.put("p2p", tmp2);
		moduleFileMap.put("omx_hw_dec_9", tmp3);
		moduleFileMap.put("omx_hw_dec_14", tmp4);
		moduleFileMap.put("omx_hw_dec_16", tmp5);
		moduleFileMap.put("omx_hw_dec_17", tmp6);
		moduleFileMap.put("player_core_neon", tmp7);
		moduleFileMap.put("player_core_64", tmp8);
		moduleFileMap.put("player_core_c", tmp9);
		moduleFileMap.put("wasabi", tmp10);
		moduleFileMap.put("player_core_x86", tmp11);
		moduleFileMap.put("player_core_mips", tmp12);
	}
	
	/**
	 * Returns null for an empty or unknown name; otherwise it returns the list stored in the map
	 * itself, which callers turn into an array before handing it to GlobalState.
	 */
	private static List<String> getModuleFiles(String module) {
		List<String> files = null;
		if (TextUtils.isEmpty(module)) {
			return files;
		}
		files = moduleFileMap.get(module);
		return files;
	}
}
