package com.tencent.qqlive.ona.share;

/**
 * ShareSessionManager calls these only while a share is pending and before reset(), so shareType is
 * never -1 here.
 */
public interface ShareListener
{
	void onShareSuccess(int shareType, ShareData shareData, ShareUIData uiData);
	void onShareFailed(int errorCode, int shareType, ShareData shareData, ShareUIData uiData);
	void onShareCanceled(int shareType, ShareData shareData, ShareUIData uiData);
	void onAuthenticationFailed(int errorCode, int shareType, ShareData shareData, ShareUIData uiData);
	void onLoginCanceled(int shareType, ShareData shareData, ShareUIData uiData);
	void onLoginFailed(int errorCode, int shareType, ShareData shareData, ShareUIData uiData);
}
