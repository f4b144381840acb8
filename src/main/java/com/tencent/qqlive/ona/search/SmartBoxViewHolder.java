/*
 * Caches a suggestion row's text view, stored as the row's tag.
 */
package com.tencent.qqlive.ona.search;

import android.widget.TextView;

class SmartBoxViewHolder {
	TextView textView;
}
