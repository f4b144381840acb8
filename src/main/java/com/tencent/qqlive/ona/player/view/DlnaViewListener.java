package com.tencent.qqlive.ona.player.view;

/**
 * What the projection view tells its controller: the connection's progress and the user's taps
 * on its buttons.
 */
public interface DlnaViewListener {
    void onConnecting();

    void onConnected();

    void onWriteBulletComment();

    void onQuit();

    void onRetry();

    void onChangeDevice();

    void onChangeDefinition();
}
