/*
 * Runnable that puts an already blurred bitmap on the header's background image. The image
 * callback posts it to the header's handler, so the view is updated on that handler's thread.
 */
package com.tencent.qqlive.ona.view;

import android.graphics.Bitmap;

/**
 * 任务类Runnable，替换头部背景位图
 * 
 * @see PropsHeaderImageCallback
 * @see PropsHeaderView#bgImage
 */
class PropsHeaderBitmapTask implements Runnable {
    
    final PropsHeaderImageCallback owner;
    final Bitmap bitmap;
    
    PropsHeaderBitmapTask(PropsHeaderImageCallback owner, Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }
    
    @Override
    public void run() {
        owner.header.bgImage.setImageBitmap(bitmap);
    }
    
}
