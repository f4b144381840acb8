/*
 * Builds and shows the vote dialog once the download state of the controller's app is known. It
 * chooses the positive label from the state, and the share label only when the share item is
 * complete. It takes the title and text from the controller's dialog map entry for dialogKey.
 * Clicks go to a VoteDialogClickListener that carries the same state.
 */
package com.tencent.qqlive.ona.manager;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.tencent.qqlive.ona.dialog.CustomDialogBuilder;
import com.tencent.qqlive.ona.game.manager.DownloadStateCallback;
import com.tencent.qqlive.ona.protocol.jce.CommonDialogInfo;
import com.tencent.tvoem.R;

import java.util.Map;

class VoteDownloadStateListener implements DownloadStateCallback {
    final BusinessVoteController controller;
    /**
     * Key of the entry in dialogInfoMap that supplies the title and text, and the "state" value in
     * click reports.
     */
    final String dialogKey;

    VoteDownloadStateListener(BusinessVoteController businessVoteController, String dialogKey) {
        this.controller = businessVoteController;
        this.dialogKey = dialogKey;
    }

    @Override
    public void onDownloadState(String downloadId, String packageName, int state, int progress, String msg) {
        // Left empty unless the share item exists and has a non-empty URL, title and image URL.
        String shareStr = "";
        String btnCancel;
        String btnOK;
        if (!(this.controller.shareItem == null || TextUtils.isEmpty(this.controller.shareItem.shareUrl) || TextUtils.isEmpty(this.controller.shareItem.shareTitle) || TextUtils.isEmpty(this.controller.shareItem.shareImgUrl))) {
            shareStr = this.controller.activity.getResources().getString(R.string.share_to_friends_to_vote);
        }
        btnCancel = this.controller.activity.getResources().getString(R.string.download_not_care);
        // State 10 gets the open label and 11 the install label. Every other state falls back to
        // the download label, matching the branches in VoteDialogClickListener.
        switch (state) {
            case 10:
                btnOK = this.controller.activity.getResources().getString(R.string.open_fifteen);
                break;
            case 11:
                btnOK = this.controller.activity.getResources().getString(R.string.install_fifteent);
                break;
            default:
                btnOK = this.controller.activity.getResources().getString(R.string.download_fifteen);
                break;
        }
        CommonDialogInfo dialogInfo = null;
        // Looks for an exact key match. If no entry matches, dialogInfo stays null.
        for (Map.Entry<String, CommonDialogInfo> entry : this.controller.dialogInfoMap.entrySet()) {
            if (entry.getKey().equals(this.dialogKey)) {
                dialogInfo = entry.getValue();
                break;
            }
        }
        // A missing entry throws instead of showing a dialog without text.
        if (dialogInfo == null) {
            throw new BusinessVoteController.DialogInfoNotFoundException(this.dialogKey);
        }
        // One listener serves all three buttons, and it receives the same state that chose btnOK.
        VoteDialogClickListener onClickListener = new VoteDialogClickListener(this, state);
        CustomDialogBuilder builder = new CustomDialogBuilder(this.controller.activity);
        // The dialog can be dismissed with the back button but not by touching outside it.
        builder.setTitle(dialogInfo.title).setMessage(dialogInfo.content).setButton(DialogInterface.BUTTON_POSITIVE, btnOK, onClickListener).setButton(DialogInterface.BUTTON_NEGATIVE, shareStr, onClickListener).setButton(DialogInterface.BUTTON_NEUTRAL, btnCancel, onClickListener).setWindowAnimations(2).setCancelable(true).setCanceledOnTouchOutside(false);
        // The dialog is stored on the controller even when it is not shown below.
        this.controller.dialog = builder.create();
        // Shows the dialog only while the activity is not finishing.
        if (!this.controller.activity.isFinishing()) {
            this.controller.dialog.show();
        }
    }
}
