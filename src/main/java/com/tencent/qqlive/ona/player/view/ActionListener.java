/*
 * Callback for a player view reporting either a chosen Action or a request to close.
 */
package com.tencent.qqlive.ona.player.view;

import com.tencent.qqlive.ona.protocol.jce.Action;

public interface ActionListener {

    void onActionSelected(Action action);

    void onClose();
}
