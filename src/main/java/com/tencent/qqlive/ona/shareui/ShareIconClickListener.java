package com.tencent.qqlive.ona.shareui;

/**
 * Receives share icon clicks. The boolean result decides whether ShareIconDialog dismisses itself.
 */
public interface ShareIconClickListener {
    /**
     * @return  true:close drawer; false:don't close drawer
     */
    public boolean onShareIconClick(int position, ShareIcon icon);
}
