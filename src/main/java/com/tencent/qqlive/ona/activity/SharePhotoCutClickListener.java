/*
 * Opens a bottom dialog for choosing how to add a picture, keeps it in the activity's dialog field
 * and reports the click. The self-capture option appears only when the activity is not in
 * video-cut mode. Its tap goes to ShareSelfPhotoCutClickListener, which reaches the activity
 * through this listener.
 */
package com.tencent.qqlive.ona.activity;

import android.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.tvoem.R;

class SharePhotoCutClickListener implements View.OnClickListener {
    final CommonShareActivity activity;

    SharePhotoCutClickListener(CommonShareActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.activity.dialog = new AlertDialog.Builder(this.activity).create();
        Window window = this.activity.dialog.getWindow();
        this.activity.dialog.setCanceledOnTouchOutside(false);
        window.setWindowAnimations(R.style.DialogAnim);
        // The dialog is shown before setContentView because an AlertDialog installs its own
        // content on first show, which would replace a layout set earlier.
        this.activity.dialog.show();
        this.activity.dialog.setContentView(R.layout.ona_activity_common_share_photocut);
        TextView textView = (TextView) this.activity.dialog.findViewById(R.id.self_photocut);
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Width and gravity are applied after show, so the sheet spans the full screen width and
        // sits at the bottom.
        attributes.width = DisplayUtils.getScreenWidth(this.activity);
        window.setAttributes(attributes);
        window.setGravity(Gravity.BOTTOM);
        // In video-cut mode the self-capture text keeps the layout's own visibility and gets no
        // listener.
        if (!this.activity.shouldShowVideoCut) {
            textView.setVisibility(View.VISIBLE);
            textView.setOnClickListener(new ShareSelfPhotoCutClickListener(this));
        }
        this.activity.dialog.findViewById(R.id.choose_from_album).setOnClickListener(new CameraButtonClickListener(this));
        this.activity.dialog.findViewById(R.id.photocut_cancel).setOnClickListener(new DismissClickListener(this));
        MTAReport.reportUserEvent("CLIP_PHOTO_BY_MYSELF_BUTTON_CLICK", "vid", this.activity.writeMsgInfo == null ? "" : this.activity.writeMsgInfo.vid, "cid", this.activity.writeMsgInfo == null ? "" : this.activity.writeMsgInfo.cid);
    }
}
