/*
 * A compound input bar made of an EmoticonEditText, a toggle that switches between the soft
 * keyboard and an EmoticonPicker, a send button, and an optional bar with location and picture
 * upload. Checking the toggle hides the keyboard and shows the picker, either at once or through a
 * delayed task. Unchecking it posts the keyboard back and hides the picker, and a touch on the
 * edit text unchecks it. Picker selections are written into the edit text. Clicks on send,
 * location and upload go to the action listener. Owners such as EmoticonInputDialog set the mode,
 * the delayed-show flag and both listeners after construction.
 */
package com.tencent.qqlive.emoticon;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.facebook.drawee.drawable.ScalingUtils;
import com.tencent.qqlive.ona.circle.util.CommonCircleHelper;
import com.tencent.qqlive.ona.protocol.jce.UIStyle;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.tvoem.R;

public class EmoticonInputView extends LinearLayout implements View.OnClickListener, View.OnTouchListener,
        CompoundButton.OnCheckedChangeListener, EmoticonSelectListener {

    private ToggleButton              toggleButton;
    EmoticonEditText                  editText;
    private Button                    sendButton;
    EmoticonPicker                    picker;
    private EmoticonActionListener    listener1;
    /**
     * Told of every toggle change that goes through onCheckedChanged, but not of the same-state
     * path in setPanelChecked.
     */
    private EmoticonVisibilityListener checkedListener;

    private int                       emoticonLimit;
    private View                      uploadLayout;
    private View                      locationLayout;
    private TextView                  locationText;
    private TXImageView               previewImage;
    private View                      barLayout;
    private final int                 defaultLimit = -1;
    private ImageView                 bgImage;
    /**
     * Created along with the view, so it is bound to the Looper of the thread that builds the
     * view; showPanelTask and the layout task run there.
     */
    Handler                           handler      = new Handler();
    private Runnable                  showPanelTask;
    private final int                 showDelayMs  = 500;
    private boolean                   useDelayedShow;
    /**
     * Set when a delayed picker show is requested. While it stays true, each layout pass posts a
     * ResetStateRunnable.
     */
    boolean                           panelPending;
    InputMethodManager                inputMethodManager;
    private TextView                  tipView;

    private boolean                   panelChecked = false;

    public EmoticonInputView(Context context) {
        super(context);
        this.showPanelTask = new ConditionalResetRunnable(this);
        initView(context);
    }

    public EmoticonInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.showPanelTask = new ConditionalResetRunnable(this);
        initView(context);
    }

    public EmoticonInputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.showPanelTask = new ConditionalResetRunnable(this);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        mInflater.inflate(R.layout.emoticon_input_view, this);
        this.inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        picker = (EmoticonPicker) findViewById(R.id.emoticonpicker);
        editText = (EmoticonEditText) findViewById(R.id.emoticon_edittext);

        tipView = (TextView) findViewById(R.id.emoticon_edittext_tips);
        // The tip view is bound to the helper here, so the counter works before any call to
        // bindEditText.
        editText.bindTipView(tipView);

        emoticonLimit = -1;
        sendButton = (Button) findViewById(R.id.emoticon_sendbutton);
        toggleButton = (ToggleButton) findViewById(R.id.emoticon_togglebutton);
        barLayout = (View) findViewById(R.id.layout_bar);
        locationLayout = findViewById(R.id.layout_location);
        locationText = (TextView) findViewById(R.id.location_tv);
        uploadLayout = findViewById(R.id.layout_upload_pic);
        previewImage = (TXImageView) findViewById(R.id.pre_image);
        bgImage = (ImageView) findViewById(R.id.bg_big);

        // The background image may be absent from the layout. A failure while loading its drawable
        // is ignored.
        if (bgImage != null) {
            try {
                bgImage.setImageResource(R.drawable.background_white_pic);
            }
            catch (Throwable e) {

            }
        }

        sendButton.setOnClickListener(this);
        locationLayout.setOnClickListener(this);
        uploadLayout.setOnClickListener(this);
        toggleButton.setOnCheckedChangeListener(this);
        editText.setOnTouchListener(this);
        picker.setListener(this);
        picker.hidePicker();
        this.useDelayedShow = false;
        this.panelPending = false;
    }

    public void setPanelMode(int mode) {
        // The preview always starts hidden, and setPreviewImage shows it again. Mode 1 shows the
        // bar and the background image; any other value hides both. The toggle is visible either
        // way.
        previewImage.setVisibility(View.GONE);
        // 根据款式就决定所有的一切是否显示啦
        if (mode == 1) {
            toggleButton.setVisibility(View.VISIBLE);
            barLayout.setVisibility(View.VISIBLE);
            bgImage.setVisibility(View.VISIBLE);
        }
        else {
            toggleButton.setVisibility(View.VISIBLE);
            barLayout.setVisibility(View.GONE);
            bgImage.setVisibility(View.GONE);

        }
    }

    public void setPreviewImage(String path) {
        if (TextUtils.isEmpty(path)) {
            previewImage.setVisibility(View.GONE);
        }
        else {
            previewImage.setVisibility(View.VISIBLE);
            // The path gets a file prefix before it is loaded and is scaled with centre crop.
            previewImage.setImageUrl(CommonCircleHelper.addFilePrefix(path), ScalingUtils.ScaleType.CENTER_CROP,R.raw.defaultteam,true);
        }
    }

    public void setLocation(int resId, String location, int color) {
        // A non-empty location is shown with the caller's icon and colour. A null or empty one
        // restores the default icon, the prompt string and black text.
        if (!TextUtils.isEmpty(location)) {
            Drawable drawable = getResources().getDrawable(resId);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            locationText.setCompoundDrawables(drawable, null, null, null);
            locationText.setText(location);
            locationText.setTextColor(color);
        }
        else {
            Drawable drawable = getResources().getDrawable(R.drawable.icon_location);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            locationText.setCompoundDrawables(drawable, null, null, null);
            locationText.setText(R.string.get_location);
            locationText.setTextColor(Color.BLACK);
        }

    }

    public void setSendButtonStyle(UIStyle style) {
        // A missing style or font colour leaves the button unchanged. The colour string goes to
        // Color.parseColor, which throws IllegalArgumentException if it cannot be parsed.
        if (style == null || TextUtils.isEmpty(style.fontColor)) {
            return;
        }

        GradientDrawable pressDrawable = new GradientDrawable();
        pressDrawable.setCornerRadius(10);
        pressDrawable.setColor(Color.parseColor(style.fontColor));
        sendButton.setBackgroundDrawable(pressDrawable);
    }

    public void setEmoticonLimit(int limit) {
        this.emoticonLimit = limit;
        this.editText.setEmoticonLimit(this.emoticonLimit);
    }

    public void setUseDelayedShow(boolean useDelayedShow) {
        this.useDelayedShow = useDelayedShow;
    }

    public EmoticonEditText getEditText() {
        return this.editText;
    }

    public Button getSendButton() {
        return this.sendButton;
    }

    public void postShowInput() {
        // Posted, so it runs on a later pass of the UI queue after the current event finishes.
        editText.post(new ShowKeyboardRunnable(this));
    }

    public void hideInput() {
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public void setActionListener(EmoticonActionListener listener) {
        this.listener1 = listener;
    }

    public void clearText() {
        editText.setEmoticonText("");
    }

    public void bindEditText(EmoticonEditText editText, TextView tipView, int limit) {
        // Switching to an external edit text hides the built-in one and the send button. Passing
        // null or the same view keeps the current edit text.
        if (this.editText != editText && editText != null) {
            this.editText.setVisibility(View.GONE);
            this.sendButton.setVisibility(View.GONE);
            this.editText = editText;
        }

        // The tip view is replaced only when one is already held, and the old one is hidden first.
        if (this.tipView != null) {
            this.tipView.setVisibility(View.GONE);
            this.tipView = tipView;
        }

        emoticonLimit = limit;
        // The tip view and the limit are applied to whichever edit text is now current.
        this.editText.bindTipView(this.tipView);
        this.editText.setEmoticonLimit(this.emoticonLimit);
    }

    public void setPanelChecked(boolean isChecked) {
        // 如果和当前状态相同就不会触发回调， 所以进行一下判断
        if (toggleButton.isChecked() == isChecked) {
            // When the state is the same, the show or hide work runs directly, as onCheckedChanged
            // would run it. panelChecked and checkedListener are left untouched on this path.
            if (isChecked) {
                hideInput();
                if (this.useDelayedShow) {
                    showPanelNow();
                }
                else {
                    picker.showPicker();
                }
            }
            else {
                postShowInput();
                picker.hidePicker();
            }

        }
        else {
            // When the state differs, setChecked fires onCheckedChanged, which does the work and
            // notifies checkedListener.
            toggleButton.setChecked(isChecked);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        panelChecked = isChecked;
        if (buttonView == toggleButton) {
            if (isChecked) {
                // The keyboard goes down before the picker goes up. With delayed show the picker
                // is not shown here; instead showPanelNow marks it pending and posts showPanelTask
                // 500 ms later.
                hideInput();
                if (this.useDelayedShow) {
                    showPanelNow();
                }
                else {
                    picker.showPicker();
                }
            }
            else {
                postShowInput();
                picker.hidePicker();
            }

            if (this.checkedListener != null) {
                this.checkedListener.onVisibilityChanged(isChecked);
            }

        }


    }

    @Override
    public void onEmoticonSelected(EmoticonItem emoticon, boolean isDelete) {
        // 删除表情的处理
        if (isDelete) {
            // Delete removes one character before the cursor; for example, a cursor at 5 removes
            // 4..5. A cursor at 0, or -1 with no selection, deletes nothing.
            int selectionStart = editText.getSelectionStart();
            if (selectionStart > 0) {
                editText.getText().delete(selectionStart - 1, selectionStart);
            }

        }
        else {
            editText.getHelper().insertEmoticon(emoticon.text, emoticon.type);
        }
    }

    @Override
    public void onClick(View v) {
        if (listener1 != null) {
            switch (v.getId()) {

                case R.id.layout_location:
                    // 表情面板获取地理位置
                    listener1.onEmoticonPanelClick(v);
                    break;

                case R.id.layout_upload_pic:
                    // The upload row is reported through onDeleteClick.
                    listener1.onDeleteClick(v);
                    break;

                case R.id.emoticon_sendbutton:
                    // 从view角度发送的点击
                    listener1.onEmoticonTextClick(v, editText.toString());
                    break;
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A tap on the edit text while the picker is checked unchecks the toggle, which brings the
        // keyboard back. Returning false lets the edit text still get the touch.
        if (v == editText) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (toggleButton.isChecked()) {
                    toggleButton.setChecked(false);
                }
            }
        }
        return false;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Acts only in delayed-show mode while a show is pending; each layout pass then posts a
        // ResetStateRunnable to the handler.
        if (this.useDelayedShow) {
            if (this.panelPending) {
                handler.post(new ResetStateRunnable(this));
            }
        }
    }

    private void showPanelNow() {
        this.panelPending = true;
        postShowPanel();
    }

    private void postShowPanel() {
        this.handler.postDelayed(showPanelTask, this.showDelayMs);
    }

    public void setCheckedListener(EmoticonVisibilityListener listener2) {
        this.checkedListener = listener2;
    }

}
