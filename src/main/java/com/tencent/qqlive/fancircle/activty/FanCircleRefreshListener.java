/*
 * Callback run when the header refresh is done. Where CompatUtils.isApi11 holds, it updates the
 * title background and shows the floating title and its mask. Otherwise it does nothing.
 */
package com.tencent.qqlive.fancircle.activty;

import android.view.View;

import com.tencent.qqlive.fancircle.view.Callback;
import com.tencent.qqlive.ona.utils.CompatUtils;

/**
 * Description  : 刷新监听器
 * 
 */
class FanCircleRefreshListener implements Callback {
    final FanCircleActivity activity;
    
    FanCircleRefreshListener(FanCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone() {
        if(CompatUtils.isApi11()){
            activity.updateTitleBackground(true);
            activity.floatTitle.setVisibility(View.VISIBLE);
            activity.titleMaskView.setVisibility(View.VISIBLE);
        }
    }
    
}
