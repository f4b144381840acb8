/*
 * Hook that the input hosts call once their input UI has been dismissed.
 */
package com.tencent.qqlive.fancircle.view;

public interface DismissCallback {

	void onDismissed();
}
