/*
 * bindCallback captures the panel and reads its input view and edit text once. dispatchTouchEvent
 * then tests each touch-down against the on-screen areas of those two views.
 */
package com.tencent.qqlive.emoticon;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 当触摸事件落在editText和inputView之外时，隐藏表情输入面板
 */
public class EmoticonRelativeLayout extends RelativeLayout {

    private EmoticonPanel            inputCallback;
    private EmoticonInputView        inputView;
    int[]                       editLocation  = new int[2];
    int[]                       inputLocation = new int[2];
    private Rect                editRect      = new Rect();
    private Rect                inputRect     = new Rect();

    private int                 touchX        = 0;
    private int                 touchY        = 0;
    private int                 pendingTouch  = 0;
    private Context             context;
    private EmoticonEditText     editText;

    public EmoticonRelativeLayout(Context context) {
        super(context);
        this.context = context;

    }

    public EmoticonRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

    }

    public EmoticonRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // Only ACTION_DOWN is tested, and nothing happens before bindCallback. The event is always
        // passed on, so children still receive it.
        if (e.getAction() == MotionEvent.ACTION_DOWN && inputCallback != null) {
            if (inputView != null && editText != null) {
                // Raw coordinates are relative to the screen, matching getLocationOnScreen.
                touchX = (int) e.getRawX();
                touchY = (int) e.getRawY();
                boolean isTouchOutside = true;
                // Each area is the view's screen origin extended by the right and bottom of its
                // visible rect. Example: an edit text at (100, 800) with a visible right of 600
                // and bottom of 120 covers x 100..700 and y 800..920, edges included.
                editText.getLocalVisibleRect(editRect);
                editText.getLocationOnScreen(editLocation);
                inputView.getLocalVisibleRect(inputRect);
                inputView.getLocationOnScreen(inputLocation);

                if (editLocation[0] <= touchX && touchX <= editLocation[0] + editRect.right && editLocation[1] <= touchY
                        && touchY <= editLocation[1] + editRect.bottom) {
                    isTouchOutside = false;
                }

                if (inputLocation[0] <= touchX && touchX <= inputLocation[0] + inputRect.right && inputLocation[1] <= touchY
                        && touchY <= inputLocation[1] + inputRect.bottom) {
                    isTouchOutside = false;
                }

                // A touch inside either view keeps the panel. Otherwise the panel is hidden, but
                // only if it is showing.
                if (isTouchOutside && inputCallback.isShowing()) {
                    inputCallback.hide();
                }
            }
        }
        return super.dispatchTouchEvent(e);

    }


    public void bindCallback(EmoticonPanel callback) {
        this.inputCallback = callback;
        // Both views are read from the panel now, so the panel must already have its input view
        // when this is called.
        this.inputView = callback.getInputView();
        this.editText = callback.getEditText();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

    }


}
