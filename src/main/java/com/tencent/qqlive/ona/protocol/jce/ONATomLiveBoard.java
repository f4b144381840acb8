/*
 * Describes a live board made of a required Poster plus an optional UI style, two IconTagText
 * lists, an Action, a VideoAttentItem, LiveVideoItemData and an auto-play flag, and maps them to
 * JCE tags 0 to 7. Unlike the lazily built caches in several sibling classes, every prototype here
 * is created in the static initializer when the class loads, so readFrom can pass them directly.
 * writeTo emits tags in the same ascending order that readFrom consumes them. It omits null object
 * fields, which readFrom treats as optional.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

public final class ONATomLiveBoard extends JceStruct
{
    static Poster cache_poster;
    static ArrayList<IconTagText> cache_tagTexts;
    static Action cache_action;
    static ArrayList<IconTagText> cache_ritchComments;
    static VideoAttentItem cache_attentItem;
    static LiveVideoItemData cache_videoData;
    public Poster poster = null;
    public int uiStyle = 0;
    public ArrayList<IconTagText> tagTexts = null;
    public Action action = null;

    public ArrayList<IconTagText> ritchComments = null;
    public VideoAttentItem attentItem = null;
    public LiveVideoItemData videoData = null;
    /**
     * Defaults to true; readFrom passes this value for tag 7, so it also stands when that tag is
     * missing.
     */
    public boolean isAutoPlayer = true;

    public ONATomLiveBoard()
    {
    }

    public ONATomLiveBoard(Poster poster, int uiStyle, ArrayList<IconTagText> tagTexts, Action action, ArrayList<IconTagText> ritchComments, VideoAttentItem attentItem, LiveVideoItemData videoData, boolean isAutoPlayer)
    {
        this.poster = poster;
        this.uiStyle = uiStyle;
        this.tagTexts = tagTexts;
        this.action = action;
        this.ritchComments = ritchComments;
        this.attentItem = attentItem;
        this.videoData = videoData;
        this.isAutoPlayer = isAutoPlayer;
    }

    @Override
    public void readFrom(JceInputStream inputStream)
    {
        // Only tag 0 is required; the reader uses the cached prototypes to learn each field's
        // type.
        this.poster = ((Poster)inputStream.read(cache_poster, 0, true));
        this.uiStyle = inputStream.read(this.uiStyle, 1, false);
        this.tagTexts = ((ArrayList)inputStream.read((Object)cache_tagTexts, 2, false));
        this.action = ((Action)inputStream.read(cache_action, 3, false));
        this.ritchComments = ((ArrayList)inputStream.read((Object)cache_ritchComments, 4, false));
        this.attentItem = ((VideoAttentItem)inputStream.read(cache_attentItem, 5, false));
        this.videoData = ((LiveVideoItemData)inputStream.read(cache_videoData, 6, false));
        this.isAutoPlayer = inputStream.read(this.isAutoPlayer, 7, false);
    }

    @Override
    public void writeTo(JceOutputStream outputStream)
    {
        // poster is written without a null check because tag 0 must be present for readFrom to
        // succeed.
        outputStream.write(this.poster, 0);
        outputStream.write(this.uiStyle, 1);
        if (this.tagTexts != null)
            outputStream.write(this.tagTexts, 2);
        if (this.action != null)
            outputStream.write(this.action, 3);
        if (this.ritchComments != null)
            outputStream.write(this.ritchComments, 4);
        if (this.attentItem != null)
            outputStream.write(this.attentItem, 5);
        if (this.videoData != null)
            outputStream.write(this.videoData, 6);
        outputStream.write(this.isAutoPlayer, 7);
    }

    static
    {
        // Prototypes tell the reader which types to decode
        cache_poster = new Poster();
        // Each list prototype holds exactly one element, which gives the element type; the two
        // lists use separate IconTagText instances.
        cache_tagTexts = new ArrayList();
        IconTagText tagText = new IconTagText();
        cache_tagTexts.add(tagText);
        cache_action = new Action();
        cache_ritchComments = new ArrayList();
        IconTagText comment = new IconTagText();
        cache_ritchComments.add(comment);
        cache_attentItem = new VideoAttentItem();
        cache_videoData = new LiveVideoItemData();
    }
}
