/*
 * Callback that EmoticonInputPanel.hide invokes after the input view is hidden.
 */
package com.tencent.qqlive.emoticon;

public interface PanelDismissListener
{

    public abstract void onDismiss();
}
