/*
 * Discovery tab card stored at JCE tags 0 to 8. It holds an itemType, a background image, title
 * and subtitle strings with their colors, an optional user image and an optional nested Action.
 * writeTo emits the tags in ascending order, and readFrom reads them back in the same order. Tags
 * 0 to 6 are required; tags 7 and 8 are written only when non-null and read as optional.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class DiscoveryTabItem extends JceStruct {
    static Action cache_action;
    public String bgImageUrl = "";
    public Action action = null;
    public int itemType = 0;
    public String subTitle = "";
    public String subTitleColor = "";
    public String title = "";
    public String titleBgColor = "";
    public String titleColor = "";
    public String userImageUrl = "";

    public DiscoveryTabItem() {
    }

    /**
     * The constructor arguments follow tag order, which differs from field declaration order; for
     * example, titleBgColor at tag 4 comes before subTitleColor at tag 5 and subTitle at tag 6.
     */
    public DiscoveryTabItem(int itemType, String bgImageUrl, String title, String titleColor, String titleBgColor, String subTitleColor, String subTitle, String userImageUrl, Action action) {
        this.itemType = itemType;
        this.bgImageUrl = bgImageUrl;
        this.title = title;
        this.titleColor = titleColor;
        this.titleBgColor = titleBgColor;
        this.subTitleColor = subTitleColor;
        this.subTitle = subTitle;
        this.userImageUrl = userImageUrl;
        this.action = action;
    }

    @Override
    public void writeTo(JceOutputStream out) {
        out.write(this.itemType, 0);
        out.write(this.bgImageUrl, 1);
        out.write(this.title, 2);
        out.write(this.titleColor, 3);
        out.write(this.titleBgColor, 4);
        out.write(this.subTitleColor, 5);
        out.write(this.subTitle, 6);
        if (this.userImageUrl != null) {
            out.write(this.userImageUrl, 7);
        }
        if (this.action != null) {
            out.write(this.action, 8);
        }
    }

    @Override
    public void readFrom(JceInputStream in) {
        this.itemType = in.read(this.itemType, 0, true);
        this.bgImageUrl = in.readString(1, true);
        this.title = in.readString(2, true);
        this.titleColor = in.readString(3, true);
        this.titleBgColor = in.readString(4, true);
        this.subTitleColor = in.readString(5, true);
        this.subTitle = in.readString(6, true);
        this.userImageUrl = in.readString(7, false);
        // Builds the shared Action prototype once so the decoder knows which struct to create for
        // tag 8.
        if (cache_action == null) {
            cache_action = new Action();
        }
        this.action = (Action) in.read(cache_action, 8, false);
    }
}
