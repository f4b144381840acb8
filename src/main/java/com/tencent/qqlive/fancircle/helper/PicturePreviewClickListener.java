/*
 * Click listener that opens the photo preview at the index it was built with, over the URL list it
 * holds.
 */
package com.tencent.qqlive.fancircle.helper;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

/**
 * 图片预览点击事件<br/>
 */

final class PicturePreviewClickListener implements View.OnClickListener {
    final Context context;
    final int position;
    final ArrayList pictureUrls;

    PicturePreviewClickListener(Context context, int position, ArrayList pictureUrls) {
        this.context = context;
        this.position = position;
        this.pictureUrls = pictureUrls;
    }

    @Override
    public void onClick(View view) {
        // Passes all three stored values unchanged to PictureUtil.startPhotoPreview.
        PictureUtil.startPhotoPreview(context, position, pictureUrls);
    }
}
