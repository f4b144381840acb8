/*
 * Abstract emoticon panel that also receives emoticon click callbacks. It holds the container view
 * and dismiss listener that subclasses use. Showing, hiding, binding an edit text and inserting
 * content are all left to subclasses.
 */
package com.tencent.qqlive.emoticon;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.qqlive.ona.protocol.jce.UIStyle;

public abstract class EmoticonPanel
    implements EmoticonActionListener
{

    public EmoticonPanel()
    {
    }

    public void setListener(PanelDismissListener paneldismisslistener)
    {
        listener = paneldismisslistener;
    }

    /**
     * Panels that don't override this report a height of 0.
     */
    public int getPanelHeight()
    {
        return 0;
    }

    public abstract void show();
    public abstract void hide();
    public abstract boolean isShowing();
    public abstract void bindEditText(EmoticonEditText emoticonedittext, TextView textview, int limit);
    public abstract EmoticonEditText getEditText();
    public abstract Button getSendButton();
    public abstract void clearInput();
    public abstract EmoticonInputView getInputView();
    public abstract void setStyle(UIStyle uistyle);
    public abstract void insertEmoticon(int resId, String location, int color);
    public abstract void insertText(String s);
    /**
     * EmoticonInputPanel.show adds its input view to this container, which must be a ViewGroup set
     * before show.
     */
    public void setContentView(View view)
    {
        contentView = view;
    }

    protected View contentView;
    /**
     * EmoticonInputPanel.hide calls onDismiss on this when it is non-null.
     */
    protected PanelDismissListener listener;
}
