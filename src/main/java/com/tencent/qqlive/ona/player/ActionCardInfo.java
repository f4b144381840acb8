/*
 * Holds the data for one action card in final fields that are set once by a constructor and read
 * through getters: title, subtitle, description, key, an Action, a VideoAttentItem and share data.
 * The two constructors differ only in how the share data arrives. One builds a ShareInfo from a
 * raw ShareItem. The other stores a ShareInfo as given.
 */
package com.tencent.qqlive.ona.player;

import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.ShareItem;
import com.tencent.qqlive.ona.protocol.jce.VideoAttentItem;

public class ActionCardInfo {

    private final Action action;
    private final String title;
    private final String subtitle;
    private final String desc;
    private final String key;
    private final ShareInfo shareData;
    private final VideoAttentItem attentItem;

    public ActionCardInfo(String title, String subtitle, String desc, String key, Action action, VideoAttentItem attentItem, ShareItem shareItem) {
        this.title = title;
        this.subtitle = subtitle;
        this.desc = desc;
        this.key = key;
        this.action = action;
        this.attentItem = attentItem;
    	// A null ShareItem still yields an empty ShareInfo, so cards built by this constructor
    	// never return null from getShareData.
    	if (shareItem == null) {
			this.shareData = new ShareInfo();
		} else {
			this.shareData = new ShareInfo(shareItem);
		}
    }
    
    public ActionCardInfo(String title, String subtitle, String desc, String key, Action action, VideoAttentItem attentItem, ShareInfo videoInfo) {
    	this.title = title;
    	this.subtitle = subtitle;
    	this.desc = desc;
    	this.key = key;
    	this.action = action;
    	this.attentItem = attentItem;
    	// Stored as given, so passing null here makes getShareData return null.
    	this.shareData = videoInfo;
    }

    public String getKey() {
        return this.key;
    }

    public String getTitle() {
        return this.title;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public String getDesc() {
        return this.desc;
    }
    
    public ShareInfo getShareData() {
    	return shareData;
    }

    public Action getAction() {
        return action;
    }

    public VideoAttentItem getAttentItem() {
        return attentItem;
    }

    @Override
    public String toString() {
        // A missing action prints as the text null instead of throwing.
        return "title:"+ this.title +",action:"+ (action == null ? "null" : action.url);
    }

}
