/*
 * EditText that holds text with emoticons. setEmoticonText sets raw text and then has an
 * EmoticonEditWatcher turn it into spans, and toString converts the content back to pattern form
 * through EmoticonParser. Cut, copy and paste from the context menu are handled here: a selection
 * that partly covers an ImageSpan is widened to the whole span before the clipboard is touched.
 * Clipboard access uses the text ClipboardManager before API 11 and ClipData from API 11 on.
 * setEditListener attaches focus and touch listeners that talk to an EmoticonInputHost.
 */
package com.tencent.qqlive.fancircle.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.Selection;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.qqlive.ResourceIds;
import com.tencent.qqlive.emoticon.EmoticonEditWatcher;
import com.tencent.qqlive.emoticon.EmoticonParser;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.CompatUtils;

/**
 * 支持本地化表情的EditText
 */
public class EmoticonEditText extends EditText implements
		View.OnLongClickListener {
	/**
	 * 输入框直接支持长按弹出复制剪切粘贴菜单
	 * */
	private Context context;
	/**
	 * Created once in initView. setEmoticonText, getEmoticonPicker, setEmoticonPage and
	 * setTipsView all use this instance.
	 */
	private EmoticonEditWatcher emoticonPicker;
	/**
	 * Emoticon size passed to the watcher. It stays -1 when the view is built in code or the
	 * attribute is absent.
	 */
	private int emoticonWidth;
	private int emoticonHeight;
	boolean initialized;

	/**
	 * 这里的初始化方式是：代码初始化
	 * */
	public EmoticonEditText(Context context) {
		super(context);
		initView(context, null);
	}

	/**
	 * 这里的初始化方式是：xml初始化，只处理属性
	 * */
	public EmoticonEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	public EmoticonEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context, attrs);
	}

	private void initView(Context context, AttributeSet attrs) {
		initialized = true;
		// onLongClick returns false, so the long click is not consumed and the default selection
		// behaviour still runs.
		setOnLongClickListener(this);
		if (attrs == null) {
			this.context = context;
			emoticonWidth = -1;
			emoticonHeight = -1;
			emoticonPicker = new EmoticonEditWatcher(context, this,
					emoticonWidth, emoticonHeight);
		} else {
			TypedArray typedArray = null;
			this.context = context;
			typedArray = context.obtainStyledAttributes(attrs,
					ResourceIds.Emoticon);
			// Index 0 of the Emoticon attributes is the width and index 1 is the height, each
			// defaulting to -1 like the code-built case.
			emoticonWidth = typedArray
					.getInt(0, -1);
			emoticonHeight = typedArray.getInt( 
					1, -1);
			typedArray.recycle();
			emoticonPicker = new EmoticonEditWatcher(context, this,
					emoticonWidth, emoticonHeight);
		}
	}

	/**
	 * A View keeps one touch listener, so the listener set here replaces any touch listener set
	 * earlier on this edit text.
	 */
	public void setEditListener(EmoticonInputHost emoticonView) {
		EditTextFocusListener focusListener = new EditTextFocusListener(this,
				emoticonView);
		this.setOnFocusChangeListener(focusListener);
		EditTextTouchListener touchListener = new EditTextTouchListener(this,
				emoticonView);
		this.setOnTouchListener(touchListener);
	}

	/**
	 * 设置EditText的文字，带表情文字的第一步
	 * 
	 * @emoticon
	 *           输入框中带表情的真实文字，带有Emoticon分析特征的unicode码 用 [ 和 ] 包括起来
	 * 
	 *           */
	public void setEmoticonText(String emoticon) {
		// A null string returns without changing the current text.
		if (context == null || emoticon == null) {
			return;
		}
		// The raw text must be in place before buildSpannable runs, since the spans are built from
		// it.
		EmoticonEditText.super.setText(emoticon.toString());
		emoticonPicker.buildSpannable(context, emoticonWidth, emoticonHeight);
	}

	@Override
	public String toString() {
		// Returns the text in pattern form, which the send button hands to its listener. A
		// RuntimeException while parsing is logged, and the method then returns an empty string
		// instead of throwing; a null result also becomes an empty string.
		String replacement = null;
		try {
			replacement = EmoticonParser.replaceEmoticonsWithPatterns(
					context, EmoticonEditText.super.getText().toString());
		} catch (RuntimeException e) {
			AppLog.logException("EmoticonEditText", e);
		}
		return replacement != null ? replacement : "";
	}

	public EmoticonEditWatcher getEmoticonPicker() {
		return emoticonPicker;
	}

	// 复制内容到剪切板
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	public static void copyToClipboard(Context context, CharSequence content) {
		// Before API 11 only the deprecated android.text.ClipboardManager exists, so plain text is
		// stored through it.
		if (!CompatUtils.isApi11()) {
			ClipboardManager clip = (android.text.ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			clip.setText(content);
		} else {
			android.content.ClipboardManager clip = (android.content.ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			android.content.ClipData clipData = android.content.ClipData
					.newPlainText(null, content);
			clip.setPrimaryClip(clipData);
		}
	}

	// 从剪贴板取出内容
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	private CharSequence getClipboardText() {
		CharSequence paste = null;
		if (!CompatUtils.isApi11()) {
			ClipboardManager clip = (ClipboardManager) getContext()
					.getSystemService(Context.CLIPBOARD_SERVICE);
			paste = clip.getText();
		} else {
			android.content.ClipboardManager clip = (android.content.ClipboardManager) getContext()
					.getSystemService(Context.CLIPBOARD_SERVICE);
			android.content.ClipData clipData = clip.getPrimaryClip();
			if (clipData != null && clipData.getItemCount() >= 1) {
				// When the clip holds several items, only the last one is pasted.
				int i = clipData.getItemCount() - 1; // 当复制大段文本时，只用最近的一次
				android.content.ClipData.Item item = clipData.getItemAt(i);
				paste = item.getText();
			}
		}
		return paste;
	}

	@Override
	public boolean onLongClick(View v) {
		return false;
	}

	@Override
	public boolean onTextContextMenuItem(int id) {
		// Normalises the selection. Start can be larger than end after a backward selection, and
		// negative offsets are clamped to 0.
		int min = 0;
		int end = this.getSelectionEnd();
		int start = this.getSelectionStart();
		int max = Math.max(start, end);

		min = Math.min(start, end);
		min = min >= 0 ? min : 0;
		max = max >= 0 ? max : 0;
		// Widens a non-empty selection to cover every ImageSpan it touches, so an emoticon is
		// never split. For example, selection 3..5 over a span at 2..6 becomes 2..6.
		if (min != max) {
			Editable e = getEditableText();
			ImageSpan[] obj = e.getSpans(min, max, ImageSpan.class);
			for (ImageSpan span : obj) {
				int removeMin = e.getSpanStart(span);
				int removeMax = e.getSpanEnd(span);
				if (removeMin < min)
					min = removeMin;
				if (removeMax > max)
					max = removeMax;
			}
		}
		switch (id) {
		case android.R.id.cut: {
			// Cut copies the widened range and deletes it itself, then returns true so the default
			// cut does not run.
			EmoticonEditText.copyToClipboard(getContext(), getText()
					.subSequence(min, max).toString());
			getText().delete(min, max);
			return true;
		}
		case android.R.id.copy: {
			// The default copy runs first and copies the plain selection. The clipboard is then
			// overwritten with the widened range's text.
			super.onTextContextMenuItem(id);
			String copy = getText().subSequence(min, max).toString();
			// 复制内容到剪切板
			EmoticonEditText.copyToClipboard(getContext(), copy);
			return true;
		}
		case android.R.id.paste: {
			// The cursor moves to the selection end even when the clipboard is empty. The pasted
			// content is inserted as a plain string, so any styling in the clip is dropped.
			Selection.setSelection(getText(), max);
			CharSequence paste = getClipboardText();
			if (paste != null) {
				// 替换刷选内容为粘贴的内容
				getText().replace(min, max, paste.toString());
			}
			return true;
		}
		default:
			return super.onTextContextMenuItem(id);
		}
	}

	void setEmoticonPage(int index) {
		// Both package-private setters only forward their argument to the watcher.
		emoticonPicker.setMaxLength(index);
	}

	void setTipsView(TextView tipsView) {
		emoticonPicker.setCounterView(tipsView);
	}

}
