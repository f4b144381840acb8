/*
 * Runs the javascript: call strings that the bridge's callbacks build, inside the page.
 */
package com.tencent.qqlive.ona.unicom;

public interface ScriptExecutor {
	void executeScript(String script);
}
