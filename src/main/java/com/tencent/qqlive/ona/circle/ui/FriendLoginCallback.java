package com.tencent.qqlive.ona.circle.ui;

public interface FriendLoginCallback {
    public void onRequestRefresh();
    public void onCountChanged(int total);
}
