/*
 * Keeps the module-update state for one client: device and app details in clientInfo, per-module
 * download records, and a LocalConfigDesc that is saved to and loaded from a file with Java object
 * serialization. A caller fills clientInfo, loads the saved desc with readConfigFile and checks it
 * against the current device with checkConfigValid. After a module download, updateModuleInfo
 * stamps the desc with device details, marks the module's record downloaded and rewrites the file.
 * Methods report results as int codes, with 0 meaning success. Several failures set configDesc to
 * null, and later calls test for that.
 */
package com.tencent.moduleupdate;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.qqlive.mediaplayer.config.TencentVideo;
import com.tencent.qqlive.mediaplayer.logic.PlayerStrategy;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;
import com.tencent.qqlive.mediaplayer.utils.VcSystemInfo;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 本地配置文件及客户端信息管理
 * 
 */
public class LocalConfigManager {
    /** 配置文件名称 */
    public static final String CONFIG_FILE_NAME = "fileDesc.dat";
    /**
     * Set through setContext. While it is null, initClientInfo skips every field that needs it:
     * device ID, market ID, IMEI, IMSI and MAC address.
     */
    private Context context;
    /**
     * Becomes true only after initClientInfo finishes without a throwable, so later calls return
     * at once; a failure leaves it false and the next call tries again.
     */
    private boolean loaded = false;
    /** 客户端信息,包括应用的基本信息 */
    public ClientInfo clientInfo = new ClientInfo();
    /** 配置文件描述信息 */
    public LocalConfigDesc configDesc =new LocalConfigDesc(); //公共的配置文件信息
    /** 模块包含的文件列表文件下载信息 */
    public Map<String, LocalInfoRecord> records = new HashMap<String, LocalInfoRecord>();

    public void setContext(Context context){
        this.context = context;
    }
    /**
     * 读配置文件
     * 
     * @param path 配置文件路径全名
     * @return
     */
    public synchronized int readConfigFile(String path) {
        int ret = 0;
        // An empty or null path returns 263 and leaves configDesc untouched.
        if (TextUtils.isEmpty(path)) {
            LogUtil.printTag("LoadConfig.java",0, 40, "ModuleUpdate", "config file path is null");
            ret = 263;
            return ret;
        }
        ObjectInputStream oi = null;
        FileInputStream fi = null;
        // 从配置文件名中读取数据
        try {
            // Replaces configDesc with the deserialized object. A file holding another type throws
            // ClassCastException, which the Throwable branch below turns into 262.
            fi = new FileInputStream(path);
            oi = new ObjectInputStream(fi);
            configDesc = (LocalConfigDesc) (oi.readObject());
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
            configDesc = null;
            ret = 264;
            return ret;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            configDesc = null;
            ret = 265;
            return ret;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            configDesc = null;
            ret = 267;
            return ret;
        } catch (IOException e) {
            e.printStackTrace();
            configDesc = null;
            ret = 262;
            return ret;
        } catch (Throwable e) {
            configDesc = null;
            ret = 262;
            return ret;
        } finally {
            // ret is nonzero only on the failure paths, so the raw stream is closed here only when
            // reading failed. On success it is closed through oi below, because closing an
            // ObjectInputStream also closes the stream it wraps.
            if (ret != 0) {
                closeQuietly(fi);
            }
        }
        // A close failure after a successful read still discards the desc and returns 266.
        try {
            if (oi != null) {
                oi.close();
            }
            LogUtil.printTag("LoadConfig.java",0, 40, "ModuleUpdate", "ReadConfigFile():read config file success path:" + path);
        } catch (IOException e) {
            e.printStackTrace();
            configDesc = null;
            ret = 266;
            return ret;
        } catch (Throwable e) {
            configDesc = null;
            ret = 266;
            return ret;
        }
        return ret;
    }

    /**
     * 写配置文件
     * 
     * @param path 配置文件路径名
     * @return int
     */
    public synchronized int writeConfigFile(String path) {
        int ret = 0;
        // An empty path returns the same 263 as in readConfigFile.
        if (TextUtils.isEmpty(path)) {
            LogUtil.printTag("LoadConfig.java",0, 40, "ModuleUpdate", "config file path is null");
            ret = 263;
            return ret;
        }
        File file = new File(path);
        // File.delete reports failure by returning false rather than throwing, so a file that
        // can't be deleted still goes on to the truncating FileOutputStream below. 271 comes only
        // from an exception thrown by delete.
        if (file.exists() && file.isFile()) {
            try {
                file.delete();
            } catch (Exception e) {
                ret = 271;
                return ret;
            }
        }
        FileOutputStream fo = null;
        try {
            // A FileNotFoundException here means the path can't be opened for writing, and it maps
            // to 263, the same code as an empty path.
            fo = new FileOutputStream(path);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ret = 263;
            LogUtil.printTag("LoadConfig.java",0, 40, "ModuleUpdate","WriteConfigFile():config file path Invalid, path:" + path);
            return ret;
        } catch (Exception e) {
            LogUtil.printTag("LoadConfig.java", 0, 40, "ModuleUpdate","WriteConfigFile():write config file failed, path:" + path);
            e.printStackTrace();
            ret = 284;
            return ret;
        }
        try {
            // Writes configDesc alone, not clientInfo or this class's records map. Closing os also
            // closes fo, so the success path needs no separate close.
            ObjectOutputStream os = new ObjectOutputStream(fo);
            os.writeObject(configDesc);
            os.flush();
            LogUtil.printTag("LoadConfig.java", 0, 40, "ModuleUpdate","WriteConfigFile():write config file success");
            os.close();
        } catch (Exception e) {
        	LogUtil.printTag("LoadConfig.java", 0, 40, "ModuleUpdate","WriteConfigFile():write config file failed, path:" + path);
            e.printStackTrace();
            closeQuietly(fo);
            ret = 284;
            return ret;
        }
        return ret;
    }

    /**
     * 更新本地配置文件信息
     * 
     * @param module 模块名
     * @param code 错误码
     * @param extend 模块版本
     * @param moduleDir 模块目录
     * @return
     */
    public int updateModuleInfo(String module, int code, String extend,
            String moduleDir) {
        int ret = 0;
        // Returns 2 when any argument is empty or configDesc is null, which is the state after a
        // failed readConfigFile.
        if (TextUtils.isEmpty(module) || TextUtils.isEmpty(extend)
                || TextUtils.isEmpty(moduleDir) || configDesc == null) {
        	LogUtil.printTag("LoadConfig.java",0, 40, "ModuleUpdate", "config file path is null");
            ret = 2;
            return ret;
        }
        // The desc gets the current device values before the record lookup, so even a 283 or 281
        // return leaves these fields changed in memory. checkConfigValid later compares exactly
        // these fields and the version string.
        configDesc.setOsType(clientInfo.getOsType());
        configDesc.setOsVersion(clientInfo.getOsVersion());
        configDesc.setDeviceModel(clientInfo.getDeviceModel());
        configDesc.setFilePath(clientInfo.getFilePath());
        configDesc.setConfigVersion("1.0.0.19");
        // The record comes from this class's records map, which
        // ModuleUpdateChecker.recordLocalInfo fills, not from the desc. A module never registered
        // there returns 283.
        LocalInfoRecord moduleRecord = getRecords().get(module);
        if (moduleRecord == null) {
        	LogUtil.printTag("LoadConfig.java",0, 40, "ModuleUpdate",
                    "UpdateConfigFileInfo():module not exist, erro:" + 283);
            ret = 283;
            return ret;
        }
        moduleRecord.setCode(code);
        moduleRecord.setModuleVersion(extend);
        moduleRecord.setModuleDir(moduleDir);
        // Joins module and version, e.g. module codec with extend 2.1 gives codec_2.1;
        // ModuleUpdateChecker.migrateModuleDir later swaps the version part of this name.
        moduleRecord.setDirName(module + "_" + extend);
        moduleRecord.setDownloaded(true);
        Map<String, LocalFileInfo> filesMap = moduleRecord.getFiles();
        // A record without files returns 281 after it has already been marked downloaded, and
        // nothing is written to disk.
        if (filesMap == null || filesMap.size() <= 0) {
        	LogUtil.printTag("LoadConfig.java",0, 40, "ModuleUpdate", "UpdateConfigFileInfo():file not exist, erro:" + 281);
            ret = 281;
            return ret;
        }
        Iterator<String> iterator = filesMap.keySet().iterator();
        // Putting a value back under an existing key is not a structural change, so the key
        // iterator stays valid.
        while (iterator.hasNext()) {
            String key = iterator.next();
            LocalFileInfo fileInfo = filesMap.get(key);
            fileInfo.setVersion(extend);
            filesMap.put(key, fileInfo);
        }
        moduleRecord.setFiles(filesMap);
        getRecords().put(module, moduleRecord);
        // The same record object goes into both maps, so later edits through either map are seen
        // by both.
        configDesc.getRecords().put(module, moduleRecord);
        // The path is clientInfo's file path joined directly to fileDesc.dat, so that path must
        // end with a separator. A failed write is tried once more, and the second result is
        // returned.
        ret = writeConfigFile(clientInfo.getFilePath() + CONFIG_FILE_NAME);
        if (0 != ret) {
            // 尝试再次写入一次
            ret = writeConfigFile(clientInfo.getFilePath() + CONFIG_FILE_NAME);
        }
        return ret;
    }

    /**
     * 检查配置文件信息
     * 
     * @return
     */
    public int checkConfigValid() {
        int index = 0;
        try {
            if (configDesc == null) {
                index = 287;
            } else if (!configDesc.getConfigVersion().equals("1.0.0.19")) {
                index = 291;
            } else if (!configDesc.getOsType().equals(clientInfo.getOsType())) {
                index = 288;
            } else if (!configDesc.getOsVersion().equals(clientInfo.getOsVersion())) {
                index = 289;
            } else if (!configDesc.getDeviceModel().equals(clientInfo.getDeviceModel())) {
                index = 290;
            }
        } catch (Exception e) {
            // A null field in the desc, such as a missing config version, throws
            // NullPointerException from equals and ends up here as 304.
            index = 304;
        }
        return index;
    }

    /**
     * 移除模块
     * 
     * @param module
     */
    public void removeModule(String module) {
        // Removes the module only from configDesc's records, not from this class's records map,
        // and writes nothing. The removal reaches the file only with a later writeConfigFile.
        if (configDesc != null) {
            Map<String, LocalInfoRecord> observedInfo = configDesc.getRecords();
            if (!observedInfo.isEmpty()) {
                LogUtil.printTag("LoadConfig.java",0, 40, "ModuleUpdate", "删除模块：" + module);
                observedInfo.remove(module);
            }
        }
    }

    public LocalConfigDesc getConfigDesc() {
        return configDesc;
    }

    public ClientInfo getClientInfo() {
        return clientInfo;
    }

    /**
     * Returns the live map, which callers such as recordLocalInfo change in place.
     */
    public Map<String, LocalInfoRecord> getRecords() {
        return records;
    }

    /**
     * Fills clientInfo from Build, VcSystemInfo, PlayerStrategy and TencentVideo. Everything runs
     * inside one try, so a throwable partway through keeps the fields set so far.
     */
    public void initClientInfo() {
        try {
            if (!this.loaded) {

                if (context != null) {
                    getClientInfo().setDeviceId(VcSystemInfo.getDeviceID(context));
                    getClientInfo().setMarketId(String.valueOf(VcSystemInfo.getMarketId(context)));
                }
                
	            String deviceModle;
	            try {
	                // On an encoding failure the device model gets a fixed marker string instead
	                // of being left unset.
	                deviceModle = URLEncoder.encode(Build.MODEL.toString(),"UTF-8");
	            } catch (UnsupportedEncodingException e) {
	                e.printStackTrace();
                deviceModle = "encodeErr";
	            } catch (Throwable e) {
	                e.printStackTrace();
                deviceModle = "unKnownException";
	            }
                getClientInfo().setOsType("2");
                getClientInfo().setOsVersion(String.valueOf(Build.VERSION.SDK_INT));
                
                getClientInfo().setClientType("12");
                getClientInfo().setPlayerVersion(PlayerStrategy.getPlayerVersion());
                getClientInfo().setDeviceModel(deviceModle);
                getClientInfo().setInfoSource("1");
                getClientInfo().setChannelId(PlayerStrategy.getPlayerChannelId());
                LogUtil.printTag("LoadConfig.java",0, 40, "ModuleUpdate", "APPID："
                        +  PlayerStrategy.getPlayerChannelId());
                getClientInfo().setStaGuid(TencentVideo.getStaGuid());
                if (context != null) {
                    getClientInfo().setImei(VcSystemInfo.getDeviceIMEI(context));
                    getClientInfo().setImsi(VcSystemInfo.getDeviceIMSI(context));
                    getClientInfo().setMacAddress(VcSystemInfo.getDeviceMacAddr(context));
                }
                getClientInfo().setNumCores(String.valueOf(VcSystemInfo.getNumCores()));
                // Stores the frequency divided by 1000 with integer division, e.g. 1500000 becomes
                // 1500.
                getClientInfo().setCpuFreq(String.valueOf(VcSystemInfo.getCurrentCpuFreq()/1000L));
                getClientInfo().setCpuArch(String.valueOf(VcSystemInfo.getCpuArchitecture()));
                // A new random double is stored only when the block actually runs, so at most once
                // per instance.
                getClientInfo().setRandomValue(String.valueOf(Math.random()));
                try {
                    // Device name gets the same encoded model as deviceModel, but on failure it
                    // stays unset instead of taking a marker.
                    getClientInfo().setDeviceName(URLEncoder.encode(Build.MODEL,"UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                getClientInfo().setOsRelease(Build.VERSION.RELEASE);
                getClientInfo().setQq(TencentVideo.getQQ());
                getClientInfo().setPlayerPlatform(PlayerStrategy.getPlatform());
                getClientInfo().setPlayerSdtFrom(PlayerStrategy.getSdtfrom());

                this.loaded = true;
            }
        } catch (Throwable e) {
            LogUtil.printTag("LoadConfig.java", 0, 40, "ModuleUpdate", "初始化本地信息失败："
                    + e.toString());
        }
    }

    public void clearConfigDesc() {
        // Empties the desc in place. After a failed read configDesc is null and this does nothing.
        if (configDesc != null) {
            configDesc.clear();
        }
    }

    /**
     * Accepts null, so failure paths can call it whether or not the stream was opened. A close
     * error is only printed.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
