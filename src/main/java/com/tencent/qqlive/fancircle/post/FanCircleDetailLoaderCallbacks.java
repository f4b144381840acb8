/*
 * Loader callbacks for the detail list (loader id 1 in FanCircleDetailPresenter). They hand the
 * presenter's prepared DetailListLoader to the LoaderManager and turn each finished load into a
 * handler message.
 */
package com.tencent.qqlive.fancircle.post;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.tencent.qqlive.fancircle.entity.FanCircleDetailListPO;
import com.tencent.qqlive.ona.utils.AppLog;

class FanCircleDetailLoaderCallbacks implements LoaderManager.LoaderCallbacks<FanCircleDetailListPO> {

    final FanCircleDetailPresenter presenter;

    FanCircleDetailLoaderCallbacks(FanCircleDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Loader<FanCircleDetailListPO> onCreateLoader(int id, Bundle args) {
        // Returns the loader that joinCircle built and configured. joinCircle therefore has to
        // assign detailLoader before it calls initLoader, or null is returned here.
        return presenter.detailLoader;
    }

    @Override
    public void onLoadFinished(Loader<FanCircleDetailListPO> loader, FanCircleDetailListPO data) {

        AppLog.error("jdoe", "data onLoadFinished");
        Message msg = presenter.handler.obtainMessage();

        // A total of 0 or more is a success and sends 256 with the list; for example, an empty
        // list with total 0 still sends 256. A negative total or null data sends 257.
        if (data != null) {

            int total = data.getTotal();
            if (total >= 0) {
                msg.what = 256;
                msg.obj = data;
            } else {
                msg.what = 257;
            }
        } else {
            msg.what = 257;
        }

        msg.sendToTarget();
    }


    @Override
    public void onLoaderReset(Loader<FanCircleDetailListPO> loader) {

    }
}
