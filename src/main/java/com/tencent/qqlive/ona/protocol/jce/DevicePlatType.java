/*
 * Hand-written enum of four device platform codes. Each constant registers itself into __values at
 * its slot index, and the two convert methods search that array by wire value or by name. The slot
 * index (0 to 3) is separate from the value (5 to 8).
 */
package com.tencent.qqlive.ona.protocol.jce;

import java.io.Serializable;

public final class DevicePlatType implements Serializable {
    public static final int _DEV_PLAT_APAD = 6;
    public static final int _DEV_PLAT_APHONE = 8;
    public static final int _DEV_PLAT_IPAD = 5;
    public static final int _DEV_PLAT_IPHONE = 7;
    // Must be created before the instances below, which register themselves here
    private static DevicePlatType[] __values = new DevicePlatType[4];
    public static final DevicePlatType DEV_PLAT_IPAD = new DevicePlatType(0, 5, "DEV_PLAT_IPAD");
    public static final DevicePlatType DEV_PLAT_APAD = new DevicePlatType(1, 6, "DEV_PLAT_APAD");
    public static final DevicePlatType DEV_PLAT_IPHONE = new DevicePlatType(2, 7, "DEV_PLAT_IPHONE");
    public static final DevicePlatType DEV_PLAT_APHONE = new DevicePlatType(3, 8, "DEV_PLAT_APHONE");
    private String __T = new String();
    private int __value;

    private DevicePlatType(int index, int value, String name) {
        this.__T = name;
        this.__value = value;
        __values[index] = this;
    }

    /**
     * Linear scan by wire value; for example, convert(7) matches slot 2 and returns
     * DEV_PLAT_IPHONE. An unmatched value trips the assert only when assertions are enabled, and
     * otherwise returns null.
     */
    public static DevicePlatType convert(int value) {
        for (int i = 0; i < __values.length; i++) {
            if (__values[i].value() == value) {
                return __values[i];
            }
        }
        assert false;
        return null;
    }

    /**
     * Matches the exact constant name as returned by toString, so the comparison is
     * case-sensitive; no match behaves as in convert(int).
     */
    public static DevicePlatType convert(String name) {
        for (int i = 0; i < __values.length; i++) {
            if (__values[i].toString().equals(name)) {
                return __values[i];
            }
        }
        assert false;
        return null;
    }

    public final int value() {
        return this.__value;
    }

    public final String toString() {
        return this.__T;
    }
}
