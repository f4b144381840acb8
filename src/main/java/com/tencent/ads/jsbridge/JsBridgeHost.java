/*
 * Callbacks a MraidJsBridge needs from its owner: the user key returned to the page, the Activity
 * for login and share calls, and share status reports.
 */
package com.tencent.ads.jsbridge;

import android.app.Activity;

import com.tencent.ads.view.AdServiceListener.ShareAction;
import com.tencent.ads.view.AdServiceListener.ShareItem;

/**
 * 作为{@link MraidJsBridge}的辅助接口，封装与MraidJsBridge交互的方法。
 *
 */
public interface JsBridgeHost {
    
    /**
     * 获取用户key
     */
    public String getUserKey();
    
    /**
     * 回调进行的分享状态，返回给调用者。
     * 
     */
    public void callbackShareStatus(ShareAction action, ShareItem shareTarget);
    
    public Activity getActivity();

}
