/*
 * Runnable that shows the input view's picker only while its panelPending flag is set, clearing
 * the flag first so a repeated run does nothing.
 */
package com.tencent.qqlive.emoticon;

class ConditionalResetRunnable
    implements Runnable
{

    ConditionalResetRunnable(EmoticonInputView emoticoninputview)
    {
        inputView = emoticoninputview;
    }

    @Override
    public void run()
    {
        if(inputView.panelPending)
        {
            inputView.panelPending = false;
            inputView.picker.showPicker();
        }
    }

    final EmoticonInputView inputView;
}
