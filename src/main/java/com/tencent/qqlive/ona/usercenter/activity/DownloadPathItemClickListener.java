/*
 * Switches the offline video storage when the user taps a download path that is not yet checked.
 * It saves the path and kind, updates the adapter's selection, starts the switch, and shows a
 * loading dialog that the directory-switch tasks later dismiss.
 */
package com.tencent.qqlive.ona.usercenter.activity;

import android.view.View;
import android.widget.AdapterView;

import com.tencent.qqlive.ona.dialog.LoadingDialog;
import com.tencent.qqlive.ona.usercenter.adapter.DownloadPathViewHolder;
import com.tencent.tvoem.R;

class DownloadPathItemClickListener implements AdapterView.OnItemClickListener {
    final SettingDowdloadPathActivity activity;

    DownloadPathItemClickListener(SettingDowdloadPathActivity settingDowdloadPathActivity) {
        this.activity = settingDowdloadPathActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        DownloadPathViewHolder holder = (DownloadPathViewHolder) view.getTag();
        // Tapping the row that is already checked does nothing, so the same storage is never
        // switched again.
        if (!holder.radioButton.isChecked()) {
            // The path and kind come from the row's text views, so they are whatever the adapter
            // last displayed.
            String path = holder.idView.getText().toString();
            String kind = holder.kindView.getText().toString();

            activity.storageManager.saveCurrentStorage(path, kind);
            activity.pathAdapter.setPath(path);
            activity.pathAdapter.setSelectedPosition(position);
            activity.pathAdapter.notifyDataSetChanged();
            // The switch uses the storage manager's current path, which the save above has just
            // set.
            activity.offlineManager.switchVideoStorage(activity.storageManager.getCurrentPath());
            // The dialog is stored on activity.dialog, where DirectorySwitchSuccessTask and
            // DirectorySwitchFailureTask look for it to dismiss it.
            activity.dialog = new LoadingDialog(activity, activity.getString(R.string.download_path_setting));
            activity.dialog.show();
        }
    }
}
