/*
 * Login callback for JoinFanCircleActivity: when login finishes it calls the activity's
 * releaseMemory and retries whatever action the data manager left pending. Logout and cancel do
 * nothing.
 */
package com.tencent.qqlive.fancircle.activty;

import com.tencent.qqlive.component.login.LoginListener;
import com.tencent.qqlive.component.login.LoginManager;

class JoinLoginListener implements LoginListener
{
    final JoinFanCircleActivity activity;
    JoinLoginListener(JoinFanCircleActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onLoginFinish(boolean isRefresh, int source, int error_code,
            String message)
    {
        this.activity.releaseMemory();
        this.activity.dataManager.retryPendingAction();
        // For login source 1, the activity's own loginListener is also registered with
        // LoginManager; other sources skip this.
        if(source == 1)
        {
        	LoginManager.getInstance().addLoginListener(activity.loginListener);
        }
    }

    @Override
    public void onLogoutFinish(boolean isRefresh, int source, int error_code)
    {
    }

	@Override
	public void onLoginCancel(boolean isRefresh, int source) {
	}

}
