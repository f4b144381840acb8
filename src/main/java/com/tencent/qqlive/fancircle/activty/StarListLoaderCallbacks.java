/*
 * Connects the support LoaderManager to FanCircleListActivity. onCreateLoader returns the
 * activity's prebuilt loader, and each finished load becomes one message to the activity's
 * handler. A result whose getTotal() is zero is sent as what 256 with the data attached; a nonzero
 * total or a null result is sent as 257 without data.
 */
package com.tencent.qqlive.fancircle.activty;

import android.os.Bundle;
import android.os.Message;

import com.tencent.qqlive.fancircle.entity.FanCircleListPO;

class StarListLoaderCallbacks implements android.support.v4.app.LoaderManager.LoaderCallbacks<FanCircleListPO> {
    final FanCircleListActivity activity;

    StarListLoaderCallbacks(FanCircleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public android.support.v4.content.Loader<FanCircleListPO> onCreateLoader(int arg0,
                                                                          Bundle arg1) {
        // Unlike the square page's callbacks, onContentChanged is not called here, so the loader
        // is returned unchanged.
        return activity.loader;
    }

    @Override
    public void onLoadFinished(android.support.v4.content.Loader<FanCircleListPO> loader,
                               FanCircleListPO arg1) {
        Message uiHandlerMsg = activity.handler.obtainMessage();
        if (arg1 != null) {
            if (arg1.getTotal() != 0) {
                uiHandlerMsg.what = 257;
            } else {
                uiHandlerMsg.obj = arg1;
                uiHandlerMsg.what = 256;
            }
        } else {
            uiHandlerMsg.what = 257;
        }
        // sendToTarget delivers the message to activity.handler, the handler that obtained it.
        uiHandlerMsg.sendToTarget();
    }

    @Override
    public void onLoaderReset(android.support.v4.content.Loader<FanCircleListPO> loader) {

    }
}
