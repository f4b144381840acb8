/*
 * Blurs the header view's banner bitmap off the main thread and then shows it as the title
 * background. The blurred image goes back through the activity's shared blurBitmap field, not
 * through the task result.
 */
package com.tencent.qqlive.fancircle.activty;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.tencent.qqlive.ona.circle.util.BlurUtils;

/**
 * Description  : 粉丝圈页面的异步加载底图
 * 
 */
class FanCircleBitmapTask extends AsyncTask<Object, Object, Object> {
    final FanCircleActivity activity;
    
    FanCircleBitmapTask(FanCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return loadBackgroundBitmap(params);
    }
    
    /**
     * Always returns null. A missing header view or banner leaves blurBitmap as it was, so
     * onPostExecute then shows whatever bitmap was stored before.
     */
    protected String loadBackgroundBitmap(Object... params) {
        if(activity.headerView != null){
            Bitmap bitmap = activity.headerView.getBannerBitmap();
    	    if (bitmap != null) {
    	        activity.blurBitmap = BlurUtils.blur(bitmap);
    	    }
        }
        return null;
    }
    
    @Override
    protected void onPostExecute(Object result) {
        if(activity.blurBitmap != null){
            activity.titleBgView.setImageBitmap(activity.blurBitmap);
        }
    }
}
