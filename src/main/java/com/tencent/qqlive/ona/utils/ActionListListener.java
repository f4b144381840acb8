/*
 * Callback that hands over a finished action list together with the key-value pairs to report
 * alongside it.
 */
package com.tencent.qqlive.ona.utils;

import com.tencent.qqlive.ona.protocol.jce.Action;

import java.util.ArrayList;

public interface ActionListListener {
    void onActionListReady(ArrayList<Action> actionList, ArrayList<AKeyValue> reportKeyValues);
}
