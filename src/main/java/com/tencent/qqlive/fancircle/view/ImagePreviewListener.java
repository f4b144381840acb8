package com.tencent.qqlive.fancircle.view;

import java.util.ArrayList;

/**
 * urls holds every selected image in panel order, and currentIdx indexes into that list.
 */
public interface ImagePreviewListener {
	/**
	 * 预览被选中的图片
	 * @param urls 被选中的图片列表
	 * @param currentIdx 被点击图片的位置
	 */
    void onPreview(ArrayList<String> urls, int currentIdx);
}
