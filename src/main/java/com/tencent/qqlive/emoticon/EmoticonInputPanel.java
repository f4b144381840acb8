/*
 * Wraps one EmoticonInputView as an EmoticonPanel. show attaches the view to the content view at
 * most once, brings it to the front and marks the panel visible. hide closes the input, hides the
 * view and notifies the dismiss listener. Most other methods forward to the input view. Clicks
 * from the input view come back through the EmoticonActionListener methods, which consult an
 * optional external listener and hide the panel when it returns true or when none is set.
 */
package com.tencent.qqlive.emoticon;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.qqlive.ona.protocol.jce.UIStyle;
import com.tencent.qqlive.ona.view.heightanim.LoadingIndicator;

public class EmoticonInputPanel extends EmoticonPanel
{

    public EmoticonInputPanel(Context context)
    {
        this(context, null);
    }

    /**
     * The panel registers itself as the input view's action listener, so clicks pass through this
     * class's on*Click methods before reaching emoticonactionlistener, which may be null.
     */
    public EmoticonInputPanel(Context context, EmoticonActionListener emoticonactionlistener)
    {
        inputView = new EmoticonInputView(context);
        inputView.setUseDelayedShow(true);
        inputView.setActionListener(this);
        actionListener = emoticonactionlistener;
        visible = false;
    }

    @Override
    public void show()
    {
        LoadingIndicator.show();
        // A contentView that is null or not a ViewGroup is skipped, so the input view is attached
        // only if setContentView got a ViewGroup earlier.
        if(contentView instanceof ViewGroup)
        {
            ViewGroup viewgroup = (ViewGroup)contentView;
            boolean flag = false;
            // Checks direct children by identity, so repeated show calls never add the view twice.
            for(int i = 0; i < viewgroup.getChildCount(); i++)
            {
                if(viewgroup.getChildAt(i) == inputView)
                {
                    flag = true;
                    break;
                }
            }
            // Attach the input view only if it is not a child yet
            if(!flag)
                viewgroup.addView(inputView);
        }
        inputView.setPanelChecked(false);
        // Raises the view above its siblings in the container so it is drawn on top.
        inputView.bringToFront();
        inputView.setVisibility(View.VISIBLE);
        visible = true;
    }

    @Override
    public void hide()
    {
        // The dismiss listener is told only after the view is gone. visible is cleared last, so
        // isShowing still reports true inside onDismiss.
        LoadingIndicator.hide();
        inputView.hideInput();
        inputView.setVisibility(View.GONE);
        if(listener != null)
            listener.onDismiss();
        visible = false;
    }

    @Override
    public boolean isShowing()
    {
        return visible;
    }

    @Override
    public void bindEditText(EmoticonEditText emoticonedittext, TextView textview, int limit)
    {
        // Hooks the edit text back to this panel before the input view binds it with the counter
        // view and limit.
        emoticonedittext.bindCallback(this);
        inputView.bindEditText(emoticonedittext, textview, limit);
    }

    @Override
    public EmoticonEditText getEditText()
    {
        return inputView.getEditText();
    }

    @Override
    public Button getSendButton()
    {
        return inputView.getSendButton();
    }

    @Override
    public void clearInput()
    {
        inputView.clearText();
    }

    @Override
    public EmoticonInputView getInputView()
    {
        return inputView;
    }

    @Override
    public void insertText(String s)
    {
        inputView.setPreviewImage(s);
    }

    @Override
    public void insertEmoticon(int resId, String location, int color)
    {
        inputView.setLocation(resId, location, color);
    }

    @Override
    public void setStyle(UIStyle uistyle)
    {
        inputView.setSendButtonStyle(uistyle);
    }

    @Override
    public boolean onEmoticonTextClick(View view, String s)
    {
        // With no external listener the result defaults to true and the panel hides, while a
        // listener returning false keeps it open. The other two click handlers follow the same
        // rule.
        boolean flag = true;
        if(actionListener != null)
            flag = actionListener.onEmoticonTextClick(view, s);
        if(flag)
            hide();
        return flag;
    }

    @Override
    public boolean onEmoticonPanelClick(View view)
    {
        boolean flag = true;
        if(actionListener != null)
            flag = actionListener.onEmoticonPanelClick(view);
        if(flag)
            hide();
        return flag;
    }

    @Override
    public boolean onDeleteClick(View view)
    {
        boolean flag = true;
        if(actionListener != null)
            flag = actionListener.onDeleteClick(view);
        if(flag)
            hide();
        return flag;
    }

    private EmoticonInputView inputView;
    private EmoticonActionListener actionListener;
    private boolean visible;
}
