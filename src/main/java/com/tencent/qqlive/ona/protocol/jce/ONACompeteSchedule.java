/*
 * Holds one competition-schedule entry: a status, a top and a bottom side each with an icon, a
 * title and a score, two text lines, a follow item, an action and a list of action bars. It
 * converts the entry to and from the JCE tagged binary format. writeTo puts each field under a
 * fixed tag from 0 to 11 and readFrom reads the same tags back, so the two methods must keep
 * identical tag numbers and types. Tags 0 to 4 are required on read. The others are optional, and
 * writeTo skips them when their reference is null.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

public final class ONACompeteSchedule extends JceStruct {
    /**
     * Prototypes used by readFrom to know which type to decode at tags 9 to 11. readFrom builds
     * each one on its first read and shares it with every instance after that.
     */
    static Action cache_action;
    static ArrayList<ActionBarInfo> cache_actionBars;
    static VideoAttentItem cache_attentItem;
    public int status = 0;
    public String topIcon = "";
    public String topTitle = "";
    public String btmIcon = "";
    public String btmTitle = "";
    public String firstLine = "";
    public String secondLine = "";
    public int topScore = 0;
    public int btmScore = 0;
    public VideoAttentItem attentItem = null;
    public Action action = null;
    public ArrayList<ActionBarInfo> actionBars = null;

    public ONACompeteSchedule() {
    }

    public ONACompeteSchedule(int status, String topIcon, String topTitle, String btmIcon, String btmTitle, String firstLine, String secondLine, int topScore, int btmScore, VideoAttentItem attentItem, Action action, ArrayList<ActionBarInfo> actionBars) {
        this.status = status;
        this.topIcon = topIcon;
        this.topTitle = topTitle;
        this.btmIcon = btmIcon;
        this.btmTitle = btmTitle;
        this.firstLine = firstLine;
        this.secondLine = secondLine;
        this.topScore = topScore;
        this.btmScore = btmScore;
        this.attentItem = attentItem;
        this.action = action;
        this.actionBars = actionBars;
    }

    @Override
    public void writeTo(JceOutputStream out) {
        // Tags 0 to 4 and the two scores are written unconditionally; only the optional reference
        // fields below are guarded by a null check.
        out.write(this.status, 0);
        out.write(this.topIcon, 1);
        out.write(this.topTitle, 2);
        out.write(this.btmIcon, 3);
        out.write(this.btmTitle, 4);
        if (this.firstLine != null) {
            out.write(this.firstLine, 5);
        }
        if (this.secondLine != null) {
            out.write(this.secondLine, 6);
        }
        out.write(this.topScore, 7);
        out.write(this.btmScore, 8);
        if (this.attentItem != null) {
            out.write(this.attentItem, 9);
        }
        if (this.action != null) {
            out.write(this.action, 10);
        }
        if (this.actionBars != null) {
            out.write(this.actionBars, 11);
        }
    }

    @Override
    public void readFrom(JceInputStream in) {
        this.status = in.read(this.status, 0, true);
        this.topIcon = in.readString(1, true);
        this.topTitle = in.readString(2, true);
        this.btmIcon = in.readString(3, true);
        this.btmTitle = in.readString(4, true);
        this.firstLine = in.readString(5, false);
        this.secondLine = in.readString(6, false);
        // The scores are always written but read as optional, so a stream without tag 7 or 8
        // leaves the current value, which is 0 for a new object.
        this.topScore = in.read(this.topScore, 7, false);
        this.btmScore = in.read(this.btmScore, 8, false);
        if (cache_attentItem == null) {
            cache_attentItem = new VideoAttentItem();
        }
        this.attentItem = (VideoAttentItem) in.read(cache_attentItem, 9, false);
        if (cache_action == null) {
            cache_action = new Action();
        }
        this.action = (Action) in.read(cache_action, 10, false);
        if (cache_actionBars == null) {
            // The single ActionBarInfo element gives the reader the element type to decode for the
            // list at tag 11.
            cache_actionBars = new ArrayList<>();
            cache_actionBars.add(new ActionBarInfo());
        }
        this.actionBars = (ArrayList) in.read((Object) cache_actionBars, 11, false);
    }
}
