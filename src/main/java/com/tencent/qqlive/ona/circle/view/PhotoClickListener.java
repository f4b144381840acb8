/*
 * Click handler for photo thumbnails in a circle feed. It takes the clicked view's Integer tag as
 * a position, collects full-size and thumbnail URLs for every photo in the feed, and asks the top
 * view to open the image viewer at a start page.
 */
package com.tencent.qqlive.ona.circle.view;

import android.view.View;

import com.tencent.qqlive.ona.protocol.jce.CircleMsgImageUrl;

import java.util.ArrayList;
import java.util.List;

class PhotoClickListener implements View.OnClickListener {
	final BaseCircleTopView topView;
	PhotoClickListener(BaseCircleTopView topView) {
		this.topView = topView;
	}
	
	@Override
	public void onClick(View v) {
		// The tag must be an Integer or null; a tag of any other type throws here.
		Integer tag = (Integer) v.getTag();
		if (tag == null) {
			return;
		}
		if (topView.feed == null) {
			return;
		}
		List<CircleMsgImageUrl> urls = topView.feed.photos;
		if (urls == null) {
			return;
		}
		int imagesCount = urls.size();
		// For an even photo count the tag is shifted down by one, and for an odd count it is used
		// as is. Example: with 4 photos, (4+1)%2 = 1, so tag 2 opens page 1; with 3 photos, tag 2
		// opens page 2.
		int startPage = tag.intValue() - ((imagesCount + 1) % 2);
			ArrayList<String> imageUrls = new ArrayList<String>();
			ArrayList<String> thumUrls = new ArrayList<String>();
			// The two lists are filled in parallel, so index i of each refers to the same photo.
			for (int i = 0; i < imagesCount; i++){
				imageUrls.add(urls.get(i).url);
				thumUrls.add(urls.get(i).thumbUrl);
			}
			topView.openLikeList(startPage, imageUrls, thumUrls);
	}
}
