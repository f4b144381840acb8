/*
 * Loader callbacks for the message list (loader id 2 in FanCircleMessagePresenter). They hand the
 * presenter's MyMessageListLoader to the LoaderManager and turn each finished load into message
 * 256 or 257.
 */
package com.tencent.qqlive.fancircle.post;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.tencent.qqlive.fancircle.entity.MyMessageListPO;

class MyMessageLoaderCallbacks implements LoaderManager.LoaderCallbacks<MyMessageListPO> {

    final FanCircleMessagePresenter presenter;

    MyMessageLoaderCallbacks(FanCircleMessagePresenter presenter) {
        this.presenter = presenter;
    }


    @Override
    public Loader<MyMessageListPO> onCreateLoader(int id, Bundle args) {
        // Returns the loader that loadMessages configured just before it called initLoader.
        return presenter.messageLoader;
    }

    @Override
    public void onLoadFinished(Loader<MyMessageListPO> loader, MyMessageListPO data) {

        Message msg = presenter.handler.obtainMessage();

        // Only non-null data with total 0 reaches the success case, which sends 256 with the list.
        // A non-zero total sends 257 with the total in arg1; for example, total 7 gives 257 with
        // arg1 7. Null data sends 257 with no arg1.
        if(data != null && data.getTotal() == 0) {

            if(data.getTotal() != 0) {
                msg.what = 257;
                msg.arg1 = data.getTotal();
            } else {
                msg.what = 256;
                msg.obj = data;
            }

        } else {
            if(data != null) {
                msg.arg1 = data.getTotal();
            }
            msg.what = 257;
        }

        msg.sendToTarget();
    }

    @Override
    public void onLoaderReset(Loader<MyMessageListPO> loader) {

    }
}
