// Stand-in for the X5 browser core's prompt result
// (com.tencent.smtt.export.external.interfaces.JsPromptResult): the value goes back to the page
// through Android's own JsPromptResult.
package com.tencent.smtt.export.external.interfaces;

public class JsPromptResult extends JsResult {
	private final android.webkit.JsPromptResult result;

	public JsPromptResult(android.webkit.JsPromptResult result) {
		super(result);
		this.result = result;
	}

	public void confirm(String value) {
		result.confirm(value);
	}
}
