/*
 * Holds a row's image view as its tag so the view can be reused.
 */
package com.tencent.qqlive.ona.photo.activity;

import com.tencent.qqlive.ona.view.TXImageView;

class ImageHolder {
	TXImageView thumbnail;
}
