/*
 * Runnable that clears the input view's panelPending flag and shows its picker without checking
 * the flag, unlike ConditionalResetRunnable.
 */
package com.tencent.qqlive.emoticon;

class ResetStateRunnable
    implements Runnable
{

    ResetStateRunnable(EmoticonInputView emoticoninputview)
    {
        inputView = emoticoninputview;
    }

    @Override
    public void run()
    {
        inputView.panelPending = false;
        inputView.picker.showPicker();
    }

    final EmoticonInputView inputView;
}
