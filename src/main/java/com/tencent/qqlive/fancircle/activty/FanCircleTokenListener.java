/*
 * Token refresh listener for the fan circle page. Only onRefreshTokenFinish acts.
 */
package com.tencent.qqlive.fancircle.activty;

import com.tencent.qqlive.component.login.RefreshTokenListener;

class FanCircleTokenListener implements RefreshTokenListener {
    final FanCircleActivity activity;
    
    FanCircleTokenListener(FanCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginCancel(boolean arg0, int arg1) {
        
    }

    @Override
    public void onLoginFinish(boolean arg0, int arg1, int arg2, String arg3) {
        
    }

    @Override
    public void onLogoutFinish(boolean arg0, int arg1, int arg2) {
        
    }

    @Override
    public void onRefreshTokenFinish(boolean result, int definition, int from) {
        // A failed refresh does nothing. With from equal to 0, the circle is loaded again through
        // joinCircle. Any other value hands over to dataLoader.dispatchPending().
        if (result) {
            if (from == 0) {
                activity.dataLoader.joinCircle();
            } else {
                activity.dataLoader.dispatchPending();
            }
        } 
    }
    
}
