package com.tencent.moduleupdate;

/**
 * 等待检查更新的模块
 */
public class PendingModule {
    private String moduleName;
    private String moduleVersion;

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getName() {
        return moduleName;
    }

    public String getVersion() {
        return moduleVersion;
    }

    public void setModuleVersion(String moduleVersion) {
        this.moduleVersion = moduleVersion;
    }
}
