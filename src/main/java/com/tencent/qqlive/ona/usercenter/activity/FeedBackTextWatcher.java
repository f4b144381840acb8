/*
 * Updates the feedback character counter after each edit, measured against a 200-character limit.
 * At or under the limit, it shows the characters left in the subtitle colour; over the limit, it
 * shows the excess in the warning colour and shows a toast.
 */
package com.tencent.qqlive.ona.usercenter.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.tvoem.R;

class FeedBackTextWatcher implements TextWatcher {
    final FeedBackActivity activity;

    FeedBackTextWatcher(FeedBackActivity feedBackActivity) {
        this.activity = feedBackActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // do nothing
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // do nothing
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Exactly 200 characters still counts as within the limit and shows 0 left; for example,
        // 150 characters shows 50 left.
        if (s.length() <= 200) {
            this.activity.charNumTip.setText(this.activity.getResources().getString(R.string.also_enter)
                    + Integer.toString(200 - s.length())
                    + this.activity.getResources().getString(R.string.word));
            this.activity.charNumTip.setTextColor(this.activity.getResources().getColor(R.color.color_subtitle));
        } else {
            // The toast fires on every edit while the text is over the limit; for example, 230
            // characters reports 30 over.
            ToastUtils.showToast(this.activity.getResources().getString(R.string.more_than_200_words), 0);
            this.activity.charNumTip.setText(this.activity.getResources().getString(R.string.has_more_than)
                    + Integer.toString(s.length() - 200)
                    + this.activity.getResources().getString(R.string.word));
            this.activity.charNumTip.setTextColor(this.activity.getResources().getColor(R.color.charnumtip_font_color));
        }
    }
}
