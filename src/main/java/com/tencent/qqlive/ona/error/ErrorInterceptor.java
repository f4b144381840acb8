package com.tencent.qqlive.ona.error;

import java.util.List;

/**
 * Listener that may veto showing an error.
 */
public interface ErrorInterceptor extends ErrorListener {
    /**
     *
     * @param errorShown 当前已显示的错误信息
     * @param info 要显示的错误信息
     * @return 设置为true，表示不做显示，会直接返回detail信息。
     */
    boolean interceptError(List<ErrorShowInfo> errorShown, ErrorShowInfo info);
}
