package com.tencent.qqlive.ona.live.comments;

import com.tencent.qqlive.ona.utils.BooleanResultCallback;

class RetryCallback implements BooleanResultCallback {
    final LiveBaseFragment fragment;

    RetryCallback(LiveBaseFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Clears loading only when the flag is false.
     */
    public void onResult(boolean detached, Object o) {
        if (!detached) {
            this.fragment.notifyLoading(false);
        }
    }
}
