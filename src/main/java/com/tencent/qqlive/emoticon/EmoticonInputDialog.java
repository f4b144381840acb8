/*
 * An EmoticonPanel that hosts an EmoticonInputView in a full-screen Dialog. The constructor
 * inflates the layout, puts the view into delayed-show mode and registers itself as the view's
 * action and visibility listener, so panel clicks come back here. Each click goes to the caller's
 * EmoticonActionListener; a true result, or no listener at all, dismisses the dialog. Touches
 * outside the input area also dismiss it, through the dialog's own outside-touch cancel and
 * through the root layout's check.
 */
package com.tencent.qqlive.emoticon;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.qqlive.ona.protocol.jce.UIStyle;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.tvoem.R;

public class EmoticonInputDialog extends EmoticonPanel implements EmoticonVisibilityListener {

    private Dialog                 dialog;
    EmoticonInputView          inputView;
    private EmoticonActionListener actionListener;
    private Context           context;
    private EmoticonRelativeLayout rootLayout;
    public EmoticonInputDialog(Context context, EmoticonActionListener actionListener) {
        // Mode 0 hides the location and upload bar and the background image.
        this(context, actionListener, 0);
    }

    public EmoticonInputDialog(Context context, EmoticonActionListener actionListener, int mode) {
        this.context = context;
        this.dialog = new Dialog(context, R.style.EmoticonInputDialog);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View dialogView = layoutInflater.inflate(R.layout.emoticon_input_dialog, null);
        dialog.setContentView(dialogView);
        rootLayout = (EmoticonRelativeLayout) dialogView.findViewById(R.id.root_layout);
        this.inputView = (EmoticonInputView) dialogView.findViewById(R.id.emoticon_input_view);
        this.inputView.setPanelMode(mode);
        this.inputView.setUseDelayedShow(true);
        // 根布局绑定到当前面板，点击输入区域之外时隐藏
        rootLayout.bindCallback(this);
        Window win = dialog.getWindow();
        dialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams layoutParams = win.getAttributes();
        // Stretches the window over the whole screen, so the root layout sees touches anywhere,
        // which its outside-touch check relies on.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(layoutParams);
        this.inputView.setActionListener(this);
        this.inputView.setCheckedListener(this);
        this.actionListener = actionListener;
    }

    @Override
    public void show() {
        if (!dialog.isShowing()) {
            // Resetting the toggle to unchecked before showing means each show opens with the
            // keyboard and with the picker hidden.
            inputView.setPanelChecked(false);
            dialog.show();
            // A new dismiss listener is set on every show. It notifies the panel's listener and
            // hides the keyboard.
            dialog.setOnDismissListener(new InputDialogDismissListener(this));
        }
    }

    @Override
    public int getPanelHeight() {
        // Measured from the input view's top to the bottom of the screen. For example, a
        // 1920-pixel screen with the top at 1200 gives 720. Before layout the top is 0, so the
        // result is the full screen height.
        return DisplayUtils.getScreenHeight(context) - inputView.getTop();
    }

    @Override
    public void hide() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public boolean isShowing() {
        return dialog.isShowing();
    }

    @Override
    public void bindEditText(EmoticonEditText editText, TextView tipView, int limit) {
        // Always throws, so this panel works only with its own edit text.
        throw new IllegalStateException("InputDialog暂时无法较好的实现绑定外部的EmoticonEditText，请使用EmoticonInputPupupView");
    }

    @Override
    public EmoticonEditText getEditText() {
        return this.inputView.getEditText();
    }

    @Override
    public Button getSendButton() {
        return this.inputView.getSendButton();
    }

    @Override
    public void clearInput() {
        this.inputView.clearText();

    }

    @Override
    public EmoticonInputView getInputView() {
        return this.inputView;
    }

    @Override
    public void insertText(String value) {
        // The value is used as a local image path; an empty one hides the preview.
        this.inputView.setPreviewImage(value);
    }

    @Override
    public void insertEmoticon(int resid, String text, int color) {
        this.inputView.setLocation(resid, text, color);

    }

    @Override
    public void setStyle(UIStyle style) {
        this.inputView.setSendButtonStyle(style);

    }

    @Override
    public boolean onEmoticonTextClick(View convertView, String text) {
        boolean result = true;
        if (this.actionListener != null) {
            result = this.actionListener.onEmoticonTextClick(convertView, text);
        }
        // A false answer from the caller's listener keeps the dialog open. The same rule holds in
        // the two handlers below.
        if (result) {
            hide();
        }
        return result;
    }

    @Override
    public boolean onEmoticonPanelClick(View convertView) {
        boolean result = true;
        if (this.actionListener != null) {
            result = this.actionListener.onEmoticonPanelClick(convertView);
        }
        if (result) {
            hide();
        }
        return result;
    }

    @Override
    public boolean onDeleteClick(View deleteView) {
        boolean result = true;
        if (this.actionListener != null) {
            result = this.actionListener.onDeleteClick(deleteView);
        }
        if (result) {
            hide();
        }
        return result;
    }


    /** the dialog's own listener until a caller sets another: it logs the emoticon area's changes */
    @Override
    public void onVisibilityChanged(boolean visible) {
        AppLog.debug("EmoticonInputDialog", "emoticon area visible: " + visible);
    }
}
