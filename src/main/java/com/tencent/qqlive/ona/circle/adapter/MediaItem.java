/*
 * Pairs one image or video with its type: 1 video, 2 image.
 */
package com.tencent.qqlive.ona.circle.adapter;

/**
 * 图片/视频的实体对象
 */
class MediaItem {
	Object data;
	int type;
}
