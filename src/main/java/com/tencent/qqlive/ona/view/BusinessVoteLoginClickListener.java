/*
 * Starts the login screen from the vote info view when the user is not logged in, and shows a
 * no-network toast instead when no network is available.
 */
package com.tencent.qqlive.ona.view;

import android.app.Activity;
import android.view.View;

import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.component.login.LoginSource;
import com.tencent.qqlive.ona.net.NetworkUtils;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.tvoem.R;

class BusinessVoteLoginClickListener implements View.OnClickListener
{
    final BusinessVoteInfoView voteInfoView;

    BusinessVoteLoginClickListener(BusinessVoteInfoView voteInfoView)
    {
        this.voteInfoView = voteInfoView;
    }

    @Override
    public void onClick(View v)
    {
        // A logged-in user gets no action from this click.
        if (!LoginManager.getInstance().isLoggedIn())
        {
            if (!NetworkUtils.isNetworkAvailable())
            {
                ToastUtils.showShort(R.string.no_network);
            }
            else
            {
                // The view's context is cast to Activity, so this succeeds only when the view is
                // hosted directly by an activity; any other context throws ClassCastException.
                LoginManager.getInstance().startLoginActivity((Activity) voteInfoView.getContext(), LoginSource.FIFTEEN_VOTE);
            }
        }
    }
}
