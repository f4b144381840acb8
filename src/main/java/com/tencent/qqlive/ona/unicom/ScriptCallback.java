/*
 * Sends a number lookup result back to a page function named in the JSON given to
 * UnicomBridge.getRemoteUserMob, as a javascript: call with the error code and quoted result.
 */
package com.tencent.qqlive.ona.unicom;

class ScriptCallback implements OnDataListener<String> {

	final UnicomBridge bridge;

	final String callbackName;

	@Override
	public void onData(int errorCode, String result) {
		// 转义结果，避免破坏脚本中的字符串字面量
		String escaped = String.valueOf(result).replace("\\", "\\\\").replace("'", "\\'");
		// The result sits inside single quotes, which is why quotes and backslashes were escaped
		// first; setListener must have run or bridge.listener is null.
		String script = "javascript:" + callbackName
				+ "(" + errorCode
				+ ",'" + escaped
				+ "')";
		bridge.listener.executeScript(script);
	}

	ScriptCallback(UnicomBridge bridge, String name) {
		this.bridge = bridge;
		this.callbackName = name;
	}

}
