/*
 * Drives one-time initialization of the player SDK and holds its global switches in static fields
 * shared by every caller. initSdk runs its steps in a fixed order under the instance lock: auth
 * key and app info, any saved player config, library update, download config, reporting, cloud
 * config fetch plus a repeating server-time timer, then the CKey component. It logs how long each
 * step took. Separate methods set the file-config flag, host config, debug flag, GUID, log
 * listener and asset path, and static getters expose those values to other code.
 */
package com.tencent.qqlive.mediaplayer.wrapper;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.httpproxy.CKeyFacade;
import com.tencent.httpproxy.apiinner.DownloadConfig;
import com.tencent.moduleupdate.UpdateLibHelper;
import com.tencent.qqlive.mediaplayer.api.TVK_ISDKInitBridge;
import com.tencent.qqlive.mediaplayer.api.TVK_SDKMgr;
import com.tencent.qqlive.mediaplayer.auth.AppKeyManager;
import com.tencent.qqlive.mediaplayer.config.ConfigStorage;
import com.tencent.qqlive.mediaplayer.config.ConfigUrl;
import com.tencent.qqlive.mediaplayer.config.FileConfig;
import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig;
import com.tencent.qqlive.mediaplayer.config.TencentVideo;
import com.tencent.qqlive.mediaplayer.logic.PlayerStrategy;
import com.tencent.qqlive.mediaplayer.report.ReportOptions;
import com.tencent.qqlive.mediaplayer.report.Statistic;
import com.tencent.qqlive.mediaplayer.uicontroller.api.UIFactoryCreate;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;
import com.tencent.qqlive.mediaplayer.videoad.VideoAdFactory;
import com.tencent.qqlive.mediaplayer.vodcgi.ServerTimeProcessor;

import java.util.Timer;
import java.util.TimerTask;

/*****************************************************************
 * Function: 播放器SDK初始化管理类
 ****************************************************************/
public class SDKMgrWrapper implements TVK_ISDKInitBridge {

    private static String          FILE_NAME            = "TVK_SDKMgr.java";
    private static String          TAG                  = "MediaPlayerMgr";
    private static SDKMgrWrapper   sdkMgrWrapper        = null;
    /**
     * Set at the start of the first initSdk call and never set back to false in this class, so
     * later calls do nothing.
     */
    private static boolean         isInit               = false;

    private static boolean         userFileConfig       = false;                            // 配置获取方式---文件化

    /**
     * Holds the one timer that repeats the server-time request; getAdAndSDKConfig cancels any
     * previous timer before creating a new one.
     */
    private static Timer mGetRandkeyTimer = null;
    /**
     * Interval in milliseconds: 30 * 60 * 1000 = 1,800,000, that is thirty minutes.
     */
    private static final int mTimerInter = 30 * 60 * 1000;

    private static boolean         isDebug              = false;                            //设置Debug模式

    private static String          hostConfig;

    public static synchronized SDKMgrWrapper getSdkMgrWarpperInstance() {

        if (sdkMgrWrapper == null) {
            sdkMgrWrapper = new SDKMgrWrapper();
        }

        return sdkMgrWrapper;
    }

    private SDKMgrWrapper() {

    }

    /**
     * @brief SDK 初始化接口
     * @param context:
     *            上下文
     * @param eid:
     *            产品标识
     * @param vinfo
     *            :应用相关信息
     */
    @Override
    public synchronized void initSdk(Context context, String eid, String vinfo) {

        if (!isInit) {
            long allStartTime = System.currentTimeMillis();
            // The flag is raised before the steps run, so if one of them throws, a later initSdk
            // call will not retry initialization.
            isInit = true;

            long startTime = 0;

            startTime = System.currentTimeMillis();
            AppKeyManager.init(context, eid);
            TencentVideo.init(context, vinfo);
            // Runs after AppKeyManager and TencentVideo are initialized, loading any player config
            // saved on an earlier run before the cloud fetch in getAdAndSDKConfig.
            initConfig(context);
            LogUtil.printTag("SDKMgr", 0, 40, TAG,
                    "Init SDK, 1 auth, times: " + (System.currentTimeMillis() - startTime));

            startTime = System.currentTimeMillis();
            UpdateLibHelper.initUpdateLib(context);
            LogUtil.printTag("SDKMgr", 0, 40, TAG,
                    "Init SDK, 2 update, times: " + (System.currentTimeMillis() - startTime));


            startTime = System.currentTimeMillis();
            DownloadConfig.init(context, vinfo);
            LogUtil.printTag("SDKMgr", 0, 40, TAG,
                    "Init SDK, 4 download, times: " + (System.currentTimeMillis() - startTime));

            startTime = System.currentTimeMillis();
            ReportOptions.init(context);
            LogUtil.printTag("SDKMgr", 0, 40, TAG,
                    "Init SDK, 5 static, times: " + (System.currentTimeMillis() - startTime));

            startTime = System.currentTimeMillis();
            getAdAndSDKConfig();
            LogUtil.printTag("SDKMgr", 0, 40, TAG,
                    "Init SDK, 6 get config, times: " + (System.currentTimeMillis() - startTime));

            startTime = System.currentTimeMillis();
            CKeyFacade.instance().init(context);
            LogUtil.printTag("SDKMgr", 0, 40, TAG,
                    "Init SDK, 7 ckey, times: " + (System.currentTimeMillis() - startTime));

            LogUtil.printTag("SDKMgr", 0, 40, TAG,
                    "Init SDK all times: " + (System.currentTimeMillis() - allStartTime));

        }
    }

    @Override
    public void setOnLogListener(TVK_SDKMgr.OnLogListener listener) {
        LogUtil.setOnLogLisener(listener);
    }

    public synchronized void unInitSdk() {

        // Stops statistics and removes the log listener; isInit stays true, so a later initSdk
        // call will not run the init steps again.
        Statistic.quit();
        LogUtil.setOnLogLisener(null);
    }


    @Override
    public boolean isAuthorized() {
        return isAuthorized_();
    }

    /**
     * 获取播放器版本信息
     * @return 版本信息
     */
    @Override
    public String getSdkVersion() {
        return PlayerStrategy.getPlayerVersion();
    }

    /**
     * 获取SDK编译平台信息
     * @return 编译平台
     */
    @Override
    public String getPlatform() {
        return PlayerStrategy.getPlatform();
    }

    /**
     * 获取SDK CHID信息
     * @return SDK CHID信息
     */
    @Override
    public String getAdChid() {
        return PlayerStrategy.getAdChId();
    }

    @Override
    public void useFileConfigBeforeInitSDK(Context ctx) {

        // Once set, the flag is never cleared in this class; isUseFileConfig and isUseFileConfig_
        // report it.
        userFileConfig = true; // 标志位
        // 从文件中设置配置信息
        FileConfig.setAllConfigFromFile(ctx);
    }

    @Override
    public void setHostConfigBeforeInitSDK(String hostConfig) {
        // Keeps the raw string for getHostConfig and hands it to ConfigUrl to parse.
        SDKMgrWrapper.hostConfig = hostConfig;
        ConfigUrl.parseHostConfig(hostConfig);
    }

    @Override
    public synchronized void setGuid(String guid) {

        TencentVideo.setStaGuid(guid, true);
    }


    private void initConfig(Context context) {
        if (context != null) {
            try {
                // Reads through the application context. A null or empty stored string leaves
                // MediaPlayerConfig untouched, and any Throwable from reading or applying it is
                // ignored so initialization continues; a null context skips the step.
                String localPlayerConfig = ConfigStorage.getPlayerConfig(context.getApplicationContext());
                LogUtil.printTag(FILE_NAME, 0, 40, TAG, "[PlayerConfig]localPlayerConfig = " + localPlayerConfig);
                if (!TextUtils.isEmpty(localPlayerConfig)) {//已经下载过配置列表文件
                    MediaPlayerConfig.setPlayerConfig(localPlayerConfig);
                }
            } catch (Throwable tr) {
            }
        }

    }

    private static void getAdAndSDKConfig() {

        // Ad SDK setup and the ad config fetch happen only when PlayerStrategy.IS_USE_AD is true;
        // the player config is fetched in either case.
        if (PlayerStrategy.IS_USE_AD) {
            // 初始化广告SDK
            VideoAdFactory.initAdSdk();
            // 云端获取广告配置
            MediaPlayerConfig.asynGetAdConfig();
        }

        // 云端获取播放器配置
        MediaPlayerConfig.asynGetPlayerConfig();

        // 定时执行服务器时间请求
        if (mGetRandkeyTimer != null) {
            // Cancelling first keeps at most one timer thread running the request if this method
            // runs again.
            mGetRandkeyTimer.cancel();
            mGetRandkeyTimer = null;
        }

        mGetRandkeyTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Gives the timer thread a Looper once, so code that needs one can run on it.
                if (Looper.myLooper() == null) {
                    // Looper.prepare throws if the thread already has a Looper, hence the check;
                    // the timer reuses its one thread for every run.
                    Looper.prepare();
                }
                ServerTimeProcessor.getInstance().execute();
            }
        };
        // A delay of 0 sends the first server-time request at once, then repeats it every
        // mTimerInter milliseconds.
        long delay = 0;
        long intevalPeriod = mTimerInter;
        mGetRandkeyTimer
                .schedule(task, delay, intevalPeriod);


    }

    /**
     * @brief 设置Debug调试模式
     */
    @Override
    public void setDebugEnable(boolean b) {
        isDebug = b;
    }

    /**
     * Delegates to the static isDebugMode_, which reads the flag set by setDebugEnable.
     */
    public boolean isDebugMode() {
        return isDebugMode_();
    }

    /**
     *  配置获取方式
     */
    @Override
    public boolean isUseFileConfig() {
        return isUseFileConfig_();
    }

    public static boolean isAuthorized_() {
        // Authorization is decided entirely by AppKeyManager, which initSdk sets up with the eid.
        return AppKeyManager.isValid();
    }

    public static boolean isDebugMode_() {
        return isDebug;
    }

    public static boolean isUseFileConfig_() {
        return userFileConfig;
    }

    public static String getHostConfig(){
        return hostConfig;
    }

    /**
     * 扩展接口
     * key: assetPath, value: 广告sdk和播放器控制栏使用的assets文件路径
     */
    @Override
    public void setExtraMapInfo(String key, Object value) {
        if(!TextUtils.isEmpty(key)) {
            // Only the key assetPath is handled, matched without regard to case; other keys and an
            // empty or null key are ignored. A value that is not a String fails the cast and is
            // logged, not thrown.
            if (key.equalsIgnoreCase("assetPath")) {

                try {
                    String filePath = (String) value;
                    setAssetsFilePath(filePath);
                } catch (Exception e) {
                    LogUtil.e(TAG, e);
                }
            }
        }
    }

    /**
     * 设置外置assets文件路径
     * @param path
     */
    private void setAssetsFilePath(String path) {
        // An empty or null path only logs a failure; otherwise the same path goes to both the
        // player UI and the ad SDK.
        if (!TextUtils.isEmpty(path)) {
            UIFactoryCreate.initPlayerAssets(path);
            VideoAdFactory.initAdAssets(path);

            LogUtil.printTag("SDKMgr", 0, 40, TAG, "Init AssetsPath Successed, : " + path);
        }else {
            LogUtil.printTag("SDKMgr", 0, 20, TAG, "Init AssetsPath Failed : assets file do not exist");
        }
    }
}
