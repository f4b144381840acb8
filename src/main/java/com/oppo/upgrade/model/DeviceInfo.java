package com.oppo.upgrade.model;

/**
 * the device and app fields of an upgrade check request
 */
public class DeviceInfo {
    public String productCode = "";
    public int appCode;
    public String versionCode = "";
    public String screenSize = "";
    public String platform = "";
    public String systemType = "android";
    public String romVersion = "";
    public String model = "";
    public String brand = "";
    public String romType = "";
    public String imei = "";
    public String sdkVersion = "";
    public String osVersion = "";
    public String networkType = "";
}
