/*
 * Caches a history row's title view, stored as the row's tag.
 */
package com.tencent.qqlive.ona.search;

import android.widget.TextView;

class HistoryViewHolder {
    TextView titleView;
}
