package com.tencent.qqlive.ona.photo.model;

/**
 * One album (media store bucket): its id, name, newest photo and count.
 */
public class AlbumInfo {
	public String id;
	public String name;
	public String coverPath;
	public int count;
}
