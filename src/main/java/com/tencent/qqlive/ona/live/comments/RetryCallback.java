/*
 * Result callback that clears the live fragment's loading state when called with false, and
 * ignores a call with true.
 */
package com.tencent.qqlive.ona.live.comments;

import com.tencent.qqlive.ona.utils.BooleanResultCallback;

class RetryCallback implements BooleanResultCallback {
    final LiveFragment fragment;

    RetryCallback(LiveFragment fragment) {
        this.fragment = fragment;
    }

    public void onResult(boolean detached, Object o) {
        if (!detached) {
            this.fragment.notifyLoading(false);
        }
    }
}
