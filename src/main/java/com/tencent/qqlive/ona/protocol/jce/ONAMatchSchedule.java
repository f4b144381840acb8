/*
 * Describes a match schedule entry under JCE tags 0 to 6: an int status, an icon and two text
 * strings, an optional VideoAttentItem, an optional action and a list of ActionBarInfo. The status
 * is the only required field: writeTo always writes it, and readFrom fails without it. Every other
 * field is skipped on write when null and read as optional, so the smallest stream this struct
 * accepts holds just tag 0.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

public final class ONAMatchSchedule extends JceStruct {
    public int status = 0;
    public String matchIcon = "";
    public String firstText = "";
    public String secondText = "";
    public VideoAttentItem attentItem = null;
    public Action action = null;
    public ArrayList<ActionBarInfo> actionBars = null;

    public ONAMatchSchedule() {
    }

    public ONAMatchSchedule(int status, String matchIcon, String firstText, String secondText, VideoAttentItem videoAttentItem, Action action, ArrayList<ActionBarInfo> actionBars) {
        this.status = status;
        this.matchIcon = matchIcon;
        this.firstText = firstText;
        this.secondText = secondText;
        this.attentItem = videoAttentItem;
        this.action = action;
        this.actionBars = actionBars;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.status, 0);
        if (this.matchIcon != null) {
            jceOutputStream.write(this.matchIcon, 1);
        }
        if (this.firstText != null) {
            jceOutputStream.write(this.firstText, 2);
        }
        if (this.secondText != null) {
            jceOutputStream.write(this.secondText, 3);
        }
        if (this.attentItem != null) {
            jceOutputStream.write(this.attentItem, 4);
        }
        if (this.action != null) {
            jceOutputStream.write(this.action, 5);
        }
        if (this.actionBars != null) {
            jceOutputStream.write(this.actionBars, 6);
        }
    }

    /**
     * Templates created on the first read and reused by every instance. The list's single
     * ActionBarInfo names the element type for tag 6.
     */
    static VideoAttentItem cache_attentItem;
    static Action cache_action;
    static ArrayList<ActionBarInfo> cache_actionBars;

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // Tags are read in ascending order, matching writeTo. A new field needs the same unused
        // tag in both methods, or the two sides fall out of step.
        this.status = jceInputStream.read(this.status, 0, true);
        this.matchIcon = jceInputStream.readString(1, false);
        this.firstText = jceInputStream.readString(2, false);
        this.secondText = jceInputStream.readString(3, false);
        if (cache_attentItem == null) {
            cache_attentItem = new VideoAttentItem();
        }
        this.attentItem = (VideoAttentItem) jceInputStream.read(cache_attentItem, 4, false);
        if (cache_action == null) {
            cache_action = new Action();
        }
        this.action = (Action) jceInputStream.read(cache_action, 5, false);
        if (cache_actionBars == null) {
            cache_actionBars = new ArrayList<>();
            cache_actionBars.add(new ActionBarInfo());
        }
        this.actionBars = (ArrayList) jceInputStream.read((Object) cache_actionBars, 6, false);
    }
}
