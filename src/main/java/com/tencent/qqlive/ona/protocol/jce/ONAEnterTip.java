/*
 * Describes an entry tip made of a tip type, an action, URL and line lists, a label map, app info,
 * a server time and report parameters. These are mapped to JCE tags 0 to 5, 9 and 10. All its
 * cache_ prototypes are created at class load, so readFrom uses them without null checks. Only
 * tipType is required on read; the other reference fields are written only when non-null.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class ONAEnterTip extends JceStruct {
    static Action cache_action = new Action();
    static ArrayList<String> cache_urls = new ArrayList<>();
    static ArrayList<String> cache_lines;
    static Map<String, IconTagText> cache_labels;
    static AppInfo cache_apkInfo;
    public int tipType = 0;
    public Action action = null;
    public ArrayList<String> urls = null;
    public ArrayList<String> lines = null;
    public Map<String, IconTagText> labels = null;
    public AppInfo apkInfo = null;
    public long serverTime = 0;
    public String reportParams = "";

    public ONAEnterTip() {
    }

    static {
        // Each list prototype holds one String and the map prototype holds one
        // String-to-IconTagText entry. Together they give the reader the element, key and value
        // types.
        cache_urls.add("");
        cache_lines = new ArrayList<>();
        cache_lines.add("");
        cache_labels = new HashMap();
        cache_labels.put("", new IconTagText());
        cache_apkInfo = new AppInfo();
    }

    public ONAEnterTip(int tipType, Action action, ArrayList<String> urls, ArrayList<String> lines, Map<String, IconTagText> labels, AppInfo apkInfo, long serverTime, String reportParams) {
        this.tipType = tipType;
        this.action = action;
        this.urls = urls;
        this.lines = lines;
        this.labels = labels;
        this.apkInfo = apkInfo;
        this.serverTime = serverTime;
        this.reportParams = reportParams;
    }

    @Override
    public void writeTo(JceOutputStream out) {
        out.write(this.tipType, 0);
        if (this.action != null) {
            out.write(this.action, 1);
        }
        if (this.urls != null) {
            out.write(this.urls, 2);
        }
        if (this.lines != null) {
            out.write(this.lines, 3);
        }
        if (this.labels != null) {
            out.write(this.labels, 4);
        }
        if (this.apkInfo != null) {
            out.write(this.apkInfo, 5);
        }
        // serverTime goes to tag 9 and reportParams to tag 10; tags 6 to 8 are not used, and
        // readFrom reads the same numbers.
        out.write(this.serverTime, 9);
        if (this.reportParams != null) {
            out.write(this.reportParams, 10);
        }
    }

    @Override
    public void readFrom(JceInputStream in) {
        this.tipType = in.read(this.tipType, 0, true);
        this.action = (Action) in.read(cache_action, 1, false);
        this.urls = (ArrayList) in.read((Object) cache_urls, 2, false);
        this.lines = (ArrayList) in.read((Object) cache_lines, 3, false);
        this.labels = (Map) in.read((Object) cache_labels, 4, false);
        this.apkInfo = (AppInfo) in.read(cache_apkInfo, 5, false);
        // serverTime keeps its current value, which is 0 for a new object, when tag 9 is absent.
        this.serverTime = in.read(this.serverTime, 9, false);
        this.reportParams = in.readString(10, false);
    }
}
