/*
 * Clickable text span bound to one ActorInfo. A click hands that info to the listener, and drawing
 * shows blue text with no underline, plus a grey background while highlighted.
 */
package com.tencent.qqlive.ona.circle.view;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.tencent.qqlive.ona.protocol.jce.ActorInfo;

public class ActorClickSpan extends ClickableSpan {
	private ActorInfo info;
	private ActorClickListener listener;
	private boolean highlighted;

	public ActorClickSpan(ActorInfo info, ActorClickListener listener) {
		super();
		this.info = info;
		this.listener = listener;
	}

	/**
	 * Only stores the flag, because updateDrawState reads it each time the text is drawn, so the
	 * background changes on the next redraw.
	 */
	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
	}

	@Override
	public void onClick(View widget) {
		// With a null listener the click does nothing.
		if (listener != null) listener.onActorClick(info);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		// 显示为蓝色，0xff1c65a8
		ds.setColor(Color.parseColor("#FF1C65A8"));
		// 不显示下划线
		ds.setUnderlineText(false);
		// 背景色默认透明，高亮时显示为0xffC6C6C6
		ds.bgColor = highlighted ? Color.parseColor("#FFC6C6C6") : Color.TRANSPARENT;
	}
}
