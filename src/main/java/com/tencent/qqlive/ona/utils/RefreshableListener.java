/*
 * Action click listener that can also be asked to refresh its content.
 */
package com.tencent.qqlive.ona.utils;

import com.tencent.qqlive.ona.manager.ActionClickListener;

public interface RefreshableListener extends ActionClickListener {
    void onRefresh();
}
