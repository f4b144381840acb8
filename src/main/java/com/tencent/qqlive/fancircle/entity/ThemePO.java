/*
 * Serializable record of one post. It carries text fields, timestamps, counts, ids, an author, bar
 * info, picture lists and an optional nested original post. Apart from accessors,
 * toScreenShotInfoList turns a picture list into screenshot entries, using each picture's small
 * URL as thumbnail and large URL as full image.
 */
package com.tencent.qqlive.fancircle.entity;

import com.tencent.qqlive.ona.circle.SingleScreenShotInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * <h1>帖子相关信息实体类</h1>
 */
public class ThemePO implements Serializable {

	private static final long serialVersionUID = 1L;
	
	
    private String title;
    private String subtitle;
    private String coverUrl;
    private long createdAt;
    private String location;
    private String extraInfo;
    private String videoUrl;
    private String imageUrl;
    
    private long updateTime;
    private int replyCount;
    private String topicId;
    
    private BarInfoPO barInfo;
	/**
	 * pictures and thumbnails are separate lists; setting one does not touch the other.
	 */
	private ArrayList<PicturePO> pictures;
	private ArrayList<PicturePO> thumbnails;
	/**
	 * Serialized along with this post, so its type must also be serializable for the whole post to
	 * serialize.
	 */
	private FanCircleUserInfo author;
	
    private boolean liked;
    private String jumpUrl;
    
    private int status;
        
    private long publishTime;
    private String source;
    private String quoteText;
    private String content;
    private String description;
    private String summary;
    private String shareUrl;
    private String clientKey;	// 发表时客户端生成的标识
    private String starId;	// the circle's id
    private String targetId;
    private String postId;
    /**
     * Another ThemePO nested inside this one; Java serialization writes it recursively with its
     * own fields.
     */
    private ThemePO originalTheme;
	
    /**
     * setter getter
     */
	public String getTopicId() {
		return topicId;
	}
	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}
	public int getStatus() {
		return status;
	}	
	public void setStatus(int status) {
		this.status = status;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public String getQuoteText() {
		return quoteText;
	}
	public void setQuoteText(String quoteText) {
		this.quoteText = quoteText;
	}
	public ThemePO getOriginalTheme() {
		return originalTheme;
	}
	public void setOriginalTheme(ThemePO originalTheme) {
		this.originalTheme = originalTheme;
	}
	/**
	 * shareUrl, publishTime and extraInfo have setters but no getters in this class.
	 */
	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public void setPublishTime(long publishTime) {
		this.publishTime = publishTime;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getSubtitle() {
		return subtitle;
	}
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	public String getCoverUrl() {
		return coverUrl;
	}
	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}
	public long getCreatedAt() {
		return createdAt;
	}
	public void setCreatedAt(long createdAt) {
		this.createdAt = createdAt;
	}
	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}
	public String getVideoUrl() {
		return videoUrl;
	}
	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public ArrayList<PicturePO> getPictures() {
		return pictures;
	}
	public void setPictures(ArrayList<PicturePO> pictures) {
		this.pictures = pictures;
	}
	public int getReplyCount() {
		return replyCount;
	}
	public void setReplyCount(int replyCount) {
		this.replyCount = replyCount;
	}
	public long getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
	public BarInfoPO getBarInfo() {
		return barInfo;
	}
	public void setBarInfo(BarInfoPO barInfo) {
		this.barInfo = barInfo;
	}
	public FanCircleUserInfo getAuthor() {
		return author;
	}
	public void setJumpUrl(String jumpUrl) {
		this.jumpUrl = jumpUrl;
	}
	public String getJumpUrl() {
		return jumpUrl;
	}
	public void setAuthor(FanCircleUserInfo author) {
		this.author = author;
	}
	/**
	 * @param thumbnails the thumbnails to set
	 */
	public void setThumbnails(ArrayList<PicturePO> thumbnails) {
		this.thumbnails = thumbnails;
	}
	
	/**
	 * 转PicturePO列表
	 * @return List<SingleScreenShotInfo> 截屏实体列表
	 */
	public ArrayList<SingleScreenShotInfo> toScreenShotInfoList(ArrayList<PicturePO> pictures)
	{
		// Works on the list passed in, not on this object's pictures field; a null argument throws
		// NullPointerException at size(), while an empty list gives an empty result.
		ArrayList<SingleScreenShotInfo> screenShots = new ArrayList<>();

		for (int i = 0; i < pictures.size(); i++)
		{
			PicturePO pic = pictures.get(i);
			
			SingleScreenShotInfo info = new SingleScreenShotInfo();
			// getSmallUrl and getLargeUrl return "" when the URL map or key is missing, so every
			// entry gets non-null URLs.
			info.setThumbUrl(pic.getSmallUrl());
			info.setUrl(pic.getLargeUrl());

			screenShots.add(info);
		}

		return screenShots;
	}
	
	public String getStarId() {
		return starId;
	}
	public void setStarId(String starId) {
		this.starId = starId;
	}
	public String getTargetId() {
		return targetId;
	}
	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}
	public String getPostId() {
		return postId;
	}
	public void setPostId(String postId) {
		this.postId = postId;
	}

	public String getClientKey() {
		return clientKey;
	}

	public void setClientKey(String clientKey) {
		this.clientKey = clientKey;
	}

	public boolean isLiked() {
		return liked;
	}
	public void setLiked(boolean liked) {
		this.liked = liked;
	}
}
