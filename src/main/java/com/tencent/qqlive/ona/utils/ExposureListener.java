/*
 * Single-method listener for list exposure notifications from a page.
 */
package com.tencent.qqlive.ona.utils;

import java.util.ArrayList;

public interface ExposureListener {
    /**
     * 获取该页面在一屏中显示的数据在list中的位置
     */
    void onListItemsExposure(ArrayList<Integer> items);
}
