package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Style settings with fields numbered 0 to 13 and no gaps. Every read passes false.
 */
public final class UIStyle extends JceStruct {

    public String themeColor = "";

    public String subThemeColor = "";

    public String floatThemeColor = "";

    public String fontColor = "";

    public String fontSize = "";

    public int contentGravity = 0;

    public String backgroundRes = "";

    /**
     * x and y and their min and max bounds are independent ints. Nothing here checks that minX <=
     * x <= maxX, or the same for y.
     */
    public int x = 0;

    public int y = 0;

    public int minX = 0;

    public int minY = 0;

    public int maxX = 0;

    public int maxY = 0;

    public int xyScale = 0;

    public UIStyle() {
    }

    /**
     * Takes all fourteen fields in number order. The strings are stored as given, including null.
     */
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
     * Strings are skipped when null. contentGravity and x through xyScale are always written. Keep
     * the numbers in step with readFrom.
     */
    public final void writeTo(JceOutputStream jceOutputStream) {
        if (this.themeColor != null) {
            jceOutputStream.a(this.themeColor, 0);
        }
        if (this.subThemeColor != null) {
            jceOutputStream.a(this.subThemeColor, 1);
        }
        if (this.floatThemeColor != null) {
            jceOutputStream.a(this.floatThemeColor, 2);
        }
        if (this.fontColor != null) {
            jceOutputStream.a(this.fontColor, 3);
        }
        if (this.fontSize != null) {
            jceOutputStream.a(this.fontSize, 4);
        }
        jceOutputStream.a(this.contentGravity, 5);
        if (this.backgroundRes != null) {
            jceOutputStream.a(this.backgroundRes, 6);
        }
        jceOutputStream.a(this.x, 7);
        jceOutputStream.a(this.y, 8);
        jceOutputStream.a(this.minX, 9);
        jceOutputStream.a(this.minY, 10);
        jceOutputStream.a(this.maxX, 11);
        jceOutputStream.a(this.maxY, 12);
        jceOutputStream.a(this.xyScale, 13);
    }

    public final void readFrom(JceInputStream jceInputStream) {
        this.themeColor = jceInputStream.a(0, false);
        this.subThemeColor = jceInputStream.a(1, false);
        this.floatThemeColor = jceInputStream.a(2, false);
        this.fontColor = jceInputStream.a(3, false);
        this.fontSize = jceInputStream.a(4, false);
        this.contentGravity = jceInputStream.a(this.contentGravity, 5, false);
        this.backgroundRes = jceInputStream.a(6, false);
        this.x = jceInputStream.a(this.x, 7, false);
        this.y = jceInputStream.a(this.y, 8, false);
        this.minX = jceInputStream.a(this.minX, 9, false);
        this.minY = jceInputStream.a(this.minY, 10, false);
        this.maxX = jceInputStream.a(this.maxX, 11, false);
        this.maxY = jceInputStream.a(this.maxY, 12, false);
        this.xyScale = jceInputStream.a(this.xyScale, 13, false);
    }
}
