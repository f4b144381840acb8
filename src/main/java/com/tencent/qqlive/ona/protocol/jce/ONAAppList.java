/*
 * Holds a UI type, a list of GameDownloadItemData, a list of strings and a report string in the
 * JCE wire format, paired with tags 0 to 3 in both writeTo and readFrom. uiType and appList are
 * always written and read as required. lines and reportParams are skipped on write when null and
 * are optional on read.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class ONAAppList extends JceStruct {
    static ArrayList<GameDownloadItemData> cache_appList;
    static ArrayList<String> cache_lines;
    public int uiType = 0;
    public ArrayList<GameDownloadItemData> appList = null;
    public ArrayList<String> lines = null;
    public String reportParams = "";

    public ONAAppList() {}

    public ONAAppList(int uiType, ArrayList<GameDownloadItemData> appList, ArrayList<String> lines, String reportParams) {
        this.uiType = uiType;
        this.appList = appList;
        this.lines = lines;
        this.reportParams = reportParams;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.uiType, 0);
        jceOutputStream.write(this.appList, 1);
        if (this.lines != null) {
            jceOutputStream.write(this.lines, 2);
        }
        if (this.reportParams != null) {
            jceOutputStream.write(this.reportParams, 3);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.uiType = jceInputStream.read(this.uiType, 0, true);
        // Both list caches are filled once with a single placeholder element whose type guides the
        // decoding of list entries. They are static, so every ONAAppList decode reuses them.
        if (cache_appList == null) {
            cache_appList = new ArrayList();
            cache_appList.add(new GameDownloadItemData());
        }
        this.appList = (ArrayList) jceInputStream.read((Object) cache_appList, 1, true);
        if (cache_lines == null) {
            cache_lines = new ArrayList();
            cache_lines.add("");
        }
        // With isRequire false, a missing tag 2 does not stop decoding. This matches writeTo,
        // which omits a null lines list.
        this.lines = (ArrayList) jceInputStream.read((Object) cache_lines, 2, false);
        this.reportParams = jceInputStream.readString(3, false);
    }
}
