/*
 * Supplies the current page URL that WebAppInterface checks against trusted hosts.
 */
package com.tencent.qqlive.ona.web;

public interface CurrentUrlProvider {

	public String getCurrentUrl();
}
