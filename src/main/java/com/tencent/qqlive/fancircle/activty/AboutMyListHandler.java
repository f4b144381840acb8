/*
 * Routes list-loading status messages to an AboutMyListBaseActivity on the handler's thread. The
 * base dispatch runs first, then the switch acts on msg.what: 256 and 259 both hand the message to
 * handleSuccess, 257 resets the pull view and reloads, and 258 puts the tip view into loading.
 */
package com.tencent.qqlive.fancircle.activty;

import android.os.Handler;
import android.os.Message;

import com.tencent.qqlive.component.login.LoginActionRouter;

public class AboutMyListHandler extends Handler
{

    final AboutMyListBaseActivity activity;

    public AboutMyListHandler(AboutMyListBaseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void dispatchMessage(Message msg)
    {
        // Calling super first lets any Runnable callback or handleMessage override run before the
        // switch below reads msg.what.
        super.dispatchMessage(msg);

        switch (msg.what)
        {
            case 256:
                this.activity.handleSuccess(msg);
                break;
            case 257:
                this.activity.pullToRefreshView.resetState();
                this.activity.refreshData();
                // Only arg1 30 also triggers login action 1003, and that happens after the reload
                // has already started.
                if (msg.arg1 == 30)
                {
                    LoginActionRouter.dispatchAction(1003);
                }
                break;
            case 258:
                this.activity.tipView.setLoading(true);
                break;
            case 259:
                this.activity.handleSuccess(msg);
                break;
            default:
                break;
        }
    }

}
