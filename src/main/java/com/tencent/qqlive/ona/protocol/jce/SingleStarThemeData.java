/*
 * Holds the display data of one theme: an id and state, a name, source and userNum text, a
 * new-flag, a list of MarkLabel, many image-url strings, a background color, a groupId, a
 * star_weibo_name string, an Action and a pay type, serialized as JCE tags 0 through 23. Only tags
 * 0 and 1 are required on read. The optional strings, the label list and the action are written
 * only when non-null, while the int fields are always written. readFrom decodes the tags in
 * ascending order and relies on two static templates, one for the list and one for the nested
 * Action.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

public final class SingleStarThemeData extends JceStruct {
    /**
     * Shared by all instances and created on the first readFrom. It is passed to the reader as the
     * expected type for tag 22.
     */
    static Action cache_action;
    /**
     * Static one-element template list whose single MarkLabel lets the reader decode tag 6 as a
     * list of MarkLabel structs. It is built once, on the first read.
     */
    static ArrayList<MarkLabel> cache_markLabelList;
    public Action action;
    public String cover_effect_img;
    public String cover_star_img;
    public String groupId;
    public int isNewFlag;
    public ArrayList<MarkLabel> markLabelList;
    public String name;
    public int payType;
    public String player_effect_img;
    public String pull_effect_img;
    public String pull_star_img;
    public String recommend_effect_img;
    public String recommend_star_img;
    public String setting_star_img;
    public String source;
    public String star_theme_bgColor;
    public String star_weibo_name;
    /**
     * Tag 0, the only string readFrom requires. writeTo writes it unconditionally.
     */
    public String startThemeId;
    public int state;
    public String tab_img_1;
    public String tab_img_2;
    public String tab_img_3;
    public String tab_img_4;
    public String userNum;

    /**
     * payType starts at -1 while the other ints start at 0. Because readFrom passes the current
     * value as the default, a fresh object read from a stream without tag 23 keeps -1.
     */
    public SingleStarThemeData() {
        this.startThemeId = "";
        this.state = 0;
        this.name = "";
        this.source = "";
        this.userNum = "";
        this.isNewFlag = 0;
        this.markLabelList = null;
        this.cover_effect_img = "";
        this.cover_star_img = "";
        this.player_effect_img = "";
        this.pull_effect_img = "";
        this.pull_star_img = "";
        this.recommend_effect_img = "";
        this.recommend_star_img = "";
        this.setting_star_img = "";
        this.tab_img_1 = "";
        this.tab_img_2 = "";
        this.tab_img_3 = "";
        this.tab_img_4 = "";
        this.star_theme_bgColor = "";
        this.groupId = "";
        this.star_weibo_name = "";
        this.action = null;
        this.payType = -1;
    }

    /**
     * All fields are reset to the no-argument defaults and then overwritten, so each field ends up
     * holding its argument, including nulls. writeTo skips those nulls for the optional tags.
     */
    public SingleStarThemeData(String startThemeId, int state, String name, String source, String userNum, int isNewFlag, ArrayList<MarkLabel> markLabelList, String cover_effect_img, String cover_star_img, String player_effect_img, String pull_effect_img, String pull_star_img, String recommend_effect_img, String recommend_star_img, String setting_star_img, String tab_img_1, String tab_img_2, String tab_img_3, String tab_img_4, String star_theme_bgColor, String groupId, String star_weibo_name, Action action, int payType) {
        this.startThemeId = "";
        this.state = 0;
        this.name = "";
        this.source = "";
        this.userNum = "";
        this.isNewFlag = 0;
        this.markLabelList = null;
        this.cover_effect_img = "";
        this.cover_star_img = "";
        this.player_effect_img = "";
        this.pull_effect_img = "";
        this.pull_star_img = "";
        this.recommend_effect_img = "";
        this.recommend_star_img = "";
        this.setting_star_img = "";
        this.tab_img_1 = "";
        this.tab_img_2 = "";
        this.tab_img_3 = "";
        this.tab_img_4 = "";
        this.star_theme_bgColor = "";
        this.groupId = "";
        this.star_weibo_name = "";
        this.action = null;
        this.payType = -1;
        this.startThemeId = startThemeId;
        this.state = state;
        this.name = name;
        this.source = source;
        this.userNum = userNum;
        this.isNewFlag = isNewFlag;
        this.markLabelList = markLabelList;
        this.cover_effect_img = cover_effect_img;
        this.cover_star_img = cover_star_img;
        this.player_effect_img = player_effect_img;
        this.pull_effect_img = pull_effect_img;
        this.pull_star_img = pull_star_img;
        this.recommend_effect_img = recommend_effect_img;
        this.recommend_star_img = recommend_star_img;
        this.setting_star_img = setting_star_img;
        this.tab_img_1 = tab_img_1;
        this.tab_img_2 = tab_img_2;
        this.tab_img_3 = tab_img_3;
        this.tab_img_4 = tab_img_4;
        this.star_theme_bgColor = star_theme_bgColor;
        this.groupId = groupId;
        this.star_weibo_name = star_weibo_name;
        this.action = action;
        this.payType = payType;
    }

    /**
     * Tags follow the constructor parameter order from 0 to 23: for example, cover_effect_img is
     * 7, tab_img_4 is 18 and action is 22. readFrom must use the same numbers.
     */
    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.startThemeId, 0);
        jceOutputStream.write(this.state, 1);
        if (this.name != null) {
            jceOutputStream.write(this.name, 2);
        }
        if (this.source != null) {
            jceOutputStream.write(this.source, 3);
        }
        if (this.userNum != null) {
            jceOutputStream.write(this.userNum, 4);
        }
        // isNewFlag is an int with no null case, so tag 5 is written even when it is 0.
        jceOutputStream.write(this.isNewFlag, 5);
        // The label list goes at tag 6 only when present, and readFrom treats it as optional.
        if (this.markLabelList != null) {
            jceOutputStream.write(this.markLabelList, 6);
        }
        if (this.cover_effect_img != null) {
            jceOutputStream.write(this.cover_effect_img, 7);
        }
        if (this.cover_star_img != null) {
            jceOutputStream.write(this.cover_star_img, 8);
        }
        if (this.player_effect_img != null) {
            jceOutputStream.write(this.player_effect_img, 9);
        }
        if (this.pull_effect_img != null) {
            jceOutputStream.write(this.pull_effect_img, 10);
        }
        if (this.pull_star_img != null) {
            jceOutputStream.write(this.pull_star_img, 11);
        }
        if (this.recommend_effect_img != null) {
            jceOutputStream.write(this.recommend_effect_img, 12);
        }
        if (this.recommend_star_img != null) {
            jceOutputStream.write(this.recommend_star_img, 13);
        }
        if (this.setting_star_img != null) {
            jceOutputStream.write(this.setting_star_img, 14);
        }
        if (this.tab_img_1 != null) {
            jceOutputStream.write(this.tab_img_1, 15);
        }
        if (this.tab_img_2 != null) {
            jceOutputStream.write(this.tab_img_2, 16);
        }
        if (this.tab_img_3 != null) {
            jceOutputStream.write(this.tab_img_3, 17);
        }
        if (this.tab_img_4 != null) {
            jceOutputStream.write(this.tab_img_4, 18);
        }
        if (this.star_theme_bgColor != null) {
            jceOutputStream.write(this.star_theme_bgColor, 19);
        }
        if (this.groupId != null) {
            jceOutputStream.write(this.groupId, 20);
        }
        if (this.star_weibo_name != null) {
            jceOutputStream.write(this.star_weibo_name, 21);
        }
        // The nested Action is encoded as a struct at tag 22 and is skipped when null.
        if (this.action != null) {
            jceOutputStream.write(this.action, 22);
        }
        // payType is always written, so an object whose payType was never set sends -1 at tag 23.
        jceOutputStream.write(this.payType, 23);
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // Only tags 0 and 1 are required, so a stream carrying just those two still decodes. The
        // remaining fields take whatever the reader returns for absent optional tags.
        this.startThemeId = jceInputStream.readString(0, true);
        this.state = jceInputStream.read(this.state, 1, true);
        this.name = jceInputStream.readString(2, false);
        this.source = jceInputStream.readString(3, false);
        this.userNum = jceInputStream.readString(4, false);
        this.isNewFlag = jceInputStream.read(this.isNewFlag, 5, false);
        // Builds the label template on first use; every later read reuses the same static list.
        if (cache_markLabelList == null) {
            cache_markLabelList = new ArrayList();
            MarkLabel markLabel = new MarkLabel();
            cache_markLabelList.add(markLabel);
        }
        this.markLabelList = (ArrayList) jceInputStream.read((Object) cache_markLabelList, 6, false);
        this.cover_effect_img = jceInputStream.readString(7, false);
        this.cover_star_img = jceInputStream.readString(8, false);
        this.player_effect_img = jceInputStream.readString(9, false);
        this.pull_effect_img = jceInputStream.readString(10, false);
        this.pull_star_img = jceInputStream.readString(11, false);
        this.recommend_effect_img = jceInputStream.readString(12, false);
        this.recommend_star_img = jceInputStream.readString(13, false);
        this.setting_star_img = jceInputStream.readString(14, false);
        this.tab_img_1 = jceInputStream.readString(15, false);
        this.tab_img_2 = jceInputStream.readString(16, false);
        this.tab_img_3 = jceInputStream.readString(17, false);
        this.tab_img_4 = jceInputStream.readString(18, false);
        this.star_theme_bgColor = jceInputStream.readString(19, false);
        this.groupId = jceInputStream.readString(20, false);
        this.star_weibo_name = jceInputStream.readString(21, false);
        // The Action template is created once and shared. The value decoded for tag 22 is what
        // gets stored in action.
        if (cache_action == null) {
            cache_action = new Action();
        }
        this.action = (Action) jceInputStream.read(cache_action, 22, false);
        this.payType = jceInputStream.read(this.payType, 23, false);
    }
}
