package com.tencent.qqlive.fancircle.view;

import android.view.View;

/**
 * Send hook whose return value says whether the message was consumed; hosts dismiss themselves
 * when it returns true.
 */
public interface EmoticonSendListener {

	boolean onSendIntercept(View sendBtn, String msg);
}
