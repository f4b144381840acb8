/*
 * Holds a two-sided schedule entry under JCE tags 0 to 9: a status, an icon, title and score for
 * each side, an info string, an optional action and a list of detail strings. Tags 0 to 6 are
 * required on read and written without null checks, so the icon and title strings must be non-null
 * before writeTo. Tags 7 to 9 are optional and skipped on write when null. readFrom decodes the
 * tags in order, using shared templates for the action and the list.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

public final class ONALiveCompeteSchedule extends JceStruct {
    public int status = 0;
    public String leftIcon = "";
    public String leftTitle = "";
    public int leftScore = 0;
    public String rightIcon = "";
    public String rightTitle = "";
    public int rightScore = 0;
    public String info = "";
    public Action action = null;
    public ArrayList<String> detailInfos = null;

    public ONALiveCompeteSchedule() {
    }

    public ONALiveCompeteSchedule(int status, String leftIcon, String leftTitle, int leftScore, String rightIcon, String rightTitle, int rightScore, String info, Action action, ArrayList<String> detailInfos) {
        this.status = status;
        this.leftIcon = leftIcon;
        this.leftTitle = leftTitle;
        this.leftScore = leftScore;
        this.rightIcon = rightIcon;
        this.rightTitle = rightTitle;
        this.rightScore = rightScore;
        this.info = info;
        this.action = action;
        this.detailInfos = detailInfos;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.status, 0);
        jceOutputStream.write(this.leftIcon, 1);
        jceOutputStream.write(this.leftTitle, 2);
        jceOutputStream.write(this.leftScore, 3);
        jceOutputStream.write(this.rightIcon, 4);
        jceOutputStream.write(this.rightTitle, 5);
        jceOutputStream.write(this.rightScore, 6);
        if (this.info != null) {
            jceOutputStream.write(this.info, 7);
        }
        if (this.action != null) {
            jceOutputStream.write(this.action, 8);
        }
        if (this.detailInfos != null) {
            jceOutputStream.write(this.detailInfos, 9);
        }
    }

    static Action cache_action;
    /**
     * Created on the first read and reused. The list holds one empty string so the stream decodes
     * tag 9 as a list of strings.
     */
    static ArrayList<String> cache_detailInfos;

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.status = jceInputStream.read(this.status, 0, true);
        // These are required string tags: a stream missing any of tags 1, 2, 4 or 5 fails here,
        // before the later fields are read.
        this.leftIcon = jceInputStream.readString(1, true);
        this.leftTitle = jceInputStream.readString(2, true);
        this.leftScore = jceInputStream.read(this.leftScore, 3, true);
        this.rightIcon = jceInputStream.readString(4, true);
        this.rightTitle = jceInputStream.readString(5, true);
        this.rightScore = jceInputStream.read(this.rightScore, 6, true);
        this.info = jceInputStream.readString(7, false);
        if (cache_action == null) {
            cache_action = new Action();
        }
        this.action = (Action) jceInputStream.read(cache_action, 8, false);
        if (cache_detailInfos == null) {
            cache_detailInfos = new ArrayList<>();
            cache_detailInfos.add("");
        }
        this.detailInfos = (ArrayList) jceInputStream.read((Object) cache_detailInfos, 9, false);
    }
}
