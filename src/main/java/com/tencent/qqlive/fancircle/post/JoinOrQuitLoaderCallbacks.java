/*
 * Loader callbacks for the quit-circle request (loader id 2 in FanCircleDetailPresenter). They
 * hand the presenter's JoinCircleLoader to the LoaderManager and report the outcome as message 275
 * or 276.
 */
package com.tencent.qqlive.fancircle.post;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.tencent.qqlive.fancircle.entity.JoinOrQuitCirclePO;

class JoinOrQuitLoaderCallbacks implements LoaderManager.LoaderCallbacks<JoinOrQuitCirclePO> {

    final FanCircleDetailPresenter presenter;

    JoinOrQuitLoaderCallbacks(FanCircleDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Loader<JoinOrQuitCirclePO> onCreateLoader(int id, Bundle args) {
        return presenter.joinLoader;
    }

    @Override
    public void onLoadFinished(Loader<JoinOrQuitCirclePO> loader, JoinOrQuitCirclePO data) {

        Message msg = presenter.handler.obtainMessage();
        msg.obj = data;
        // Results 0 and 61 both count as success and send 275. Anything else, including null data,
        // sends 276 with the result code in arg1 when there is data; for example, result 5 gives
        // 276 with arg1 5. msg.obj carries the data in both branches.
        if (data != null && (data.getResult() == 0 || data.getResult() == 61)) { //参加成功

            msg.obj = (data);
            msg.what = 275;
        } else {
            msg.what = 276;

            if (data != null) {
                msg.arg1 = data.getResult();
            }
        }

        msg.sendToTarget();
    }

    @Override
    public void onLoaderReset(Loader<JoinOrQuitCirclePO> loader) {

    }
}
