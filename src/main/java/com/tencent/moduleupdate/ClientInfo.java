package com.tencent.moduleupdate;

/**
 * 客户端信息,生成CGI请求和校验配置文件时使用
 */
public class ClientInfo {
    private String deviceId;
    private String marketId;
    private String osType;
    private String osVersion;
    private String clientType;
    private String playerVersion;
    private String deviceModel;
    private String infoSource;
    private String channelId;
    private String staGuid;
    private String imei;
    private String imsi;
    private String macAddress;
    private String numCores;
    private String cpuFreq;
    private String cpuArch;
    private String randomValue;
    private String deviceName;
    private String osRelease;
    private String qq;
    private String playerPlatform;
    private String playerSdtFrom;
    private String appId;
    private String sdtFrom;
    private String guid;
    private String appVersion;
    private String platform;
    private String mainVersion;
    private String buildNumber;
    private String buildVersion;
    private String filePath;
    private String host;
    private String path;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setMarketId(String marketId) {
        this.marketId = marketId;
    }

    public String getMarketId() {
        return marketId;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public String getOsType() {
        return osType;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setPlayerVersion(String playerVersion) {
        this.playerVersion = playerVersion;
    }

    public String getSdkVersion() {
        return playerVersion;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setInfoSource(String infoSource) {
        this.infoSource = infoSource;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setStaGuid(String staGuid) {
        this.staGuid = staGuid;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getImei() {
        return imei;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getImsi() {
        return imsi;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getMac() {
        return macAddress;
    }

    public void setNumCores(String numCores) {
        this.numCores = numCores;
    }

    public String getCpuCoreCount() {
        return numCores;
    }

    public void setCpuFreq(String cpuFreq) {
        this.cpuFreq = cpuFreq;
    }

    public String getCpuFreq() {
        return cpuFreq;
    }

    public void setCpuArch(String cpuArch) {
        this.cpuArch = cpuArch;
    }

    public String getCpuArch() {
        return cpuArch;
    }

    public void setRandomValue(String randomValue) {
        this.randomValue = randomValue;
    }

    public String getRandNum() {
        return randomValue;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getModel() {
        return deviceName;
    }

    public void setOsRelease(String osRelease) {
        this.osRelease = osRelease;
    }

    public String getSysVersion() {
        return osRelease;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getQq() {
        return qq;
    }

    public void setPlayerPlatform(String playerPlatform) {
        this.playerPlatform = playerPlatform;
    }

    public void setPlayerSdtFrom(String playerSdtFrom) {
        this.playerSdtFrom = playerSdtFrom;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public void setSdtFrom(String sdtFrom) {
        this.sdtFrom = sdtFrom;
    }

    public String getSdtFrom() {
        return sdtFrom;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getGuid() {
        return guid;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getPlatform() {
        return platform;
    }

    public void setMainVersion(String mainVersion) {
        this.mainVersion = mainVersion;
    }

    public String getAppVersionName() {
        return mainVersion;
    }

    public void setBuildNumber(String buildNumber) {
        this.buildNumber = buildNumber;
    }

    public String getAppVersionBuild() {
        return buildNumber;
    }

    public void setBuildVersion(String buildVersion) {
        this.buildVersion = buildVersion;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getHost() {
        return host;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
