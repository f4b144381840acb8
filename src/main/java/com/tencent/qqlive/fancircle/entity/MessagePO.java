/*
 * Serializable record of one message in the user's message list: sender, content, reply, source
 * and target details, counts, level and a read flag. Times are kept as strings. Several fields,
 * such as senderName, time, title, type, imageUrl, jumpUrl, status and targetName, have setters
 * but no getter.
 */
package com.tencent.qqlive.fancircle.entity;

import java.io.Serializable;

public class MessagePO implements Serializable {

	/**
	 * Explicit serialization version, so older serialized messages still load after fields are
	 * added, with the new fields at their defaults.
	 */
	private static final long serialVersionUID = 1L;
	private String msgId;
	private String senderName;
	/**
	 * Per-message unread count as given; nothing here sums it across messages or bounds it.
	 */
	private int unreadCount;
	/**
	 * Kept as text with no parsing or format check; createTime is likewise a String.
	 */
	private String time;
	private String avatar;
	private String title;
	private int type;
	private String imageUrl;
	/**
	 * Stored unvalidated; any string, including null, is accepted.
	 */
	private String jumpUrl;
	private int status;
	private String content;// 内容
	private String extra;
	private String replyId;// 回复id
	private String replyContent;// 回复内容
	private String source;// 消息源
	private String sourceUrl;// 消息源url
	/**
	 * targetId has a getter but targetName only a setter, so only the id is readable through this
	 * class.
	 */
	private String targetId;
	private String targetName;
	private String createTime;
	private int level;
	private String iconUrl;
	private int likeCount;
	/**
	 * False until setRead(true) is called, so a freshly built message counts as unread.
	 */
	private boolean read;

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	/**
	 * senderName is write-only here; callers have no getter to read it back.
	 */
	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public int getUnreadCount() {
		return unreadCount;
	}

	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setJumpUrl(String jumpUrl) {
		this.jumpUrl = jumpUrl;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public String getReplyId() {
		return replyId;
	}

	public void setReplyId(String replyId) {
		this.replyId = replyId;
	}

	public String getReplyContent() {
		return replyContent;
	}

	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getSourceUrl() {
		return sourceUrl;
	}

	public void setSourceUrl(String sourceUrl) {
		this.sourceUrl = sourceUrl;
	}

	public String getTargetId() {
		return targetId;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	public void setTargetName(String targetName) {
		this.targetName = targetName;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public int getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}
}
