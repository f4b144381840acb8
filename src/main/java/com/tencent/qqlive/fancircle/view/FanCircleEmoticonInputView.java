/*
 * Input bar that combines an EmoticonEditText, a send button, an emoticon toggle and an image
 * toggle with an EmoticonPicker and an UploadImagePanel. Clicks on the toggles switch between the
 * soft keyboard, the emoticon picker and the upload panel. Checking one toggle unchecks the other,
 * and opening a panel hides the keyboard first, then defers the panel work by 300ms through
 * runnables that hold this view. Selected emoticons are inserted through the edit text's watcher.
 * The send button passes the edit text's pattern-form text to an EmoticonSendListener.
 */
package com.tencent.qqlive.fancircle.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.tencent.qqlive.emoticon.EmoticonItem;
import com.tencent.qqlive.emoticon.EmoticonPicker;
import com.tencent.qqlive.emoticon.EmoticonSelectListener;
import com.tencent.qqlive.fancircle.image.util.ImageFetcher;
import com.tencent.tvoem.R;

/**
 * 通用的表情输入面板，包括输入框、发送按钮、表情选择面板和底部的"上传图片"浮层
 */
public class FanCircleEmoticonInputView extends LinearLayout implements
		View.OnClickListener, View.OnTouchListener,
		CompoundButton.OnCheckedChangeListener, EmoticonSelectListener {

	public static int STATE_HIDDEN = 1;
	public static int STATE_PENDING = 2;
	public static int STATE_SHOWN = 3;

	EmoticonPicker emoticonPicker;
	EmoticonEditText editText;
	private int emoticonIndex;
	private Button sendButton;
	private ToggleButton emoticonToggle;
	private ToggleButton imageToggle;
	private TextView tipsView;

	InputMethodManager inputMethodManager;

	private boolean autoShow;
	/**
	 * Set by showEmoticonPanel. While both this and autoShow are true, every layout pass posts a
	 * ClosePanelRunnable.
	 */
	boolean showRequested;
	boolean panelPending;

	private EmoticonSendListener sendListener; // 文本和图片的发送监听
	private AddImageListener uploadListener; // 添加图片按钮的监听回调

	UploadImagePanel uploadPanel; // 底部显示的"添加图片"浮层

	private final int unsetValue = -1;
	Handler handler = new Handler();
	private final int animDelay = 300;
	private boolean imageUploadEnabled = false; // 是否使用"上传图片"功能
	private boolean autoHideKeyboard = true;

	/**
	 * Becomes STATE_PENDING in scheduleShowPanel.
	 */
	int inputState = STATE_HIDDEN;

	public FanCircleEmoticonInputView(Context context, AttributeSet attr) {
		super(context, attr);
		initView(context);
	}

	public FanCircleEmoticonInputView(Context context) {
		super(context);
		initView(context);
	}

	public FanCircleEmoticonInputView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.fancircle_emoticon_input_view,
				this);
		inputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		emoticonPicker = (EmoticonPicker) view
				.findViewById(R.id.emoticonpicker);
		editText = (EmoticonEditText) view
				.findViewById(R.id.emoticon_edittext);
		tipsView = (TextView) view.findViewById(R.id.emoticon_edittext_tips);
		// The tips view becomes the watcher's counter view.
		editText.setTipsView(tipsView);
		// Stays -1 until bindEditText supplies a page index.
		emoticonIndex = unsetValue;
		sendButton = (Button) view.findViewById(R.id.emoticon_sendbutton);
		editText.setOnTouchListener(this);
		emoticonPicker.setListener(this);
		emoticonPicker.hidePicker();

		autoShow = false;
		showRequested = false;

		uploadPanel = (UploadImagePanel) view
				.findViewById(R.id.upload_img_panel);
		uploadPanel.setVisibility(View.VISIBLE);
		uploadPanel.hidePanel();
		sendButton.setOnClickListener(this);
		emoticonToggle = (ToggleButton) view
				.findViewById(R.id.emoticon_togglebutton);
		emoticonToggle.setOnCheckedChangeListener(this);
		emoticonToggle.setOnClickListener(this);

		imageToggle = (ToggleButton) view
				.findViewById(R.id.upload_img_button);
		imageToggle.setOnCheckedChangeListener(this);
		imageToggle.setOnClickListener(this);
	}

	public void setEmoticonBackground() {
		emoticonToggle.setBackgroundResource(R.drawable.fancircle_emotion_bt);
	}

	public void setAutoShow(boolean autoShow) {
		this.autoShow = autoShow;
	}

	public EmoticonEditText getEditText() {
		return editText;
	}

	public void hideEmoticonPanel() {
		emoticonPicker.hidePicker();
		uploadPanel.hidePanel();
		// The focus runnable is posted to the edit text, so it runs after the current event has
		// finished.
		editText.post(new FocusInputRunnable(this));
	}

	public void hideKeyboard() {
		inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	public void setSendListener(EmoticonSendListener listener) {
		sendListener = listener;
	}

	public void bindEditText(EmoticonEditText editText, TextView tipsView,
			int emoticonIndex) {

		// Switches to an external edit text only when the argument is non-null and different from
		// the current one; the built-in edit text and send button are then hidden. The external
		// edit text does not get this view as its touch listener.
		if (this.editText != editText && editText != null) {
			this.editText.setVisibility(View.GONE);
			sendButton.setVisibility(View.GONE);
			this.editText = editText;
		}
		// The tips view is replaced only while the current one is non-null, and the index and tips
		// view are then pushed to whichever edit text is active.
		if (this.tipsView != null) {
			this.tipsView.setVisibility(View.GONE);
			this.tipsView = tipsView;
		}
		this.emoticonIndex = emoticonIndex;
		this.editText.setTipsView(this.tipsView);
		this.editText.setEmoticonPage(this.emoticonIndex);
	}

	public void setEmoticonChecked(boolean checked) {
		// When the toggle already matches, the panels are updated directly: checked hides the
		// keyboard and shows the picker (deferred if autoShow is set), and unchecked closes both
		// panels. When the toggle differs, only the button flips, because onCheckedChanged is
		// empty; checking it that way opens nothing.
		if (emoticonToggle.isChecked() == checked) {
			if (checked) {
				hideKeyboard();
				if (autoShow) {
					showEmoticonPanel();
				} else {
					emoticonPicker.showPicker();
					uploadPanel.hidePanel();
				}
			} else {
				hideEmoticonPanel();
				emoticonPicker.hidePicker();
				uploadPanel.hidePanel();
			}
		} else {
			emoticonToggle.setChecked(checked);
			if (!checked) {
				emoticonPicker.hidePicker();
				uploadPanel.hidePanel();
			}
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

	}

	/**
	 * @item 被选择的表情项目
	 * @isDelete 本次操作是否是删除表情
	 * 
	 *           */
	@Override
	public void onEmoticonSelected(EmoticonItem item, boolean isDelete) {
		if (isDelete) {
			int index = editText.getSelectionStart();
			if (index > 0) {
				// Delete removes the single character before the cursor and does nothing when the
				// cursor is at 0.
				editText.getText().delete(index - 1, index);
			}
		} else {
			editText.getEmoticonPicker().insertEmoticon(item.text, item.type);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == sendButton)
		{
			// The send button is tagged with whether image upload is enabled. The text sent is the
			// pattern form from EmoticonEditText.toString().
			if (sendListener != null) {
				// The tag is a Boolean telling the listener whether image upload is enabled.
				v.setTag(imageUploadEnabled);
			}
			if (sendListener != null) {
				sendListener.onSendIntercept(v, editText.toString());
			}
		}
		else if (v == emoticonToggle) {
			// A ToggleButton has already flipped its checked state when onClick runs, so isChecked
			// is the new state.
			if (emoticonToggle.isChecked()) {
				showEmoticonPanel();
				emoticonToggle.setChecked(true);
				imageToggle.setChecked(false);
			} else {
				hideEmoticonPanel();
				imageToggle.setChecked(false);
				emoticonToggle.setChecked(false);
			}
		} else if (v == imageToggle) {
			if (imageToggle.isChecked()) 
			{
				if (uploadListener != null) {
					// An add request goes out only with a listener set and a remaining count above
					// 0. The keyboard hide and the delayed runnable run either way.
					if (uploadPanel.getRemainingCount() > 0) {
						uploadListener.onAddRequested(uploadPanel
								.getRemainingCount());
					}
				}
					hideKeyboard();
					postDelayed(new HidePanelRunnable(this), 300L);
					boolean saveState = imageToggle.isChecked();
					imageToggle.setChecked(saveState);
					// Inside this branch the image toggle is checked, so the emoticon toggle is
					// unchecked.
					if (saveState){
						emoticonToggle.setChecked(false);
					}
			}else{
				hideEmoticonPanel();
				imageToggle.setChecked(false);
				emoticonToggle.setChecked(false);
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Tapping the edit text while a panel is open closes the panel and both toggles. Returning
		// false lets the EditText handle the touch itself.
		if ((v == editText) && (event.getAction() == MotionEvent.ACTION_UP)) {
			if (emoticonToggle.isChecked() || imageToggle.isChecked()) {
				hideEmoticonPanel();
				imageToggle.setChecked(false);
				emoticonToggle.setChecked(false);
			}
		}
		return false;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (autoShow && showRequested) {
			// showRequested is not cleared here, so each layout pass while it is set posts another
			// runnable.
			handler.post(new ClosePanelRunnable(this));
		}
	}

	private void showEmoticonPanel() {
		showRequested = true;
		scheduleShowPanel();
	}

	/**
	 * Created once per instance, so every scheduled show posts the same Runnable.
	 */
	private Runnable showPanelTask = new ResetPanelStateRunnable(this);
	private Runnable showKeyboardTask = new ConditionalHideRunnable(this);

	private void scheduleShowPanel() {
		// The keyboard hide is requested before the panel task, which runs 300ms later.
		inputState = STATE_PENDING;
		hideKeyboard();
		postDelayed(showPanelTask, 300L);
	}

	/**
	 * 设置是否使用底部的"上传图片"浮层
	 */

	public void setImageUploadEnabled(boolean imageUploadEnabled) {
		if (imageUploadEnabled) {
			this.imageUploadEnabled = true;
			imageToggle.setVisibility(View.VISIBLE);
		} else {
			this.imageUploadEnabled = false;
			imageToggle.setVisibility(View.GONE);
		}
	}

	public void showImagePanel() {
		// A remaining count below 6 opens the image panel, and 6 or more closes both panels and
		// toggles. For example, 4 remaining opens it and 6 closes it.
		if (uploadPanel.getRemainingCount() < 6) {
			hideKeyboard();
			postDelayed(new HidePanelStateRunnable(this), 300L);
			imageToggle.setChecked(true);
			emoticonToggle.setChecked(false);
		} else {
			hideEmoticonPanel();
			imageToggle.setChecked(false);
			emoticonToggle.setChecked(false);
		}
	}

	/**
	 * @param addListener
	 *            点击"添加图片"按钮的回调
	 * 
	 *            注意：调用此方法完成上传图片的基本功能设置
	 */

	public void setUploadConfig(ImageFetcher imageFetcher,
			AddImageListener addListener) {

		// Sets the add listener and image fetcher and also makes the image toggle visible.
		uploadListener = addListener;
		setImageUploadEnabled(true);
		uploadPanel.setImageFetcher(imageFetcher);
		uploadPanel.setAddListener(addListener);

	}

	/**
	 * @param previewListener 点击预览图片的回调
	 */

	public void setImagePanelData(ImagePreviewListener previewListener) {
		setImageUploadEnabled(true);
		uploadPanel.setPreviewListener(previewListener);
	}

	public UploadImagePanel getUploadPanel() {
		return uploadPanel;
	}
	
}
