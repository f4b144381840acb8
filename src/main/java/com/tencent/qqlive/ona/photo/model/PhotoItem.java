package com.tencent.qqlive.ona.photo.model;

/**
 * One photo of the media store. state: 1 selected, 2 unselected, 3 the last one sent.
 */
public class PhotoItem {
	public long id;
	public String path;
	public String mimeType;
	public int state;
}
