/*
 * Holds the six views of one friend-picker row; SelectFriendAdapter stores it as the row's tag and
 * fills it on first inflation.
 */
package com.tencent.qqlive.ona.circle.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqlive.ona.view.TXImageView;

final class SelectFriendViewHolder {
    TextView title;
    TextView catalog;
    TXImageView avatar;
    LinearLayout userInfoLayout;
    View divider;
    Button checkButton;
    
    SelectFriendViewHolder() {
    }
}
