/*
 * Groups a VideoItemData, a VideoAttentItem, an Action and a names string into a JCE struct under
 * tags 0 to 3, all of them optional. writeTo skips null members. readFrom reads each tag as
 * optional, using prototypes that are built when the class loads.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class VideoInfoPosterItem extends JceStruct {
    static VideoItemData cache_videoItem = new VideoItemData();
    static VideoAttentItem cache_attentItem = new VideoAttentItem();
    static Action cache_actions = new Action();
    public VideoAttentItem attentItem;
    public Action actions;
    public String names;
    public VideoItemData videoItem;

    /**
     * The three struct members start as null while names starts as an empty string, so a default
     * instance encodes only tag 3.
     */
    public VideoInfoPosterItem() {
        this.videoItem = null;
        this.attentItem = null;
        this.actions = null;
        this.names = "";
    }

    public VideoInfoPosterItem(VideoItemData videoItem, VideoAttentItem attentItem, Action actions, String names) {
        this.videoItem = null;
        this.attentItem = null;
        this.actions = null;
        this.names = "";
        this.videoItem = videoItem;
        this.attentItem = attentItem;
        this.actions = actions;
        this.names = names;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (this.videoItem != null) {
            _os.write(this.videoItem, 0);
        }
        if (this.attentItem != null) {
            _os.write(this.attentItem, 1);
        }
        if (this.actions != null) {
            _os.write(this.actions, 2);
        }
        if (this.names != null) {
            _os.write(this.names, 3);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.videoItem = (VideoItemData) _is.read(cache_videoItem, 0, false);
        // attentItem itself is optional here, but once tag 1 is present its nested VideoAttentItem
        // must carry its own required tags 0 to 2.
        this.attentItem = (VideoAttentItem) _is.read(cache_attentItem, 1, false);
        this.actions = (Action) _is.read(cache_actions, 2, false);
        this.names = _is.readString(3, false);
    }
}
