/*
 * Fills the environment chooser with a fixed three rows, each a newly built TextView holding the
 * activity's environment name for that index. The row whose index equals the activity's
 * serverEnvType is highlighted, and each row gets an EnvironmentChoiceClickListener bound to its
 * position.
 */
package com.tencent.qqlive.ona.usercenter.activity;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.tvoem.R;

class AboutItemAdapter extends BaseAdapter {
    final SettingAboutActivity activity;

    AboutItemAdapter(SettingAboutActivity settingAboutActivity) {
        this.activity = settingAboutActivity;
    }

    @Override
    public int getCount() {
        // The count is fixed at 3, so getHollywoodEnvName is only asked for positions 0, 1 and 2.
        return 3;
    }

    @Override
    public Object getItem(int position) {
        return getItemName(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public String getItemName(int position) {
        return this.activity.getHollywoodEnvName(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call builds a new TextView and attaches a new click
        // listener to it.
        TextView itemView = new TextView(this.activity);
        itemView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        itemView.setPadding(30, 15, 15, 15);
        itemView.setTextColor(Color.BLACK);
        final String name = getItemName(position);
        itemView.setText(name);
        // The highlight follows the activity's current serverEnvType; for example, type 1 colours
        // only the second row, and the rest stay transparent.
        if (this.activity.serverEnvType == position) {
            itemView.setBackgroundColor(this.activity.getResources().getColor(R.color.orange_gray));
        } else {
            itemView.setBackgroundColor(Color.TRANSPARENT);
        }

        itemView.setOnClickListener(new EnvironmentChoiceClickListener(this, position));

        return itemView;
    }
}
