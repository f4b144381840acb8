/*
 * Result callback that clears the live fragment's loading state when called with false, and does
 * nothing when called with true.
 */
package com.tencent.qqlive.ona.live.comments;

import com.tencent.qqlive.ona.utils.BooleanResultCallback;

class RefreshCallback implements BooleanResultCallback {
    final LiveFragment fragment;

    RefreshCallback(LiveFragment fragment) {
        this.fragment = fragment;
    }

    public void onResult(boolean detached, Object o) {
        if (!detached) {
            this.fragment.notifyLoading(false);
        }
    }
}
