/*
 * Loader callbacks for the theme list (loader id 1 in FanCircleMessagePresenter). They hand the
 * presenter's MyThemeListLoader to the LoaderManager and turn each finished load into message 256
 * or 257.
 */
package com.tencent.qqlive.fancircle.post;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.tencent.qqlive.fancircle.entity.MyThemeListPO;

class MyThemeLoaderCallbacks implements LoaderManager.LoaderCallbacks<MyThemeListPO> {


    final FanCircleMessagePresenter presenter;

    MyThemeLoaderCallbacks(FanCircleMessagePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Loader<MyThemeListPO> onCreateLoader(int id, Bundle args) {
        // Returns the loader that loadTheme configured just before it called initLoader.
        return presenter.themeLoader;
    }

    @Override
    public void onLoadFinished(Loader<MyThemeListPO> loader, MyThemeListPO data) {

        Message msg = null;

        if(data != null) {
            // Total 0 is the success case and sends 256 with the list. A non-zero total sends 257
            // with the total in arg1; for example, total 3 gives 257 with arg1 3. Null data sends
            // 257 without arg1.
            if(data.getTotal() != 0) {
                msg = presenter.handler.obtainMessage(257);
                msg.what = 257;
                msg.arg1 = data.getTotal();
            } else {
                msg = presenter.handler.obtainMessage(256);
                msg.what = 256;
                msg.obj = data;
            }
        } else {
            msg = presenter.handler.obtainMessage(257);
            msg.what = 257;
        }

        msg.sendToTarget();
    }

    @Override
    public void onLoaderReset(Loader<MyThemeListPO> loader) {

    }
}
