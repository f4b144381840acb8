package com.tencent.moduleupdate;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 配置文件描述信息,整体序列化到配置文件
 */
public class LocalConfigDesc implements Serializable {
    private static final long serialVersionUID = 1L;
    private String osType;
    private String osVersion;
    private String deviceModel;
    private String filePath;
    private String configVersion;
    private Map<String, LocalInfoRecord> records = new HashMap<String, LocalInfoRecord>();

    public String getOsType() {
        return osType;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getConfigVersion() {
        return configVersion;
    }

    public void setConfigVersion(String configVersion) {
        this.configVersion = configVersion;
    }

    public Map<String, LocalInfoRecord> getRecords() {
        return records;
    }

    public void clear() {
        osType = null;
        osVersion = null;
        deviceModel = null;
        filePath = null;
        configVersion = null;
        records.clear();
    }
}
