/*
 * Carries one comment and serializes it to and from JCE tags 0 to 22. A comment holds its id,
 * text, author, threading ids, counters, flags and optional attachments: images, a vote, location,
 * lottery, H5 rich info and interaction info. writeTo and readFrom walk the tags in the same
 * ascending order, and each field must keep the same tag in both. Tags 0 to 3 (commentId, content,
 * time, userInfo) are requested as required on read, and all later tags are optional. Nested
 * structs and the image list are decoded through static prototype objects that all instances
 * share.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

public final class CommentItem extends JceStruct {
    /**
     * Each cache_ field is a type prototype for the stream, not data belonging to any one comment.
     * Each is built the first time readFrom reaches its tag.
     */
    static LiveH5RichInfo cache_h5RichInfo;
    static ArrayList<VideoImage> cache_imageList;
    static InteractionInfo cache_interInfo;
    static LBSInfo cache_lbsInfo;
    static LiveLotteryInfo cache_lotteryInfo;
    static ActorInfo cache_userInfo;
    static LiveVoteInfo cache_voteInfo;
    public long time = 0L;
    public long upTime = 0L;
    public int upCount = 0;
    public byte type = 0;
    public String commentId = "";
    public String content = "";
    public ActorInfo userInfo = null;
    public String parentId = "";
    public String rootId = "";
    public String msgId = "";
    public int richType = 0;
    public ArrayList<VideoImage> imageList = null;
    public LiveVoteInfo voteInfo = null;
    public LBSInfo lbsInfo = null;
    public LiveLotteryInfo lotteryInfo = null;
    public LiveH5RichInfo h5RichInfo = null;
    public int replyCount = 0;
    public int oriReplyCount = 0;
    public int commentFlag = 0;
    public String oriParentId = "";
    public String oriRootId = "";
    public int showType = 0;
    public InteractionInfo interInfo = null;

    public CommentItem() {
    }

    /**
     * The parameter order differs from both the field order and the tag order; for example,
     * upTime, tag 22, comes last here.
     */
    public CommentItem(String commentId, String content, long time, ActorInfo userInfo, String parentId, String rootId, String msgId, byte type, int upCount, int richType, ArrayList<VideoImage> imageList, LiveVoteInfo voteInfo, LBSInfo lbsInfo, LiveLotteryInfo lotteryInfo, LiveH5RichInfo h5RichInfo, int replyCount, int oriReplyCount, int commentFlag, String oriParentId, String oriRootId, int showType, InteractionInfo interInfo, long upTime) {
        this.commentId = commentId;
        this.content = content;
        this.time = time;
        this.userInfo = userInfo;
        this.parentId = parentId;
        this.rootId = rootId;
        this.msgId = msgId;
        this.type = type;
        this.upCount = upCount;
        this.richType = richType;
        this.imageList = imageList;
        this.voteInfo = voteInfo;
        this.lbsInfo = lbsInfo;
        this.lotteryInfo = lotteryInfo;
        this.h5RichInfo = h5RichInfo;
        this.replyCount = replyCount;
        this.oriReplyCount = oriReplyCount;
        this.commentFlag = commentFlag;
        this.oriParentId = oriParentId;
        this.oriRootId = oriRootId;
        this.showType = showType;
        this.interInfo = interInfo;
        this.upTime = upTime;
    }

    @Override
    public void writeTo(JceOutputStream out) {
        // commentId, content, time and userInfo are written without null checks because readFrom
        // requests tags 0 to 3 as required.
        out.write(this.commentId, 0);
        out.write(this.content, 1);
        out.write(this.time, 2);
        out.write(this.userInfo, 3);
        if (this.parentId != null) {
            out.write(this.parentId, 4);
        }
        if (this.rootId != null) {
            out.write(this.rootId, 5);
        }
        if (this.msgId != null) {
            out.write(this.msgId, 6);
        }
        // Primitive fields are always written, even when zero, so tags 7 to 9, 15 to 17, 20 and 22
        // appear in every encoding.
        out.write(this.type, 7);
        out.write(this.upCount, 8);
        out.write(this.richType, 9);
        if (this.imageList != null) {
            out.write(this.imageList, 10);
        }
        if (this.voteInfo != null) {
            out.write(this.voteInfo, 11);
        }
        if (this.lbsInfo != null) {
            out.write(this.lbsInfo, 12);
        }
        if (this.lotteryInfo != null) {
            out.write(this.lotteryInfo, 13);
        }
        if (this.h5RichInfo != null) {
            out.write(this.h5RichInfo, 14);
        }
        out.write(this.replyCount, 15);
        out.write(this.oriReplyCount, 16);
        out.write(this.commentFlag, 17);
        if (this.oriParentId != null) {
            out.write(this.oriParentId, 18);
        }
        if (this.oriRootId != null) {
            out.write(this.oriRootId, 19);
        }
        out.write(this.showType, 20);
        if (this.interInfo != null) {
            out.write(this.interInfo, 21);
        }
        // upTime is declared near the top of the class but written last. The tag number, not the
        // declaration order, decides where it goes in the encoding.
        out.write(this.upTime, 22);
    }

    @Override
    public void readFrom(JceInputStream in) {
        // All four leading tags are requested with the required flag, so each must be present for
        // a successful decode.
        this.commentId = in.readString(0, true);
        this.content = in.readString(1, true);
        this.time = in.read(this.time, 2, true);
        if (cache_userInfo == null) {
            cache_userInfo = new ActorInfo();
        }
        this.userInfo = (ActorInfo) in.read(cache_userInfo, 3, true);
        this.parentId = in.readString(4, false);
        this.rootId = in.readString(5, false);
        this.msgId = in.readString(6, false);
        this.type = in.read(this.type, 7, false);
        this.upCount = in.read(this.upCount, 8, false);
        this.richType = in.read(this.richType, 9, false);
        // A list prototype with one VideoImage tells the stream the element type to decode at tag
        // 10. The single element only carries type information.
        if (cache_imageList == null) {
            cache_imageList = new ArrayList<>();
            cache_imageList.add(new VideoImage());
        }
        // The cast to raw ArrayList is unchecked. The elements are VideoImage because of the
        // prototype built above.
        this.imageList = (ArrayList) in.read((Object) cache_imageList, 10, false);
        if (cache_voteInfo == null) {
            cache_voteInfo = new LiveVoteInfo();
        }
        this.voteInfo = (LiveVoteInfo) in.read(cache_voteInfo, 11, false);
        if (cache_lbsInfo == null) {
            cache_lbsInfo = new LBSInfo();
        }
        this.lbsInfo = (LBSInfo) in.read(cache_lbsInfo, 12, false);
        if (cache_lotteryInfo == null) {
            cache_lotteryInfo = new LiveLotteryInfo();
        }
        this.lotteryInfo = (LiveLotteryInfo) in.read(cache_lotteryInfo, 13, false);
        if (cache_h5RichInfo == null) {
            cache_h5RichInfo = new LiveH5RichInfo();
        }
        this.h5RichInfo = (LiveH5RichInfo) in.read(cache_h5RichInfo, 14, false);
        this.replyCount = in.read(this.replyCount, 15, false);
        this.oriReplyCount = in.read(this.oriReplyCount, 16, false);
        this.commentFlag = in.read(this.commentFlag, 17, false);
        this.oriParentId = in.readString(18, false);
        this.oriRootId = in.readString(19, false);
        this.showType = in.read(this.showType, 20, false);
        if (cache_interInfo == null) {
            cache_interInfo = new InteractionInfo();
        }
        this.interInfo = (InteractionInfo) in.read(cache_interInfo, 21, false);
        // Tag 22 is optional and the current value is the fallback, so an encoding without it
        // leaves upTime at 0 on a fresh instance.
        this.upTime = in.read(this.upTime, 22, false);
    }
}
