/*
 * Describes one channel entry for JCE encoding. writeTo emits twelve fields under tags 0 to 11 in
 * ascending order, and readFrom reads them back by the same tags, so a tag number must match in
 * both methods. Prototype objects built once in the static initializers are handed to the reader
 * so it knows which struct, list element and map value types to decode. Because subChannelListItem
 * holds more ChannelListItem objects, one item can carry a nested tree of channels.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class ChannelListItem extends JceStruct {
    static Action cache_action = new Action();

    /**
     * Template list holding one blank item; the reader looks at that element to decode tag 7 as a
     * list of ChannelListItem, which is what lets entries nest.
     */
    static ArrayList<ChannelListItem> cache_subChannelListItem = new ArrayList<>();

    static {
        ChannelListItem item = new ChannelListItem();
        cache_subChannelListItem.add(item);
    }

    /**
     * Single-entry map that gives the reader the String key and IconTagText value types for tag 9.
     */
    static Map<String, IconTagText> cache_labels;

    static {
        cache_labels = new HashMap<>();
        IconTagText tagText = new IconTagText();
        cache_labels.put("", tagText);
    }

    static ArrayList<IconTagText> cache_searchTags;

    static {
        cache_searchTags = new ArrayList<>();
        IconTagText tagText = new IconTagText();
        cache_searchTags.add(tagText);
    }

    public String title = "";
    public String id = "";
    public String iconUrl = "";
    public Action action = null;
    public boolean isHead = true;
    public int pos = 0;
    public int searchType = 0;
    public ArrayList<ChannelListItem> subChannelListItem = null;
    public int timeOut = 0;
    public Map<String, IconTagText> labels = null;
    public long createdTime = 0;
    public ArrayList<IconTagText> searchTags = null;

    public ChannelListItem() {
    }

    public ChannelListItem(String title, String id, String iconUrl, Action action, boolean isHead, int pos, int searchType, ArrayList<ChannelListItem> subChannelListItem, int timeOut, Map<String, IconTagText> labels, long createdTime, ArrayList<IconTagText> searchTags) {
        this.title = title;
        this.id = id;
        this.iconUrl = iconUrl;
        this.action = action;
        this.isHead = isHead;
        this.pos = pos;
        this.searchType = searchType;
        this.subChannelListItem = subChannelListItem;
        this.timeOut = timeOut;
        this.labels = labels;
        this.createdTime = createdTime;
        this.searchTags = searchTags;
    }

    @Override
    public void writeTo(JceOutputStream out) {
        out.write(this.title, 0);
        out.write(this.id, 1);
        out.write(this.iconUrl, 2);
        out.write(this.action, 3);
        out.write(this.isHead, 4);
        out.write(this.pos, 5);
        out.write(this.searchType, 6);
        // Tags 7, 9 and 11 are skipped when null, so a reader finds them absent; every other field
        // is written each time.
        if (this.subChannelListItem != null) {
            out.write(this.subChannelListItem, 7);
        }
        out.write(this.timeOut, 8);
        if (this.labels != null) {
            out.write(this.labels, 9);
        }
        out.write(this.createdTime, 10);
        if (this.searchTags != null) {
            out.write(this.searchTags, 11);
        }
    }

    @Override
    public void readFrom(JceInputStream in) {
        // Tags 0 to 4 are read with the required flag set, matching writeTo, which never skips
        // them.
        this.title = in.readString(0, true);
        this.id = in.readString(1, true);
        this.iconUrl = in.readString(2, true);
        this.action = (Action) in.read(cache_action, 3, true);
        this.isHead = in.read(this.isHead, 4, true);
        // For primitives the current field value is passed as the default, so a missing tag 5
        // leaves pos at 0 on a freshly built item.
        this.pos = in.read(this.pos, 5, false);
        this.searchType = in.read(this.searchType, 6, false);
        this.subChannelListItem = (ArrayList) in.read((Object) cache_subChannelListItem, 7, false);
        this.timeOut = in.read(this.timeOut, 8, false);
        this.labels = (Map) in.read((Object) cache_labels, 9, false);
        this.createdTime = in.read(this.createdTime, 10, false);
        this.searchTags = (ArrayList) in.read((Object) cache_searchTags, 11, false);
    }
}
