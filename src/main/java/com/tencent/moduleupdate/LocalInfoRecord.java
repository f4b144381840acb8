package com.tencent.moduleupdate;

import java.io.Serializable;
import java.util.Map;

/**
 * 模块的本地下载记录
 */
public class LocalInfoRecord implements Serializable {
    private static final long serialVersionUID = 1L;
    private String moduleName;
    private String moduleVersion;
    private String moduleDir;
    private String dirName;
    private int code;
    private int type;
    private int fileCount;
    private boolean downloaded;
    private Map<String, LocalFileInfo> files;

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getModuleVersion() {
        return moduleVersion;
    }

    public void setModuleVersion(String moduleVersion) {
        this.moduleVersion = moduleVersion;
    }

    public void setModuleDir(String moduleDir) {
        this.moduleDir = moduleDir;
    }

    public String getDirName() {
        return dirName;
    }

    public void setDirName(String dirName) {
        this.dirName = dirName;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setFileCount(int fileCount) {
        this.fileCount = fileCount;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public Map<String, LocalFileInfo> getFiles() {
        return files;
    }

    public void setFiles(Map<String, LocalFileInfo> files) {
        this.files = files;
    }
}
