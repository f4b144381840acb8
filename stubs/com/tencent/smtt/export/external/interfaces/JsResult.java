// Stand-in for the X5 browser core's dialog result (com.tencent.smtt.export.external.interfaces.JsResult):
// answers the page through Android's own JsResult.
package com.tencent.smtt.export.external.interfaces;

public class JsResult {
	private final android.webkit.JsResult result;

	public JsResult(android.webkit.JsResult result) {
		this.result = result;
	}

	public void confirm() {
		result.confirm();
	}

	public void cancel() {
		result.cancel();
	}
}
