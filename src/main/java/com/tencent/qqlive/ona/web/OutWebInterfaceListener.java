/*
 * Callbacks WebAppInterface invokes for the out-web screen: running JavaScript after a login,
 * updating share info and mode, showing share UI, passing values through, and browser-install or
 * guide actions.
 */
package com.tencent.qqlive.ona.web;

public interface OutWebInterfaceListener {
	public void executeJs(String jsString);
	
	public void updateShareInfo(String shareTitle, String shareImageURL,String shareURL);

	public void shareContent(String string, String shareTitle,String viewId, String extractUrl);

	public void setShareMode(int isShare);

	public void notifyTransValue(int set_property_type, String nm, int tx,String value);

	public void showShareNotifyBar(int showNotifyBar, int isColseWeb);

	public void installMtt();

	public void skipGuide();

	public void showShareDlg();
}
