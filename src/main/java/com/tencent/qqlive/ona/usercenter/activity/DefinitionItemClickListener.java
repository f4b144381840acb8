/*
 * Saves the tapped download definition and marks it selected in the adapter. Position 3 is
 * reserved for VIP users; for anyone else, the tap opens the VIP service page and changes nothing.
 */
package com.tencent.qqlive.ona.usercenter.activity;

import android.view.View;
import android.widget.AdapterView;

import com.tencent.qqlive.common.PageLauncher;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.ona.usercenter.UserCenterManager.SettingManager;

class DefinitionItemClickListener implements AdapterView.OnItemClickListener {
    final SettingDefinitionActivity activity;

    DefinitionItemClickListener(SettingDefinitionActivity settingDefinitionActivity) {
        this.activity = settingDefinitionActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        // For non-VIP users, the return keeps position 3 from being saved or highlighted.
        if (position == 3 && !LoginManager.getInstance().isVip()) {// 如果不是vip不能进行设置
            PageLauncher.openVipPageForService(this.activity, 1001, false, -1, 1, 10);
            return;
        }
        // The position indexes the activity's definitions array directly, so the list rows must
        // match that array's order.
        SettingManager.setDownloadDefinition(this.activity.definitions[position]);
        this.activity.definitionAdapter.setSelected(position);
        this.activity.definitionAdapter.notifyDataSetChanged();
    }
}
