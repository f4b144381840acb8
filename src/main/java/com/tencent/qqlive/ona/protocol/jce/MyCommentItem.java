/*
 * Carries one comment entry with its video context and its up and reply counts, serialized as JCE
 * tags 0 to 8. Tags 0 to 6 are required when reading, while the two counters are optional. A peer
 * that omits the counters therefore leaves upNumber and replyNumber at their current values.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class MyCommentItem extends JceStruct {
	public String commentId = "";
	public String content = "";
	public long time = 0L;
	public String voideImageUrl = "";
	public String commentDataKey = "";
	public String videoTitle = "";
	public String pageContext = "";
	public int upNumber = 0;
	public int replyNumber = 0;
	
	public MyCommentItem() {
	}

	public MyCommentItem(String commentId, String content, long time, String voideImageUrl, String commentDataKey, String videoTitle, String pageContext, int upNumber, int replyNumber) {
		this.commentId = commentId;
		this.content = content;
		this.time = time;
		this.voideImageUrl = voideImageUrl;
		this.commentDataKey = commentDataKey;
		this.videoTitle = videoTitle;
		this.pageContext = pageContext;
		this.upNumber = upNumber;
		this.replyNumber = replyNumber;
	}
	
	/**
	 * All nine tags are written unconditionally, matching readFrom's treatment of tags 0 to 6 as
	 * required.
	 */
	public void writeTo(JceOutputStream _os) {
		_os.write(commentId, 0);
		_os.write(content, 1);
		_os.write(time, 2);
		_os.write(voideImageUrl, 3);
		_os.write(commentDataKey, 4);
		_os.write(videoTitle, 5);
		_os.write(pageContext, 6);
		_os.write(upNumber, 7);
		_os.write(replyNumber, 8);
	}
	
	/**
	 * time, upNumber and replyNumber pass their current values as the default that the stream
	 * returns when a tag is absent. Because time's tag is required, its default is never used on a
	 * successful read.
	 */
	public void readFrom(JceInputStream _is) {
		this.commentId = _is.readString(0, true);
		this.content = _is.readString(1, true);
		this.time = _is.read(this.time, 2, true);
		this.voideImageUrl = _is.readString(3, true);
		this.commentDataKey = _is.readString(4, true);
		this.videoTitle = _is.readString(5, true);
		this.pageContext = _is.readString(6, true);
		this.upNumber = _is.read(this.upNumber, 7, false);
		this.replyNumber = _is.read(this.replyNumber, 8, false);
	}
	
}
