/*
 * Describes one cast target that comes either from a UPnP Device or from a TVInfo, and sourceType
 * records which. It tracks the selection time, rank and weight, and a dirty flag is raised
 * whenever setActive or setRank changes a value. Callers are expected to check isDirty and then
 * call clearDirty once they have used the change. For UPnP devices it also builds wildcard search
 * keys.
 */
package com.tencent.qqlive.dlna;

import com.tencent.qqlive.projection.sdk.jce.TVInfo;

import org.cybergarage.upnp.Device;

/**
 * 投屏设备信息，来源为UPnP设备或TVInfo
 */
public class DlnaDevice {
    /**
     * Null for devices built from a TVInfo.
     */
    public final String location;
    /**
     * For UPnP devices this is built by buildIdentity. setUpnpDevice compares against it, so a
     * device with a null identity never receives a UPnP device.
     */
    public final String identity;
    private long createTime;
    /**
     * A value of 0 means the device is not active; setActive(true) stores the current time in
     * milliseconds.
     */
    private long lastActiveTime = 0;
    /**
     * Set only by the first constructor; the other constructors leave it at 0.
     */
    private int weight;
    private int rank = 0;
    /**
     * Starts true for newly found UPnP devices. copy carries it over.
     */
    private boolean dirty = false;
    private String friendlyName = "";
    public TVInfo tvInfo;
    private Device upnpDevice;
    private String[] searchKeys;
    /**
     * 1 means the device comes from a TVInfo; 0 means it comes from a UPnP Device or from stored
     * fields.
     */
    private int sourceType = 0;

    /**
     * Rebuilds a device from stored values. It has no UPnP device, TVInfo or search keys, so
     * getDisplayName returns the stored friendlyName.
     */
    public DlnaDevice(long time, String identity, String location, long lastActiveTime, int rank, int weight, String friendlyName) {
        this.createTime = time;
        this.identity = identity;
        this.location = location;
        this.lastActiveTime = lastActiveTime;
        this.rank = rank;
        this.weight = weight;
        this.friendlyName = friendlyName;
    }

    public DlnaDevice(TVInfo tv) {
        this.tvInfo = tv;
        this.location = null;
        this.identity = null;
        this.sourceType = 1;
    }

    /**
     * friendlyName keeps the name read at creation. getDisplayName still reads the live UPnP name
     * while upnpDevice is set.
     */
    public DlnaDevice(Device device, String location) {
        this.upnpDevice = device;
        this.location = location;
        this.dirty = true;
        this.friendlyName = device.getFriendlyName();
        this.identity = buildIdentity(device);
        buildSearchKeys();
    }

    /**
     * Builds seven keys of the form model_number_manufacturer, with "*" in place of parts, and
     * upper-cases them all. For example, model "ab", number "1" and manufacturer "x" give AB_1_X,
     * AB_1_*, AB_*_X, *_1_X, AB_*_*, *_*_X and *_1_*. A null part becomes the text NULL.
     */
    private void buildSearchKeys() {
        if (upnpDevice != null) {
            searchKeys = new String[7];
            searchKeys[0] = upnpDevice.getModelName() + "_" + upnpDevice.getModelNumber() + "_" + upnpDevice.getManufacture();
            searchKeys[1] = upnpDevice.getModelName() + "_" + upnpDevice.getModelNumber() + "_" + "*";
            searchKeys[2] = upnpDevice.getModelName() + "_" + "*" + "_" + upnpDevice.getManufacture();
            searchKeys[3] = "*" + "_" + upnpDevice.getModelNumber() + "_" + upnpDevice.getManufacture();
            searchKeys[4] = upnpDevice.getModelName() + "_" + "*" + "_" + "*";
            searchKeys[5] = "*" + "_" + "*" + "_" + upnpDevice.getManufacture();
            searchKeys[6] = "*" + "_" + upnpDevice.getModelNumber() + "_" + "*";

            for (int i = 0; i < searchKeys.length; i++) {
                searchKeys[i] = searchKeys[i].toUpperCase();
            }
        }
    }

    /**
     * Returns null when no UPnP device has been set.
     */
    public String[] getSearchKeys() {
        return searchKeys;
    }

    /**
     * Joins the UDN, model name and manufacturer with no separator. The result is never null,
     * because string concatenation turns a null part into "null".
     */
    public static String buildIdentity(Device device) {
        return device.getUDN() + device.getModelName() + device.getManufacture();
    }

    /**
     * 设置是否选中电视
     */
    public void setActive(boolean active) {
        if (active) {
            lastActiveTime = System.currentTimeMillis();
            dirty = true;
        } else if (lastActiveTime != 0) {
            lastActiveTime = 0;
            dirty = true;
        }
    }

    /**
     * 最近一次激活的时间
     */
    public long getLastActiveTime() {
        return lastActiveTime;
    }

    /**
     * 检查dirty状态
     */
    public boolean isDirty() {
        return dirty;
    }

    /**
     * 清除dirty状态
     */
    public void clearDirty() {
        dirty = false;
    }

    /**
     * 保存当前次数的设备排序
     */
    public void setRank(int rank) {
        // Setting the same rank again does not mark the device dirty.
        if (this.rank != rank) {
            this.rank = rank;
            dirty = true;
        }
    }

    /**
     * 获取设备排序
     */
    public int getRank() {
        return rank;
    }

    /**
     * upnpDevice 对象
     */
    public Device getUpnpDevice() {
        return upnpDevice;
    }

    /**
     * 设置upnpDevice
     */
    public void setUpnpDevice(Device device) {
        // A device whose identity differs is ignored. Devices with a null identity, such as
        // TVInfo-sourced ones, never accept one, because equals(null) is false.
        if (device != null && buildIdentity(device).equals(identity)) {
            this.upnpDevice = device;
            // Rebuilds the search keys from the newly accepted device.
            buildSearchKeys();
        }
    }

    /**
     * 创建时间
     */
    public long getCreateTime() {
        return createTime;
    }

    /**
     * 创建时间，仅在未设置时生效
     */
    public void setCreateTime(long time) {
        // Only the first non-zero time is kept; later calls are ignored once createTime is set.
        if (createTime == 0) {
            createTime = time;
        }
    }

    /**
     * 获取优先级
     */
    public int getWeight() {
        return this.weight;
    }

    /**
     * 获取友好名称
     */
    public String getDisplayName() {
        // A TVInfo source returns its tvName, or null when there is no TVInfo. Otherwise the live
        // UPnP name wins over the stored friendlyName.
        if (sourceType == 1) {
            if (tvInfo != null) {
                return tvInfo.tvName;
            }
            return null;
        } else if (upnpDevice != null) {
            return upnpDevice.getFriendlyName();
        } else {
            return friendlyName;
        }

    }

    /**
     * 复制基本信息
     */
    public DlnaDevice copy() {
        // Copies only the stored fields plus dirty. The TVInfo, UPnP device, search keys and
        // sourceType are dropped, so the copy always reports isTvInfo false.
        DlnaDevice out = new DlnaDevice(this.createTime, this.identity, this.location, this.lastActiveTime, this.rank, this.weight, this.friendlyName);
        out.dirty = this.dirty;
        return out;
    }

    /**
     * 设置TVInfo对象
     */
    public void setTvInfo(TVInfo tv) {
        // Switches the source to TVInfo without clearing upnpDevice. From then on getDisplayName
        // uses only the TVInfo.
        this.tvInfo = tv;
        this.sourceType = 1;
    }

    /**
     * 判断source是否为TVInfo， 否则为Device
     */
    public boolean isTvInfo() {
        return sourceType == 1;
    }
}
