/*
 * Callback that receives an Action, the clicked view and an extra object.
 */
package com.tencent.qqlive.ona.manager;

import android.view.View;

import com.tencent.qqlive.ona.protocol.jce.Action;

public interface ActionClickListener {
    void onActionClick(Action action, View view, Object obj);
}
