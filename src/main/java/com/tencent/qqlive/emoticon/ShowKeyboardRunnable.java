/*
 * Runnable that makes the input view's edit text focusable and focuses it, then asks the input
 * method manager to show the soft keyboard. Focus comes first because showSoftInput expects the
 * focused view.
 */
package com.tencent.qqlive.emoticon;

class ShowKeyboardRunnable
    implements Runnable
{

    ShowKeyboardRunnable(EmoticonInputView emoticoninputview)
    {
        inputView = emoticoninputview;
    }

    @Override
    public void run()
    {
        inputView.editText.setFocusable(true);
        inputView.editText.setFocusableInTouchMode(true);
        inputView.editText.requestFocus();
        inputView.inputMethodManager.showSoftInput(inputView.editText, 0);
    }

    final EmoticonInputView inputView;
}
