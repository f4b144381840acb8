// Stands in for the iResearch audience tracker's send callback (cn.com.iresearch), an outside
// reporting service.
package cn.com.iresearch.mapptracker;

public interface IRCallBack {
	void preSend();

	void sendSuccess();

	void sendFail(String failMsg);
}
