/*
 * Token-refresh callback for JoinFanCircleActivity that resumes or resets the data manager's
 * pending work; onRefreshTokenFinish is the only callback with a body.
 */
package com.tencent.qqlive.fancircle.activty;

import com.tencent.qqlive.component.login.RefreshTokenListener;

class JoinLoginStateListener implements RefreshTokenListener
{
    final JoinFanCircleActivity activity;
    JoinLoginStateListener(JoinFanCircleActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onRefreshTokenFinish(boolean firstTokenSuccess, int ret, int errCode)
    {
        // Nothing happens unless firstTokenSuccess is true. Then errCode 0 retries the pending
        // action, and any other code, e.g. 5, sets the data manager's state to 0 instead.
        if(firstTokenSuccess)
        {
            if(errCode == 0)
            {
                activity.dataManager.retryPendingAction();
            }
            else
            {
                activity.dataManager.setState(0);
            }
        }
		        
    }
    
    @Override
    public void onLoginFinish(boolean firstTokenSuccess, int loginSource, int ret,
            String ticket)
    {
    }
    
    @Override
    public void onLoginCancel(boolean firstTokenSuccess, int loginSource)
    {
    }

    @Override
    public void onLogoutFinish(boolean firstTokenSuccess, int loginSource, int logoutSource)
    {
    }
}
