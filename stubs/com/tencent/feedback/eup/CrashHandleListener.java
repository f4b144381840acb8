// Stands in for the crash report SDK's crash callbacks (com.tencent.feedback), an outside
// reporting service.
package com.tencent.feedback.eup;

public interface CrashHandleListener {
	void onCrashHandleStart(boolean nativeCrashed);

	boolean onCrashHandleEnd(boolean nativeCrashed);

	String getCrashExtraMessage(boolean nativeCrashed, String eventName, String exceptionName, String info, int requestId,
			long occurredTime);

	boolean onCrashSaving(boolean nativeCrashed, String eventName, String exceptionName, String info, int requestId,
			long occurredTime, String extendData, String errorUrl, String logSnippet);

	byte[] getCrashExtraData(boolean nativeCrashed, String eventName, String exceptionName, String info, int requestId,
			long occurredTime);
}
