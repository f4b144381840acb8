/*
 * Click callbacks whose boolean result EmoticonInputPanel treats as permission to hide itself.
 */
package com.tencent.qqlive.emoticon;

import android.view.View;

public interface EmoticonActionListener
{

    public abstract boolean onDeleteClick(View view);

    public abstract boolean onEmoticonPanelClick(View view);

    public abstract boolean onEmoticonTextClick(View view, String s);
}
