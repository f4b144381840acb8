/*
 * Holds type and dataKey strings, a list of ActorInfo, display strings, an action, mark labels,
 * option flags, unit and desc strings, a share item and report params, all moved through JCE tags
 * 0 to 12. Every field is optional: writeTo skips whichever is null, and readFrom reads every tag
 * with isRequire false, so even a struct with no tags decodes without error. Struct and list
 * templates are built inside readFrom on first use and kept in static fields shared by all
 * instances.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class ONAChinaVoiceList extends JceStruct {
    /**
     * These caches start null and are filled only by readFrom, so they hold nothing until the
     * first decode.
     */
    static Action cache_action;
    static ArrayList<ActorInfo> cache_actorInfoList;
    static ArrayList<MarkLabel> cache_markLabelList;
    static ArrayList<String> cache_optFlags;
    static ShareItem cache_shareItem;
    public String type = "";
    public String dataKey = "";
    public ArrayList<ActorInfo> actorInfoList = null;
    public String propsDataKey = "";
    public String title = "";
    public String subhead = "";
    public Action action = null;
    public ArrayList<MarkLabel> markLabelList = null;
    public ArrayList<String> optFlags = null;
    public String unit = "";
    public String desc = "";
    public ShareItem shareItem = null;
    public String reportParams = "";

    public ONAChinaVoiceList() {}

    public ONAChinaVoiceList(String type, String dataKey, ArrayList<ActorInfo> actorInfoList, String propsDataKey, String title, String subhead, Action action, ArrayList<MarkLabel> markLabelList, ArrayList<String> optFlags, String unit, String desc, ShareItem shareItem, String reportParams) {
        this.type = type;
        this.dataKey = dataKey;
        this.actorInfoList = actorInfoList;
        this.propsDataKey = propsDataKey;
        this.title = title;
        this.subhead = subhead;
        this.action = action;
        this.markLabelList = markLabelList;
        this.optFlags = optFlags;
        this.unit = unit;
        this.desc = desc;
        this.shareItem = shareItem;
        this.reportParams = reportParams;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // Even tag 0 is guarded by a null check here, which matches its optional read.
        if (this.type != null) {
            jceOutputStream.write(this.type, 0);
        }
        if (this.dataKey != null) {
            jceOutputStream.write(this.dataKey, 1);
        }
        if (this.actorInfoList != null) {
            jceOutputStream.write(this.actorInfoList, 2);
        }
        if (this.propsDataKey != null) {
            jceOutputStream.write(this.propsDataKey, 3);
        }
        if (this.title != null) {
            jceOutputStream.write(this.title, 4);
        }
        if (this.subhead != null) {
            jceOutputStream.write(this.subhead, 5);
        }
        if (this.action != null) {
            jceOutputStream.write(this.action, 6);
        }
        if (this.markLabelList != null) {
            jceOutputStream.write(this.markLabelList, 7);
        }
        if (this.optFlags != null) {
            jceOutputStream.write(this.optFlags, 8);
        }
        if (this.unit != null) {
            jceOutputStream.write(this.unit, 9);
        }
        if (this.desc != null) {
            jceOutputStream.write(this.desc, 10);
        }
        if (this.shareItem != null) {
            jceOutputStream.write(this.shareItem, 11);
        }
        if (this.reportParams != null) {
            jceOutputStream.write(this.reportParams, 12);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // readString with isRequire false tolerates a missing tag 0, in keeping with writeTo
        // omitting a null type.
        this.type = jceInputStream.readString(0, false);
        this.dataKey = jceInputStream.readString(1, false);
        // The list template gets one ActorInfo so the stream knows the element type for tag 2. The
        // null check means this setup runs once per class, not once per call.
        if (cache_actorInfoList == null) {
            cache_actorInfoList = new ArrayList();
            cache_actorInfoList.add(new ActorInfo());
        }
        this.actorInfoList = (ArrayList) jceInputStream.read((Object) cache_actorInfoList, 2, false);
        this.propsDataKey = jceInputStream.readString(3, false);
        this.title = jceInputStream.readString(4, false);
        this.subhead = jceInputStream.readString(5, false);
        if (cache_action == null) {
            cache_action = new Action();
        }
        this.action = (Action) jceInputStream.read(cache_action, 6, false);
        // The same one-time pattern builds the MarkLabel template for tag 7 and, next, the
        // single-String template for the option flags at tag 8.
        if (cache_markLabelList == null) {
            cache_markLabelList = new ArrayList();
            cache_markLabelList.add(new MarkLabel());
        }
        this.markLabelList = (ArrayList) jceInputStream.read((Object) cache_markLabelList, 7, false);
        if (cache_optFlags == null) {
            cache_optFlags = new ArrayList();
            cache_optFlags.add("");
        }
        this.optFlags = (ArrayList) jceInputStream.read((Object) cache_optFlags, 8, false);
        this.unit = jceInputStream.readString(9, false);
        this.desc = jceInputStream.readString(10, false);
        // This ShareItem template for tag 11 is created on the first decode that reaches this
        // line.
        if (cache_shareItem == null) {
            cache_shareItem = new ShareItem();
        }
        this.shareItem = (ShareItem) jceInputStream.read(cache_shareItem, 11, false);
        // reportParams at tag 12 closes the layout. Both writeTo and readFrom must agree on every
        // tag number for peers to exchange this struct.
        this.reportParams = jceInputStream.readString(12, false);
    }
}
