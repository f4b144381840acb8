/*
 * Shows a mid-roll ad countdown in a single TextView that events hide, reveal or update. Update
 * events carry the remaining time in milliseconds, which is rounded up to whole seconds, padded to
 * two digits and rendered as two colored HTML spans: the number followed by a string resource.
 */
package com.tencent.qqlive.ona.player.view.controller;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.tencent.qqlive.ona.player.UIController;
import com.tencent.qqlive.ona.player.PlayerInfo;
import com.tencent.qqlive.ona.player.event.Event;
import com.tencent.qqlive.ona.player.event.EventDispatcher;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.tvoem.R;

public class MidAdCountController extends UIController {
    protected TextView adCountText;

    public MidAdCountController(Context context, PlayerInfo playerInfo, EventDispatcher eventProxy, int layoutResID) {
        super(context, playerInfo, eventProxy, layoutResID);
    }

    @Override
    public void initView(int playerContainer, View rootView) {
        // The id passed in is that of the TextView itself, not of a container; adCountText stays
        // null until this runs, and onUIEvent uses it without a check.
        this.adCountText = (TextView) rootView.findViewById(playerContainer);
    }

    @Override
    public void onUIEvent(Event e) {
        switch (e.getCode()) {
            case 2:
            case 12:
                this.adCountText.setVisibility(View.GONE);
                return;
            case 8:
                this.adCountText.setVisibility(View.GONE);
                return;
            case 13:
                // Event data must be a non-null Long in milliseconds; code 13 only rewrites the
                // text and leaves visibility as it was.
                updateCountdown(((Long) e.getData()).longValue());
                return;
            case 14:
                // Code 14 makes the text visible before the first update, so a countdown that was
                // hidden by 2, 8 or 12 reappears here.
                this.adCountText.setVisibility(View.VISIBLE);
                updateCountdown(((Long) e.getData()).longValue());
                return;
            default:
                return;
        }
    }

    private void updateCountdown(long msec_time) {
        AppLog.verbose("MidleAdCountController", "time = " + msec_time);
        // Integer division truncates toward zero, and the remainder check then rounds up: 4001 ms
        // gives 4 + 1 = 5 seconds, while 4000 ms stays 4.
        int second_time = (int) (msec_time / 1000);
        if (msec_time % 1000 != 0) {
            second_time++;
        }
        AppLog.verbose("MidleAdCountController", "second = " + second_time);
        // Because the round-up also applies to negative remainders, -1500 ms becomes -1 + 1 = 0
        // and is still shown; only a rounded value below zero hides the text.
        if (second_time < 0) {
            this.adCountText.setVisibility(View.GONE);
            return;
        }
        String time;
        if (second_time < 10) {
            // Values below ten get a leading zero (7 becomes "07"); values of 100 or more are
            // shown in full.
            time = "0" + second_time;
        } else {
            time = second_time + "";
        }
        this.adCountText.setText(Html.fromHtml("<font color=\"#FF7F00\">" + time + "</font><font color=\"#ffffff\">" + mContext.getResources().getString(R.string.midlle_ad_count) + "</font>"));
    }
}
