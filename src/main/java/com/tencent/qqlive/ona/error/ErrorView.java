/*
 * The minimal set of calls the dispatcher makes on a view that shows an error page.
 */
package com.tencent.qqlive.ona.error;

import android.view.View;

public interface ErrorView {
    void setMessage(String message);
    void setLoading(boolean isLoading);
    void setOnClickListener(View.OnClickListener listener);
}
