package com.tencent.qqlive.oem.localvideo.adapter;

import com.tencent.qqlive.oem.model.VideoInfo;

/**
 * 条目选择事件回调接口
 *
 */
public interface SelectionListener {
    /**
     * 选择条目事件回调
     *
     * @param video   选中的条目
     * @param count   选中数目
     * @param checked 是否选中
     */
    void onSelectionChanged(VideoInfo video, int count, boolean checked);

    /**
     * 删除条目完成回调
     */
    void onSelectionReset();
}
