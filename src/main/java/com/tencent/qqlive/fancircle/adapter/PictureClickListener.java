package com.tencent.qqlive.fancircle.adapter;

import android.view.View;

import com.tencent.qqlive.fancircle.entity.PicturePO;
import com.tencent.qqlive.fancircle.helper.PictureUtil;

import java.util.ArrayList;

/**
 * Opens the preview of a list item's pictures at the thumbnail tapped, whose index is its tag.
 */
class PictureClickListener implements View.OnClickListener {
	final ThemeItemView itemView;

	PictureClickListener(ThemeItemView itemView) {
		this.itemView = itemView;
	}

	@Override
	public void onClick(View view) {
		if (itemView.pictures == null || !(view.getTag() instanceof Integer)) {
			return;
		}
		ArrayList<String> urls = new ArrayList<String>();
		for (PicturePO picture : itemView.pictures) {
			urls.add(picture.getClosestUrl(0));
		}
		PictureUtil.startPhotoPreview(itemView.context, (Integer) view.getTag(), urls);
	}
}
