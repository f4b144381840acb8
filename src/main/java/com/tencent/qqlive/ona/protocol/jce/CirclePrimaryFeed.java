/*
 * Defines one circle feed entry as a Jce struct with 25 fields under wire tags 0 to 24, and
 * converts it to and from the Jce binary format. readFrom decodes each field in ascending tag
 * order, and writeTo writes the fields back in the same order. Nested struct and list fields are
 * decoded using shared static template objects, which tell the reader which type to build. Tags 0
 * to 4 are mandatory, so feedId, videoAttentItem, content and user must be non-null before a
 * write.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class CirclePrimaryFeed extends JceStruct {
    /**
     * Shared templates for tags 1 and 3; this class only passes them to the reader so it knows
     * which struct type to decode, and no feed field is assigned from them here.
     */
    static VideoAttentItem cache_videoAttentItem = new VideoAttentItem();
    static ActorInfo cache_user = new ActorInfo();
    /**
     * Created empty at declaration; the static block then adds one element, and the reader uses
     * that single element as the prototype for the list's element type.
     */
    static ArrayList<CircleMsgImageUrl> cache_photos = new ArrayList<>();
    static ArrayList<CircleCommentFeed> cache_comments;
    static ArrayList<CircleLikeInfo> cache_likes;
    static Action cache_action;
    static MarkLabel cache_badgeLabel;
    static ArrayList<CircleShortVideoUrl> cache_videos;
    static CirclePosterInfo cache_videoInfo;
    static MarkLabel cache_tagLabel;
    public int commentCount;
    public String content;
    public long time;
    public ActorInfo user;
    public String videoTitle;
    public String feedId = "";
    public VideoAttentItem videoAttentItem = null;
    public int likeCount = 0;
    public MarkLabel badgeLabel = null;
    public ArrayList<CircleShortVideoUrl> videos = null;
    public String dataKey = "";
    public CirclePosterInfo videoInfo = null;
    public MarkLabel tagLabel = null;
    public boolean hasMoreComments = false;
    public boolean hasMoreLikes = false;
    public int followCount = 0;
    public byte isFollowed = 0;
    public ArrayList<CircleMsgImageUrl> photos = null;
    public ArrayList<CircleCommentFeed> comments = null;
    public ArrayList<CircleLikeInfo> likes = null;
    public Action action = null;
    public String h5ShareUrl = "";
    public byte status = 0;
    public String seq = "";
    public int hotFeedType = 0;

    /**
     * Sets the fields that have no initializer, except user, which stays null even though tag 3 is
     * required on both read and write, so a caller must assign it before writeTo.
     */
    public CirclePrimaryFeed() {
        this.content = "";
        this.time = 0;
        this.videoTitle = "";
        this.commentCount = 0;
    }

    /**
     * Parameters follow wire tag order exactly, from feedId (tag 0) to hotFeedType (tag 24);
     * references are stored as given, with no null checks or copies.
     */
    public CirclePrimaryFeed(String feedId, VideoAttentItem videoAttentItem, String content, ActorInfo user, long time,
            String videoTitle, int followCount, byte isFollowed, ArrayList<CircleMsgImageUrl> photos,
            ArrayList<CircleCommentFeed> comments, ArrayList<CircleLikeInfo> likes, Action action, String h5ShareUrl,
            byte status, String seq, int commentCount, int likeCount, MarkLabel badgeLabel,
            ArrayList<CircleShortVideoUrl> videos, String dataKey, CirclePosterInfo videoInfo, MarkLabel tagLabel,
            boolean hasMoreComments, boolean hasMoreLikes, int hotFeedType) {
        this.feedId = feedId;
        this.videoAttentItem = videoAttentItem;
        this.content = content;
        this.user = user;
        this.time = time;
        this.videoTitle = videoTitle;
        this.followCount = followCount;
        this.isFollowed = isFollowed;
        this.photos = photos;
        this.comments = comments;
        this.likes = likes;
        this.action = action;
        this.h5ShareUrl = h5ShareUrl;
        this.status = status;
        this.seq = seq;
        this.commentCount = commentCount;
        this.likeCount = likeCount;
        this.badgeLabel = badgeLabel;
        this.videos = videos;
        this.dataKey = dataKey;
        this.videoInfo = videoInfo;
        this.tagLabel = tagLabel;
        this.hasMoreComments = hasMoreComments;
        this.hasMoreLikes = hasMoreLikes;
        this.hotFeedType = hotFeedType;
    }

    static {
        // Runs after the static field initializers above, so cache_photos already exists here;
        // each list template receives exactly one prototype element, and the struct templates are
        // plain new instances.
        cache_photos.add(new CircleMsgImageUrl());
        cache_comments = new ArrayList<>();
        cache_comments.add(new CircleCommentFeed());
        cache_likes = new ArrayList<>();
        cache_likes.add(new CircleLikeInfo());
        cache_action = new Action();
        cache_badgeLabel = new MarkLabel();
        cache_videos = new ArrayList<>();
        cache_videos.add(new CircleShortVideoUrl());
        cache_videoInfo = new CirclePosterInfo();
        cache_tagLabel = new MarkLabel();
    }

    /**
     * A missing required tag (0 to 4) makes the read throw partway, leaving earlier fields already
     * overwritten; an optional primitive falls back to the value the field already holds, so an
     * absent tag 6 leaves followCount at 0 on a fresh object but keeps a previous value on a
     * reused one.
     */
    @Override
    public final void readFrom(JceInputStream attentionviewholder) {
        this.feedId = attentionviewholder.readString(0, true);
        this.videoAttentItem = (VideoAttentItem) attentionviewholder.read(cache_videoAttentItem, 1, true);
        this.content = attentionviewholder.readString(2, true);
        this.user = (ActorInfo) attentionviewholder.read(cache_user, 3, true);
        // this.time is passed only to pick the long overload; because the tag is required, an
        // absent value throws instead of falling back to it.
        this.time = attentionviewholder.read(this.time, 4, true);
        this.videoTitle = attentionviewholder.readString(5, false);
        this.followCount = attentionviewholder.read(this.followCount, 6, false);
        this.isFollowed = attentionviewholder.read(this.isFollowed, 7, false);
        // The raw ArrayList cast is needed because the generic read returns Object; the element
        // type comes from the prototype inside cache_photos, and an absent tag leaves photos null.
        this.photos = (ArrayList) attentionviewholder.read((Object) cache_photos, 8, false);
        this.comments = (ArrayList) attentionviewholder.read((Object) cache_comments, 9, false);
        this.likes = (ArrayList) attentionviewholder.read((Object) cache_likes, 10, false);
        this.action = (Action) attentionviewholder.read(cache_action, 11, false);
        this.h5ShareUrl = attentionviewholder.readString(12, false);
        this.status = attentionviewholder.read(this.status, 13, false);
        this.seq = attentionviewholder.readString(14, false);
        this.commentCount = attentionviewholder.read(this.commentCount, 15, false);
        this.likeCount = attentionviewholder.read(this.likeCount, 16, false);
        this.badgeLabel = (MarkLabel) attentionviewholder.read(cache_badgeLabel, 17, false);
        this.videos = (ArrayList) attentionviewholder.read((Object) cache_videos, 18, false);
        this.dataKey = attentionviewholder.readString(19, false);
        this.videoInfo = (CirclePosterInfo) attentionviewholder.read(cache_videoInfo, 20, false);
        this.tagLabel = (MarkLabel) attentionviewholder.read(cache_tagLabel, 21, false);
        this.hasMoreComments = attentionviewholder.read(this.hasMoreComments, 22, false);
        this.hasMoreLikes = attentionviewholder.read(this.hasMoreLikes, 23, false);
        this.hotFeedType = attentionviewholder.read(this.hotFeedType, 24, false);
    }

    /**
     * Required fields and all primitives are written unconditionally; optional references are
     * skipped when null, so a feed whose videoTitle is null omits tag 5 and reads back with
     * videoTitle null again.
     */
    @Override
    public final void writeTo(JceOutputStream pexdatawatcher) {
        pexdatawatcher.write(this.feedId, 0);
        pexdatawatcher.write(this.videoAttentItem, 1);
        pexdatawatcher.write(this.content, 2);
        pexdatawatcher.write(this.user, 3);
        pexdatawatcher.write(this.time, 4);
        if (this.videoTitle != null) {
            pexdatawatcher.write(this.videoTitle, 5);
        }
        pexdatawatcher.write(this.followCount, 6);
        pexdatawatcher.write(this.isFollowed, 7);
        if (this.photos != null) {
            pexdatawatcher.write(this.photos, 8);
        }
        if (this.comments != null) {
            pexdatawatcher.write(this.comments, 9);
        }
        if (this.likes != null) {
            pexdatawatcher.write(this.likes, 10);
        }
        if (this.action != null) {
            pexdatawatcher.write(this.action, 11);
        }
        if (this.h5ShareUrl != null) {
            pexdatawatcher.write(this.h5ShareUrl, 12);
        }
        pexdatawatcher.write(this.status, 13);
        if (this.seq != null) {
            pexdatawatcher.write(this.seq, 14);
        }
        pexdatawatcher.write(this.commentCount, 15);
        pexdatawatcher.write(this.likeCount, 16);
        if (this.badgeLabel != null) {
            pexdatawatcher.write(this.badgeLabel, 17);
        }
        if (this.videos != null) {
            pexdatawatcher.write(this.videos, 18);
        }
        if (this.dataKey != null) {
            pexdatawatcher.write(this.dataKey, 19);
        }
        if (this.videoInfo != null) {
            pexdatawatcher.write(this.videoInfo, 20);
        }
        if (this.tagLabel != null) {
            pexdatawatcher.write(this.tagLabel, 21);
        }
        // The booleans and hotFeedType are always written, even when false or 0, so the reader
        // never falls back to its default for them after a round trip.
        pexdatawatcher.write(this.hasMoreComments, 22);
        pexdatawatcher.write(this.hasMoreLikes, 23);
        pexdatawatcher.write(this.hotFeedType, 24);
    }
}
