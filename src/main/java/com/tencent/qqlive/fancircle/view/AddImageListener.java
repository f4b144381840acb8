package com.tencent.qqlive.fancircle.view;

/**
 * leftPicNum is 6 minus the selected count; for example, 2 selected gives 4.
 */
public interface AddImageListener {
    /**
     * 添加图片触发器，监听即可
     * @param leftPicNum 剩余可用图片个数（超过这个值就限制了）
     */
    void onAddRequested(int leftPicNum);
}
