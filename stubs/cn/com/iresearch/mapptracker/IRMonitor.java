// Stands in for the iResearch audience tracker (cn.com.iresearch), an outside reporting service:
// it keeps the settings and page state, and sends nothing.
package cn.com.iresearch.mapptracker;

import android.content.Context;

public class IRMonitor {
	private static IRMonitor instance;

	private String appKey;
	private boolean debug;
	private IRCallBack callBack;
	private boolean resumed;

	public static synchronized IRMonitor getInstance(Context context) {
		if (instance == null) {
			instance = new IRMonitor();
		}
		return instance;
	}

	public void Init(String appKey, String channel, boolean debug, IRCallBack callBack) {
		this.appKey = appKey;
		this.debug = debug;
		this.callBack = callBack;
	}

	public void onResume() {
		resumed = true;
	}

	public void onPause() {
		resumed = false;
	}
}
