/*
 * Front end of module updating: a host app calls init once, calls updateModuleVersion for each
 * module it needs, and asks getModuleDirIfComplete or getModuleFilePath for downloaded files. The
 * constructor builds one LocalConfigManager and one UpdateQueue and hands them to a ModuleWorker,
 * an UpdateChecker and the stat reporter, so all of them share the same config and queue. init
 * loads and validates the saved config file before starting the scheduler and worker threads.
 * updateModuleVersion works under its own lock: it reconciles the saved record, registers and
 * queues the module, then wakes the scheduler if it is waiting. The lookups answer from the saved
 * desc and the files on disk.
 */
package com.tencent.moduleupdate;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.qqlive.mediaplayer.logic.PlayerStrategy;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;
import com.tencent.qqlive.mediaplayer.utils.Utils;
import com.tencent.qqlive.mediaplayer.utils.VcSystemInfo;

import java.io.File;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class ModuleUpdateChecker {
    /**
     * Serializes the reconcile, record and enqueue steps of updateModuleVersion across callers.
     * The scheduler wake-up that follows uses the scheduler's own lock.
     */
    private Lock lock = new ReentrantLock();
    /**
     * Set in init's finally block, so once thread start has been tried, every later init returns 0
     * at once. An early return from loadLocalConfig leaves it false.
     */
    private boolean initialized = false;
    /**
     * True only when the saved file was read and matched the current device. updateModuleVersion
     * reconciles directories only in that case.
     */
    private boolean configLoaded = false;
    /**
     * updateModuleVersion sets it true and clears it again when it finds the scheduler waiting;
     * setBusy lets other code change it.
     */
    private boolean busy = false;
    private Context context;
    private LocalConfigManager config;
    private UpdateQueue taskQueue;
    private ModuleWorker worker;
    private UpdateChecker cgiScheduler;

    public ModuleUpdateChecker () {
        config = new LocalConfigManager();
        taskQueue = new UpdateQueue();
        // The worker is built first because the UpdateChecker receives it.
        worker = new ModuleWorker(this.config, this.taskQueue);

        // 启用上报组件
        ModuleStatReporter.getInstance().setConfigManager(this.config);
        
        cgiScheduler = new UpdateChecker(this.worker, this.config, this.taskQueue, this);
    }

    /**
     * 初始化不能多次
     * 
     * @param appid
     * @param guid
     * @param platform
     * @param appVersion
     * @param sdtFrom
     * @param context
     * @return
     */
    public int init(String appid, String guid, int platform, String appVersion,String sdtFrom, Context context) {
        // A second call logs and returns 0 without touching any state.
        if (initialized) {
            LogUtil.printTag("CheckFile.java",0, 40, "ModuleUpdate", "模块升级已经初始化，不能多次初始化");
            return 0;
        }
        int errorCode = 0;
        this.context = context;
        this.config.setContext(context);
        // 获取并设置客户端信息
        this.config.getClientInfo().setAppId(appid);
        this.config.getClientInfo().setSdtFrom(sdtFrom);
        this.config.getClientInfo().setGuid(guid);
        this.config.getClientInfo().setAppVersion(appVersion);
        this.config.getClientInfo().setPlatform(Integer.toString(platform));
        initDeviceInfo();

        // 获取配置文件
        String filepath = this.config.getClientInfo().getFilePath();
        // The file path comes from clientInfo and must end with a separator, because
        // loadLocalConfig appends fileDesc.dat directly.
        errorCode = loadLocalConfig(filepath);
        // 280 (no saved file) is treated as a fresh start. Any other nonzero code, including a
        // failed device check, returns before the threads start and leaves initialized false.
        if (0 != errorCode && 280 != errorCode) {
            LogUtil.printTag("CheckFile.java",0, 40, "ModuleUpdate",
                            "load local config file failed. " + "filepath:" + filepath + " erro:" + errorCode);
            return errorCode;
        }

        // The scheduler starts before the worker. An InterruptedException returns 12288; any other
        // throwable returns the code so far (0 or 280), and the threads may be only partly
        // started.
        try {
            // 启动下载程序
            cgiScheduler.start();
            worker.start();
        } catch (InterruptedException e) {
            e.printStackTrace();
            errorCode = 12288;
            LogUtil.printTag("CheckFile.java",0, 40, "ModuleUpdate","thread start failed, erro:" + errorCode);
            return errorCode;
        } catch (Throwable e) {
            return errorCode;
        } finally {
            // Runs on every exit from this try, so init is not repeated even after a failed start.
            initialized = true;
        }

        return errorCode;
    }
    

    /**
     * Returns 280 when the file is absent and 0 when it reads and validates. Otherwise it wipes
     * the file and returns the read or validation code, e.g. a desc saved under another OS version
     * gives 289 and the file is cleared and deleted.
     */
    private int loadLocalConfig(String filepath) {
        int errorCode;
        String fileDescPathString = filepath + LocalConfigManager.CONFIG_FILE_NAME;// 路径下的配置文件完整名
        File file = new File(fileDescPathString);
        if (!file.isFile() || !file.exists()) {
            LogUtil.printTag("CheckFile.java",0, 40, "ModuleUpdate", "config file not exist, path:" + filepath);
            errorCode = 280;
            return errorCode;
        } else {
        	
            // A failed read is tried once more, and the second result decides.
            errorCode = config.readConfigFile(fileDescPathString);
            if (0 != errorCode) {
                /* 尝试再次读取一次配置文件内容 */
                errorCode = config.readConfigFile(fileDescPathString);
            }
            if (0 != errorCode) {
                /* 该文件内容读取失败,清空并删除该文件 */
                try {
                	// The in-memory desc is cleared and the file truncated before deletion, so its
                	// content is gone even if delete returns false. Only an exception makes the
                	// result 271.
                	clearConfigFile(file);
                    if (!file.delete()) {
                    	LogUtil.printTag("CheckFile.java",0, 40, "ModuleUpdate", "配置文件删除失败");
                    }
                } catch (Exception e) {
                    errorCode = 271;
                    return errorCode;
                }
                configLoaded = false;
            } else {
                /* 检查配置相关信息 */
                errorCode = config.checkConfigValid();
                if (0 != errorCode) {
                    try {
                    	clearConfigFile(file);
                        if (!file.delete()) {
                        	LogUtil.printTag("CheckFile.java",0, 40, "ModuleUpdate", "配置文件删除失败");
                        }
                    } catch (Exception e) {
                        errorCode = 271;
                        return errorCode;
                    }
                    LogUtil.printTag("CheckFile.java",0, 40, "ModuleUpdate", "配置文件信息不配置,ret: " + errorCode + " path:" + filepath);
                    configLoaded = false;
                } else {
                    configLoaded = true;
                }
            }
        }

        return errorCode;
    }

    /**
     * 接入方模块升级的统一入口(不管有没有更新,都会调用一样的接口)
     */
    public int updateModuleVersion(String module,String moduleVer,String[] files) {
        //  * @param module 模块名
        //  * @param moduleVer 模块版本
        //  * @param files 模块包含的文件
        //  * @return，备注:在模块版本或者文件发生变化时,由其他模块或者用户调用通知该接口,如果模块内文件发生变化,本地文件列表文件信息也需要做调整
        
        int ret = 0;
        // The lock covers reconciling, recording and enqueueing, so concurrent calls can't
        // interleave these steps.
        lock.lock();
        try {
        // 应对模块版本发生变化的情况,如果本地版本信息与模块版本不对应,则修改模块目录名称
        if (configLoaded) {
            // Only a loaded, valid desc can hold a record to reconcile. When configLoaded is
            // false, the module is just registered and queued.
            ret = migrateModuleDir (module, moduleVer, files);
            // 文件不存在时先将原记录删除
            if (281 == ret) {
                // 281 means the request's files don't match the saved record or its directory
                // couldn't be renamed. The stale record is dropped from the desc before the module
                // is registered again.
                this.config.getConfigDesc().getRecords().remove(module);
            }
            // 283 (no saved record) and 281 go on to registration and are still returned to the
            // caller. Any other nonzero code, such as 287, 267 or a write failure, returns here,
            // and finally releases the lock.
            if (0 != ret&& 283 != ret && 281 != ret) {
                return ret;
            }
        }
        // files must be non-null here, because recordLocalInfo reads its length.
        recordLocalInfo(module, moduleVer, files);
        enqueueModule(module, moduleVer);
        } finally {
            lock.unlock();
        }
        long time = System.currentTimeMillis();
        LogUtil.printTag("CheckFile.java",0, 40, "ModuleUpdate","开始时间：" + time);
        try {
            // busy is raised under the scheduler's lock. If the scheduler is flagged as waiting,
            // busy is dropped again, and the waiting flag is cleared and the monitor notified
            // inside the monitor. Exceptions here are swallowed; ret from the registration stage
            // is still returned.
            cgiScheduler.lock.lock();
            busy = true;
            if (cgiScheduler.waiting) {
                LogUtil.printTag("CheckFile.java",0, 40, "ModuleUpdate", "cgi线程为await状态，唤醒线程");
                busy = false;
                // 有任务但并未下载,唤醒CGI线程
                synchronized (cgiScheduler.monitor) {
                    cgiScheduler.waiting = false;
                    cgiScheduler.monitor.notify();
                }
            }
        } catch (Exception e) {
        } finally {
            cgiScheduler.lock.unlock();
        }
        LogUtil.printTag("CheckFile.java",0, 40, "ModuleUpdate","耗时时间：" + (System.currentTimeMillis() - time));
        return ret;
    }
    
    /**
     * 记录本地信息
     * 
     * @param module
     * @param files
     */
    private int recordLocalInfo (String module, String moduleVer, String[] files) {
        // Builds a fresh record, with downloaded false and code 0, that replaces any earlier one
        // for the module in config's records map.
        LocalInfoRecord report = new LocalInfoRecord();
        report.setModuleName(module);
        report.setModuleVersion(moduleVer);
        report.setCode(0);
        report.setDownloaded(false);
        report.setType(1);
        report.setFileCount(files.length);
        // Type is always 1 here, so the file map is always built. Duplicate names collapse: files
        // {a.so, a.so} give fileCount 2 but one map entry.
        if (report.getType() == 1) {
            Map<String, LocalFileInfo> map = new HashMap<String, LocalFileInfo>();
            for (int i=0;i < files.length; i++) {
                LocalFileInfo videoInfo = new LocalFileInfo();
                videoInfo.setFileName(files[i]);
                videoInfo.setVersion(moduleVer);
                map.put(files[i], videoInfo);
            }
            report.setFiles(map);
        }
        this.config.getRecords().put(module, report);
        
        return 0;
    }
    
    /**
     * 将模块入队列
     * 
     * @param module
     * @param moduleVer
     */
    private void enqueueModule(String module, String moduleVer) {
        // Queue entries match by module name only, so a second call with a newer version keeps the
        // queued entry's older version.
        for (int j = 0; j < this.taskQueue.getModuleQueue().size(); j++) {
            if (module.equals(this.taskQueue.getModuleQueue().get(j).getModuleName())) {
                // 模块名已经存在队列中,忽略
                LogUtil.printTag("CheckFile.java",0, 40, "ModuleUpdate","模块名已存在队列中，忽略 " + module);
                return;
            }
        }
        PendingModule vtPendingModule = new PendingModule();
        vtPendingModule.setModuleName(module);
        vtPendingModule.setModuleVersion(moduleVer);
        this.taskQueue.addModule(vtPendingModule);
    }

    /**
     * 修改模块目录名称
     * 
     * @param module
     * @param moduleVer
     * @param files 
     * @return
     */
    private int migrateModuleDir(String module, String moduleVer, String[] files) {
        // Works on the saved desc's record, not on the map filled by recordLocalInfo. Returns 287
        // for no desc, 267 for an empty record map and 283 for an unknown module. Returns 281 when
        // the request lists no files or a file the record lacks; extra files in the record are
        // allowed.
        int ret = 0;
        if (config.getConfigDesc() == null) {
            ret = 287;
            return ret;
        }
        Map<String, LocalInfoRecord> records = config.getConfigDesc().getRecords();
        if (records.size() <= 0) {
            ret = 267;
            return ret;
        }
        // 查询要下载的模块是否存在
        LocalInfoRecord record = records.get(module);
        if (record == null) {
            ret = 283;
            return ret;
        }
        Map<String, LocalFileInfo> fileRecords = record.getFiles();
        if (files == null || files.length <= 0) {
            ret =281;
            return ret;
        }
        // 查询请求的files是否和本地相同
        for (String fileName: files) {
            if ((fileRecords.get(fileName)) == null) {
                ret = 281;
                return ret;
            }
        }
        // A matching version returns 0 without touching the disk.
        if (!moduleVer.equals(record.getModuleVersion())) {
            // The old version text is replaced inside the stored directory name, e.g. codec_2.1
            // with new version 2.2 becomes codec_2.2. Both full paths are the client file path
            // joined directly to the name.
            String newModuleDirName = record.getDirName().replace(record.getModuleVersion(),moduleVer);
            String errorVer = record.getModuleVersion();
            String filePath = this.config.getClientInfo().getFilePath();
            String preDirName = filePath + record.getDirName();
            String newDirName = filePath + newModuleDirName;
            // The record changes only when the old directory exists and the rename succeeds;
            // otherwise 281 makes the caller drop the record.
            File file = new File(preDirName);
            // 修改目录名称
            if (file.isDirectory() && file.renameTo(new File(newDirName))) {
                record.setDirName(newModuleDirName);
                record.setModuleVersion(moduleVer);
                // 修改文件相关的版本信息
                for (String fileName : files) {
                    LocalFileInfo fileinfo = fileRecords.get(fileName);
                    if (fileinfo != null) {
                        fileinfo.setVersion(moduleVer);
                    }
                }
                LogUtil.printTag("CheckFile.java", 0,
                        40,
                        "ModuleUpdate",
                        ("模块名：" + record.getModuleName()) + "；"
                                + " 错误版本号：" + errorVer + "；"
                                + " 新版本号：" + record.getModuleVersion());
                // Saves the updated desc with one retry. The stat event below is sent whatever the
                // write result, and that result is what this method returns.
                ret =  config.writeConfigFile(this.config.getClientInfo().getFilePath() + LocalConfigManager.CONFIG_FILE_NAME);
                if (0 != ret) {
                    // 重试一次写入
                    ret = config.writeConfigFile(this.config.getClientInfo().getFilePath()+ LocalConfigManager.CONFIG_FILE_NAME);
                }
                ModuleStatReporter.getInstance().reportEvent(
                        285,
                        2,
                        1,
                        0,
                        errorVer,// 原来的版本号
                        record.getModuleVersion(),// 新的版本号
                        record.getModuleName(),//模块名
                        0
                );
            } else {
                ret = 281; // 目录不存在或改名失败
            }
        }
        return ret;
    }

    /**
     * 模块的所有文件都存在时返回模块目录,否则返回空串
     * @param module
     * @param files
     */
    public String getModuleDirIfComplete(String module, List<String> files) {
        // Every failed check returns an empty string, never null: missing arguments, a desc that
        // fails checkConfigValid, no record, a record not marked downloaded, a missing directory,
        // or a listed file that is absent or not a regular file.
        String localFileURL ="";
        if (TextUtils.isEmpty(module) || files == null || files.size() <= 0) {
            return localFileURL;
        }
        if (config.checkConfigValid() != 0) {
            return localFileURL;
        }
        
        Map<String, LocalInfoRecord> records = config.getConfigDesc().getRecords();
        if (records == null || records.size() <= 0) {
            return localFileURL;
        }
        LocalInfoRecord record = records.get(module);
        if (record == null || !record.isDownloaded()) {
            return localFileURL;
        }
        // The directory is clientInfo's file path joined directly to the record's directory name,
        // e.g. /sdcard/mod/ plus codec_2.1.
        localFileURL = config.getClientInfo().getFilePath()+record.getDirName();
        File parentDir = new File(localFileURL);
        if (!parentDir.isDirectory()|| !parentDir.exists()) {
            localFileURL="";
            return localFileURL;
        }
        // 判断文件是否都存在
        for (int i=0; i < files.size(); i++) {
            File file;
            // A separator is added only when the directory path lacks a trailing one, so names
            // join cleanly either way.
            if (!localFileURL.endsWith(File.separator)) {
                file = new File(localFileURL
                        + File.separator
                        + files.get(i));
            } else {
                file = new File(localFileURL
                        + files.get(i));
            }
            if (!file.exists()) {
                localFileURL="";
                return  localFileURL;
            } else if (!file.isFile()) {
                localFileURL="";
                return localFileURL;
            }
        }
        return localFileURL;
    }

    /**
     * 模块文件存在时返回其路径,否则返回空串
     * 
     * @param module
     * @param fileName 单个文件
     * @return
     */
    public String getModuleFilePath (String module,String fileName) {
        // Runs the same checks as getModuleDirIfComplete for one file and returns the full file
        // path. For example, directory /sdcard/mod/codec_2.1 and file a.so give
        // /sdcard/mod/codec_2.1/a.so.
        String localFileURL ="";
        if (TextUtils.isEmpty(module) || TextUtils.isEmpty(fileName)) {
            return localFileURL;
        }
        if (config.checkConfigValid() != 0) {
            return localFileURL;
        }
        Map<String, LocalInfoRecord> records = config.getConfigDesc().getRecords();
        // 查询要下载的模块是否存在
        LocalInfoRecord record = records.get(module);
        if (record == null) {
            return localFileURL;
        }
        if (!record.isDownloaded()) {
            return localFileURL;
        }
        localFileURL = config.getClientInfo().getFilePath()+record.getDirName();
        File parentDir = new File(localFileURL);
        if (!parentDir.isDirectory()|| !parentDir.exists()) {
            localFileURL="";
            return localFileURL;
        }
        // 判断文件是否存在
        File file;
        if (!localFileURL.endsWith(File.separator)) {
            localFileURL = localFileURL + File.separator + fileName;
        } else {
            localFileURL = localFileURL + fileName;
        }
        file = new File(localFileURL);
        if (!file.exists()) {
            return "";
        } else if (!file.isFile()) {
            return "";
        }
        return localFileURL;
    }
    
    /**
     * @param module
     */
    public void removeModule (String module) {
        // The saved file keeps the module until the desc is written again.
        this.config.removeModule(module);
    }

    public boolean isBusy() {
        return busy;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    public LocalConfigManager getConfig() {
        return config;
    }

    /**
     * 初始化设备信息
     */
    private void initDeviceInfo() {
        // ClientInfo is reached through GlobalState's checker rather than this.config. Utils
        // parses the app version name into a main version and a build number, and the build number
        // is stored as both build number and build version.
        ClientInfo clientInfo = GlobalState.getInstance().getChecker().getConfig().getClientInfo();
        // With no context nothing is set. Any throwable is logged and ignored, so init continues.
        if (clientInfo != null && this.context != null) {
            try {
                String versionName = VcSystemInfo.getAppVersionName(context);
                clientInfo.setMainVersion(Utils.getAppVersion(versionName));
                clientInfo.setBuildNumber(String.valueOf(Utils.getBuildNumber(versionName)));
                clientInfo.setBuildVersion(String.valueOf(Utils.getBuildNumber(versionName)));
                clientInfo.setPlayerVersion(PlayerStrategy.getPlayerVersion());

            } catch (Throwable e) {
                LogUtil.printTag("CheckFile.java",0, 40, "ModuleUpdate", "初始化本地信息失败："
                        + e.toString());
            }
        }
    }
    
    /**
     * 清除配置文件
     */
    private boolean clearConfigFile(File file) {
        // Clears the shared desc first, then truncates the file by opening a non-appending writer.
        // Returns false on any error, a result the callers ignore before deleting the file.
        config.clearConfigDesc();
        FileWriter appender = null;
        try {
            appender = new FileWriter(file);
            appender.write("");
            appender.close();
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }
}
