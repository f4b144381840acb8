package com.tencent.qqlive.ona.utils;

import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;

/**
 * Told when a page's model has loaded: the error code, whether loading is done, and the model.
 */
public interface ModelItemCallback {
	void onModelChanged(int errCode, boolean hasDone, DelayedLoadModel model);
}
