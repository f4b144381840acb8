/*
 * ImageView that shows a battery icon chosen from charging status and charge level. init builds a
 * BatteryReceiver bound to this view. The receiver is registered for battery-changed broadcasts
 * while the view is attached to a window and unregistered on detach. updateIcon maps a status and
 * level to a drawable and does nothing while the view is not visible.
 */
package com.tencent.qqlive.ona.player.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tencent.tvoem.R;

/**
 * 播放器电池view
 * 
 */
public class BatteryView extends ImageView {
    private BroadcastReceiver batteryReceiver;
    // 充电状态
    int status = -1;
    // 电量
    int level = -1;
    private Context context;

    public BatteryView(Context context) {
        super(context);
        init(context);

    }

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public BatteryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);

    }

    /**
     * 更新
     */
    final void updateIcon(int status, int level) {
        // Hidden or gone views skip the update, so the icon stays as it was until a later call
        // while visible.
        if (getVisibility() != VISIBLE) {
            return;
        }
        // Charging takes priority over level; full status shows the full icon whatever the level.
        if (BatteryManager.BATTERY_STATUS_CHARGING == status) {// 充电
            setImageResource(R.drawable.battery_charging);
        } else {// 非充电
            if (BatteryManager.BATTERY_STATUS_FULL == status) {// 满电
                setImageResource(R.drawable.battery_full);
            } else {// 非满电
                // Thresholds are inclusive lower bounds: 90 and up shows the 100 icon, 65 to 89
                // the 80 icon, 35 to 64 the 50 icon, 15 to 34 the 20 icon, and anything lower the
                // 10 icon; e.g. 64 gets the 50 icon.
                if (level >= 90) {
                    setImageResource(R.drawable.battery_100);
                } else if (level >= 65) {
                    setImageResource(R.drawable.battery_80);
                } else if (level >= 35) {
                    setImageResource(R.drawable.battery_50);
                } else if (level >= 15) {
                    setImageResource(R.drawable.battery_20);
                } else {
                    setImageResource(R.drawable.battery_10);
                }
            }
        }
    }

    private void init(Context context) {
        this.context = context;
        batteryReceiver = new BatteryReceiver(this);
    }

    @Override
    protected void onAttachedToWindow() {
        if (batteryReceiver != null && context != null) {
            // Battery-changed is a sticky broadcast, so the last value is delivered on
            // registration and the icon can update right after attach.
            context.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        }
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (batteryReceiver != null && context != null) {
            // Pairs with the registration on attach; unregisterReceiver throws if this receiver is
            // not registered.
            context.unregisterReceiver(batteryReceiver);
        }
        super.onDetachedFromWindow();
    }
}
