/*
 * Callback for a finished model load: error code, emptiness and next-page flag.
 */
package com.tencent.qqlive.ona.adapter;

import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;

public interface ChannelLoadListener {
    void onLoadFinish(DelayedLoadModel model, int errCode, boolean isEmpty, boolean hasNext);
}
