package com.tencent.qqlive.ona.photo.widget;

public interface GridSelectListener extends GestureSelectListener {
}
