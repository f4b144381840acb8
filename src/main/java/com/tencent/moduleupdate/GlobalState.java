package com.tencent.moduleupdate;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.qqlive.mediaplayer.auth.AppKeyManager;
import com.tencent.qqlive.mediaplayer.config.TencentVideo;
import com.tencent.qqlive.mediaplayer.logic.PlayerStrategy;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;

import java.io.File;
import java.util.List;

/**
 * 模块升级的全局入口:持有唯一的ModuleUpdateChecker,负责加载升级后的或随应用发布的库
 */
public class GlobalState {
    private static GlobalState instance;
    private final ModuleUpdateChecker checker = new ModuleUpdateChecker();
    private boolean autoUpdate = true;
    private boolean autoLoad = true;

    public static synchronized GlobalState getInstance() {
        if (instance == null) {
            instance = new GlobalState();
        }
        return instance;
    }

    public ModuleUpdateChecker getChecker() {
        return checker;
    }

    public void setSwitches(boolean autoUpdate, boolean autoLoad) {
        this.autoUpdate = autoUpdate;
        this.autoLoad = autoLoad;
    }

    public boolean init(String filePath, String host, int port, String backupHost, String cgiPath, Context context) {
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(host)) {
            return false;
        }
        ClientInfo info = checker.getConfig().getClientInfo();
        info.setFilePath(filePath + File.separator + "moduleupdate" + File.separator);
        new File(info.getFilePath()).mkdirs();
        info.setHost(port > 0 ? host + ":" + port : host);
        info.setPath(cgiPath);
        int platform;
        try {
            platform = Integer.parseInt(PlayerStrategy.getPlatform());
        } catch (NumberFormatException e) {
            platform = 0;
        }
        int ret = checker.init(AppKeyManager.getChannelId(), TencentVideo.getStaGuid(), platform,
                PlayerStrategy.getPlayerVersion(), PlayerStrategy.getSdtfrom(), context);
        LogUtil.printTag("GlobalState.java", 0, 40, "ModuleUpdate", "init ret:" + ret);
        return ret == 0 || ret == 280;
    }

    public boolean loadLibrary(String module, String fileName) {
        String path = autoLoad ? getLibraryPath(module, fileName) : "";
        if (!TextUtils.isEmpty(path)) {
            try {
                System.load(path);
                return true;
            } catch (Throwable e) {
                LogUtil.printTag("GlobalState.java", 0, 40, "ModuleUpdate", "load " + path + " failed: " + e);
            }
        }
        return loadLocalLibrary(fileName);
    }

    public boolean loadLocalLibrary(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        String name = fileName.startsWith("lib") ? fileName.substring(3) : fileName;
        if (name.endsWith(".so")) {
            name = name.substring(0, name.length() - 3);
        }
        try {
            System.loadLibrary(name);
            return true;
        } catch (Throwable e) {
            LogUtil.printTag("GlobalState.java", 0, 40, "ModuleUpdate", "loadLibrary " + name + " failed: " + e);
            return false;
        }
    }

    public String getLibraryPath(String module, String fileName) {
        return checker.getModuleFilePath(module, fileName);
    }

    public String findUpdatedLibrary(Context context, String module, List<String> files) {
        return checker.getModuleDirIfComplete(module, files);
    }

    public void checkUpdate(String module, String version, String[] files) {
        if (autoUpdate) {
            checker.updateModuleVersion(module, version, files);
        }
    }
}
