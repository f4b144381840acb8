package com.tencent.qqlive.ona.utils;

import android.view.View;

/**
 * Told that a view showing the given data item was clicked; the view may be null.
 */
public interface ViewBinder {
    void bind(View view, Object data);
}
