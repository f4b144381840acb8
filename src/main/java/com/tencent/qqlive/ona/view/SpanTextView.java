/*
 * Colors key words or phrases inside a TextView and makes them clickable, using an adapter that
 * lists the keys. setSpanProvider sets the adapter's plain text and marks a pending update. The
 * next onDraw then builds a SpannableString over that text and replaces the view's text with it.
 * The updating flag stops onTextChanged from overwriting plainText while the styled text is being
 * set, so plainText always holds the unstyled string that span offsets refer to.
 */
package com.tencent.qqlive.ona.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tencent.qqlive.ResourceIds;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.tvoem.R;

import java.util.Iterator;

/**
 * 可分隔单词或短语动态变色的 TextView<br/>
 * 数据源参考 SpanTextAdapter 的实现<br/>
 */
public class SpanTextView extends TextView {
	Context context;
	private int foregroundColor = 0xFF0000FF;
	private int backgroundColor;
	boolean linkEnabled = false;

	private String plainText;
	SpanTextAdapter spanProvider;
	// 正在渲染富文本时为true，此时不记录文字变化
	private boolean updating;
	// 为true时在 onDraw() 里调用 applySpans() 进行渲染
	private boolean pendingUpdate;

	public SpanTextView(Context context) {
		super(context);
		initAttributes(context, null);
	}

	public SpanTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs);
	}

	public void setForegroundColor(int color) {
		foregroundColor = color;
	}

	public void setLinkEnabled(boolean enabled) {
		this.linkEnabled = enabled;
	}

	/**
	 * Styled attribute indices 0, 1 and 2 hold the foreground color, background color and link
	 * flag. The background defaults to color 0, which is fully transparent.
	 */
	private void initAttributes(Context context, AttributeSet attrs) {
		this.context = context;
		TypedArray array = context.obtainStyledAttributes(attrs, ResourceIds.SpanTextView);

		if (array.hasValue(0))
			foregroundColor = array.getColor(0, foregroundColor);
		if (array.hasValue(1))
			backgroundColor = array.getColor(1,0);
		if (array.hasValue(2))
			this.linkEnabled = array.getBoolean(2, false);

		array.recycle();
		TextPaint textPaint = getPaint();
		if(textPaint != null) {
			textPaint.linkColor = this.context.getResources().getColor(R.color.orange);
		}
	}

	// 拿到数据源后渲染成富文本的 pendingUpdate 状态再setText
	public void setSpanProvider(SpanTextAdapter spans) {
		// Calls made while spans are being applied are ignored. setText runs onTextChanged, which
		// records the new plain text before rendering is deferred to onDraw.
		if (spans != null && !updating) {
			spanProvider = spans;
			setText(spanProvider.getText());
			pendingUpdate = true;
		}
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);

		// plainText tracks only text set from outside, not the spanned text set by applySpans.
		if (!updating) {
			plainText = text.toString();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (pendingUpdate) {
			// Ellipsizing is turned off because span offsets are computed against the full
			// plainText. If no spans apply, the plain text is restored.
			super.setEllipsize(null);
			if (!applySpans())
				setText(plainText);

			updating = false;
			pendingUpdate = false;
		}

		super.onDraw(canvas);
	}

	private boolean applySpans() {
		boolean result = false; // return value
		if (TextUtils.isEmpty(plainText) || spanProvider == null || spanProvider.getCount() == 0)
			return result;
		// The flag is raised only once spans will actually be set; onDraw lowers it again after
		// applySpans returns.
		updating = true;

		SpannableString ss = new SpannableString(plainText);
		// 两种数据源：按下标取key，或按map取key
		if (spanProvider instanceof KeyedSpanAdapter) {
			KeyedSpanAdapter adapter = (KeyedSpanAdapter) spanProvider;
			// For keyed adapters each span's click tag is its index in the adapter.
			for (int i = 0; i < adapter.getCount(); i++) {
				applySpan(ss, adapter.getKey(i), new SpanClickableSpan(this, i));
			}
		} else if (spanProvider instanceof MapSpanAdapter) {
			MapSpanAdapter adapter = (MapSpanAdapter) spanProvider;
			// For map adapters the adapter is told the current name before its value is looked up,
			// and that looked-up value becomes the click tag.
			Iterator<String> ite = adapter.getExtras().keySet().iterator();
			while (ite != null && ite.hasNext()) {
				String key = ite.next();
				adapter.setName(key);
				applySpan(ss, key, new SpanClickableSpan(this, adapter.lookup(key)));
			}
		}

		// A movement method is needed for the clickable spans to receive taps.
		setMovementMethod(TextLinkMovementMethod.getInstance());
		setText(ss);
		result = true;
		return result;
	}

	private void applySpan(SpannableString ss, String name, SpanClickableSpan click) {
		int index = AppUtils.getStartIndex(plainText, name);
		int end = AppUtils.getEndIndex(index, name);
		// Keys that are not found, or whose range falls outside the text, are skipped without
		// error.
		if (index >= 0 && end > index && end <= plainText.length()) {
			ss.setSpan(new ForegroundColorSpan(foregroundColor), index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(new BackgroundColorSpan(backgroundColor), index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(click, index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}

}
