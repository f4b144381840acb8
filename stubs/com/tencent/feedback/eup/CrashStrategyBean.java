// Stands in for the crash report SDK's settings (com.tencent.feedback), an outside reporting
// service.
package com.tencent.feedback.eup;

public class CrashStrategyBean {
	private boolean merged;
	private boolean openANR;
	private int maxLogRow;

	public void setMerged(boolean merged) {
		this.merged = merged;
	}

	public void setOpenANR(boolean openANR) {
		this.openANR = openANR;
	}

	public void setMaxLogRow(int maxLogRow) {
		this.maxLogRow = maxLogRow;
	}
}
