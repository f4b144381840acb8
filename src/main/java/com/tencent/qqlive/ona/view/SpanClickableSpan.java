/*
 * Makes a run of text in a SpanTextView clickable and passes its key and value to the view's span
 * provider on click.
 */
package com.tencent.qqlive.ona.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.tencent.tvoem.R;

/**
 * 处理Span Click事件
 */
public class SpanClickableSpan extends ClickableSpan {
	/**
	 * 附属的SpanTextView
	 */
	final SpanTextView textView;
	private String key;
	private Object value;

	public SpanClickableSpan(SpanTextView textView, int index) {
		super();
		this.textView = textView;
		// Key and value are read only from a KeyedSpanAdapter provider; otherwise both stay null.
		// The value constructor below leaves key null.
		if (textView.spanProvider instanceof KeyedSpanAdapter) {
			key = ((KeyedSpanAdapter) textView.spanProvider).getKey(index);
			value = ((KeyedSpanAdapter) textView.spanProvider).getValue(index);
		}
	}
	public SpanClickableSpan(SpanTextView textView, Object value) {
		super();
		this.textView = textView;
		this.value = value;
	}
	
	@Override
	public void updateDrawState(TextPaint ds) {
		ds.linkColor = textView.context.getResources().getColor(R.color.orange);
		ds.setUnderlineText(textView.linkEnabled);
	}

	@Override
	public void onClick(View widget) {
		// The provider is read at click time, not captured at construction.
		if (textView.spanProvider != null) {
			textView.spanProvider.OnSpanClick(key, value);
		}
	}

}
