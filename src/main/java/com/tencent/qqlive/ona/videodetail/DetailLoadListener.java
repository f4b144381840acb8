/*
 * Receives load results forwarded by VideoDetailAdapter.onLoadFinish.
 */
package com.tencent.qqlive.ona.videodetail;

import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;

public interface DetailLoadListener {
    void onDetailLoaded(DelayedLoadModel model, int errCode, boolean isFirstPage, boolean noNextPage);
}
