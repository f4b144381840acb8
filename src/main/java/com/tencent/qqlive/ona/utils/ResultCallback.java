package com.tencent.qqlive.ona.utils;

/**
 * Told which item of a data list was chosen: the list's data key, the item, and the item's key.
 */
public interface ResultCallback {
    void onResult(String dataKey, Object item, String key);
}
