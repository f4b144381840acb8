/*
 * Carries a vote list of ActorInfo with a vote limit and two counts, plus title and subhead, two
 * actions, mark labels, a dialog map, app info, a share item and report params, through JCE tags 0
 * to 12. Tags 0 to 3 (the list and three ints) are always written and read as required. Tags 4 to
 * 12 are written only when non-null and read as optional. Decode templates are prepared once in
 * the static initializer and shared by all instances.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class ONABusinessVoteList extends JceStruct {
    /**
     * Initialized at its declaration so the static block can add its ActorInfo template element
     * straight away.
     */
    static ArrayList<ActorInfo> cache_voteList = new ArrayList<>();
    static Action cache_action;
    static ArrayList<MarkLabel> cache_markLabelList;
    static Map<String, CommonDialogInfo> cache_dialogs;
    static AppInfo cache_appInfo;
    /**
     * A second Action template, separate from cache_action. This one is used for tag 10, while
     * cache_action serves tag 6.
     */
    static Action cache_sharePageAction;
    static ShareItem cache_mShareItem;
    public ArrayList<ActorInfo> voteList = null;
    public int voteLimit = 0;
    public int votedCount = 0;
    public int bottleCount = 0;
    public String title = "";
    public String subhead = "";
    public Action action = null;
    public ArrayList<MarkLabel> markLabelList = null;
    public Map<String, CommonDialogInfo> dialogs = null;
    public AppInfo appInfo = null;
    public Action sharePageAction = null;
    public ShareItem mShareItem = null;
    public String reportParams = "";

    public ONABusinessVoteList() {}

    public ONABusinessVoteList(ArrayList<ActorInfo> voteList, int voteLimit, int votedCount, int bottleCount, String title, String subhead, Action action, ArrayList<MarkLabel> markLabelList, Map<String, CommonDialogInfo> dialogs, AppInfo appInfo, Action sharePageAction, ShareItem mShareItem, String reportParams) {
        this.voteList = voteList;
        this.voteLimit = voteLimit;
        this.votedCount = votedCount;
        this.bottleCount = bottleCount;
        this.title = title;
        this.subhead = subhead;
        this.action = action;
        this.markLabelList = markLabelList;
        this.dialogs = dialogs;
        this.appInfo = appInfo;
        this.sharePageAction = sharePageAction;
        this.mShareItem = mShareItem;
        this.reportParams = reportParams;
    }

    static {
        cache_voteList.add(new ActorInfo());
        cache_action = new Action();
        cache_markLabelList = new ArrayList<>();
        cache_markLabelList.add(new MarkLabel());
        // The map template holds one entry with a String key and a CommonDialogInfo value, which
        // gives the stream the key and value types for tag 8.
        cache_dialogs = new HashMap();
        cache_dialogs.put("", new CommonDialogInfo());
        cache_appInfo = new AppInfo();
        cache_sharePageAction = new Action();
        cache_mShareItem = new ShareItem();
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // voteList is written without a null check, which pairs with its required read at tag 0.
        jceOutputStream.write(this.voteList, 0);
        // The three ints at tags 1 to 3 are primitives, so they are always present in the output
        // and readFrom can require them.
        jceOutputStream.write(this.voteLimit, 1);
        jceOutputStream.write(this.votedCount, 2);
        jceOutputStream.write(this.bottleCount, 3);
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
        if (this.dialogs != null) {
            jceOutputStream.write(this.dialogs, 8);
        }
        if (this.appInfo != null) {
            jceOutputStream.write(this.appInfo, 9);
        }
        if (this.sharePageAction != null) {
            jceOutputStream.write(this.sharePageAction, 10);
        }
        if (this.mShareItem != null) {
            jceOutputStream.write(this.mShareItem, 11);
        }
        if (this.reportParams != null) {
            jceOutputStream.write(this.reportParams, 12);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.voteList = (ArrayList) jceInputStream.read((Object) cache_voteList, 0, true);
        this.voteLimit = jceInputStream.read(this.voteLimit, 1, true);
        this.votedCount = jceInputStream.read(this.votedCount, 2, true);
        this.bottleCount = jceInputStream.read(this.bottleCount, 3, true);
        this.title = jceInputStream.readString(4, false);
        this.subhead = jceInputStream.readString(5, false);
        this.action = (Action) jceInputStream.read(cache_action, 6, false);
        this.markLabelList = (ArrayList) jceInputStream.read((Object) cache_markLabelList, 7, false);
        this.dialogs = (Map) jceInputStream.read((Object) cache_dialogs, 8, false);
        // appInfo, sharePageAction and mShareItem each use their own static template, so the
        // stream knows which struct type to build at tags 9, 10 and 11.
        this.appInfo = (AppInfo) jceInputStream.read(cache_appInfo, 9, false);
        this.sharePageAction = (Action) jceInputStream.read(cache_sharePageAction, 10, false);
        this.mShareItem = (ShareItem) jceInputStream.read(cache_mShareItem, 11, false);
        // reportParams is the last tag. A struct written without it, for example with a null
        // reportParams, still decodes because the read is optional.
        this.reportParams = jceInputStream.readString(12, false);
    }
}
