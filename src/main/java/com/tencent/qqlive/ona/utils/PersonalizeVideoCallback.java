package com.tencent.qqlive.ona.utils;

import com.tencent.qqlive.ona.protocol.jce.PersonalizeVideoItem;

/**
 * Told when the user changes a personalized item: which is 1 (want), 2 (watched) or 3 (removed),
 * with the new state.
 */
public interface PersonalizeVideoCallback {
    void onItemChanged(int which, boolean state, PersonalizeVideoItem item);
}
