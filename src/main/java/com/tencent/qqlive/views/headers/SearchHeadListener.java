/*
 * Callbacks from SearchHeadView: search area taps, a tag's Action when a tag is tapped, and the
 * total-action button.
 */
package com.tencent.qqlive.views.headers;

import com.tencent.qqlive.ona.protocol.jce.Action;

public interface SearchHeadListener {
    public void onSearchClicked();
    public void onActionClicked(Action action);
    public void onTotalActionClicked();
}
