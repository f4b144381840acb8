package com.tencent.qqlive.fancircle.helper;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

/**
 * Click handler that opens a photo preview at the stored index of its image list, passing context,
 * index and list unchanged to PictureUtil.startPhotoPreview.
 */
final class ImageClickListener implements View.OnClickListener {
	
	final Context context;
	final int index;
	final ArrayList imageList;

	ImageClickListener(Context context, int index, ArrayList imageList) {
		this.context = context;
		this.index = index;
		this.imageList = imageList;
	}

	@Override
	public void onClick(View v) {
		PictureUtil.startPhotoPreview(context, index, imageList);
	}
}
