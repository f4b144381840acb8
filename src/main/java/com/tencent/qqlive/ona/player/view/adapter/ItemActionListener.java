package com.tencent.qqlive.ona.player.view.adapter;

import android.view.View;

/**
 * SelectClickListener and ActionClickListener both report through this one callback.
 */
public interface ItemActionListener {

    /**
     * 条目的点击事件报告
     *
     * @param item 被 click 的条目
     * @param view 被 click 的View
     * @param position 条目的位置
     */
    void onItemAction(Object item, View view, int position);

}
