/*
 * Single-method callback with no arguments; BindTvCallback invokes it after connecting a newly
 * bound TV when the list was opened with fromType 0.
 */
package com.tencent.qqlive.dlna;

public interface DlnaEventListener {
	void onEvent();
}
