/*
 * Converts a picture wall, a single required list of video images at tag 0, to and from JCE tagged
 * binary.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

/**
 *@description 图片墙
 **/
public final class ONAPictureWall extends JceStruct {
	
	static ArrayList<VideoImage> cacheImages = null;

	/**
	 * 图片列表
	 */
	public ArrayList<VideoImage> images = null;

	public ONAPictureWall(){

	}
	
	public ONAPictureWall(ArrayList<VideoImage> images) {
		this.images = images;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		_os.write(this.images, 0);
	}

	@Override
	public void readFrom(JceInputStream _is) {
		// The one-item sample list is built only on the first read and then shared; it gives the
		// stream the element type to decode.
		if (cacheImages == null) {
			cacheImages = new ArrayList<VideoImage>();
			VideoImage image = new VideoImage();
			cacheImages.add(image);
		}
        images = (ArrayList<VideoImage>)_is.read((Object) cacheImages, 0, true);
	}
}
