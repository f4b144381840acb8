/*
 * Describes a display style as JCE tags 0 to 13. Five strings for colours and font come first,
 * then a gravity code, a background resource string and seven more integers from x to xyScale.
 * Every tag is optional on read, so a sender may omit any of them. Fields are read in ascending
 * tag order, matching the write order, and each tag number in readFrom must match the one used in
 * writeTo.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class UIStyle extends JceStruct {

    /**
     * Fields start as empty strings and zeros. For integer tags these are the values readFrom
     * keeps when the tag is missing.
     */
    public String themeColor = "";

    public String subThemeColor = "";

    public String floatThemeColor = "";

    public String fontColor = "";

    public String fontSize = "";

    public int contentGravity = 0;

    public String backgroundRes = "";

    public int x = 0;

    public int y = 0;

    public int minX = 0;

    public int minY = 0;

    public int maxX = 0;

    public int maxY = 0;

    public int xyScale = 0;

    public UIStyle() {
    }

    public UIStyle(String themeColor, String subThemeColor, String floatThemeColor, String fontColor, String fontSize, int contentGravity, String backgroundRes, int x, int y, int minX, int minY, int maxX, int maxY, int xyScale) {
        this.themeColor = themeColor;
        this.subThemeColor = subThemeColor;
        this.floatThemeColor = floatThemeColor;
        this.fontColor = fontColor;
        this.fontSize = fontSize;
        this.contentGravity = contentGravity;
        this.backgroundRes = backgroundRes;
        this.x = x;
        this.y = y;
        this.minX = minX;
        this.minY = minY;
        this.maxX = maxX;
        this.maxY = maxY;
        this.xyScale = xyScale;
    }

    /**
     * Null strings are dropped, but the eight integers, contentGravity and x through xyScale, are
     * always written. A receiver therefore gets tags 5 and 7 to 13 even when they are zero.
     */
    public final void writeTo(JceOutputStream jceOutputStream) {
        if (this.themeColor != null) {
            jceOutputStream.write(this.themeColor, 0);
        }
        if (this.subThemeColor != null) {
            jceOutputStream.write(this.subThemeColor, 1);
        }
        if (this.floatThemeColor != null) {
            jceOutputStream.write(this.floatThemeColor, 2);
        }
        if (this.fontColor != null) {
            jceOutputStream.write(this.fontColor, 3);
        }
        if (this.fontSize != null) {
            jceOutputStream.write(this.fontSize, 4);
        }
        jceOutputStream.write(this.contentGravity, 5);
        if (this.backgroundRes != null) {
            jceOutputStream.write(this.backgroundRes, 6);
        }
        jceOutputStream.write(this.x, 7);
        jceOutputStream.write(this.y, 8);
        jceOutputStream.write(this.minX, 9);
        jceOutputStream.write(this.minY, 10);
        jceOutputStream.write(this.maxX, 11);
        jceOutputStream.write(this.maxY, 12);
        jceOutputStream.write(this.xyScale, 13);
    }

    public final void readFrom(JceInputStream jceInputStream) {
        // Strings are read with isRequire false, so an absent tag among 0 to 4 or 6 does not
        // throw.
        this.themeColor = jceInputStream.readString(0, false);
        this.subThemeColor = jceInputStream.readString(1, false);
        this.floatThemeColor = jceInputStream.readString(2, false);
        this.fontColor = jceInputStream.readString(3, false);
        this.fontSize = jceInputStream.readString(4, false);
        // Each integer read passes the field's current value as its fallback. For example, a
        // missing tag 5 leaves contentGravity at 0 on a fresh instance, but on a reused instance
        // it keeps the earlier value.
        this.contentGravity = jceInputStream.read(this.contentGravity, 5, false);
        this.backgroundRes = jceInputStream.readString(6, false);
        this.x = jceInputStream.read(this.x, 7, false);
        this.y = jceInputStream.read(this.y, 8, false);
        this.minX = jceInputStream.read(this.minX, 9, false);
        this.minY = jceInputStream.read(this.minY, 10, false);
        this.maxX = jceInputStream.read(this.maxX, 11, false);
        this.maxY = jceInputStream.read(this.maxY, 12, false);
        this.xyScale = jceInputStream.read(this.xyScale, 13, false);
    }
}
