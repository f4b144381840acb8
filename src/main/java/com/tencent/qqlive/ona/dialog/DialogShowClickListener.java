/*
 * Test click handler that builds and shows a CommonDialog using most CustomDialogBuilder options:
 * three text buttons, top, bottom and left image slots loaded from the activity's imageUrl, an
 * icon, cancel flags and a DialogLayoutAdjuster. One DialogInterface listener receives every
 * button and image click, so it must tell them apart by the which code.
 */
package com.tencent.qqlive.ona.dialog;

import android.content.DialogInterface;
import android.view.View;

import com.tencent.tvoem.R;

class DialogShowClickListener implements View.OnClickListener {
    final DialoaTestActivity activity;
    final DialogInterface.OnClickListener listener;
    
    DialogShowClickListener(DialoaTestActivity activity, DialogInterface.OnClickListener listener){
        this.activity = activity;
        this.listener = listener;
    }
                
    @Override
    public void onClick(View v) {
        // A new dialog is built on each click, and nothing keeps a reference to it.
        new CustomDialogBuilder(activity).setTitle("test")
        .setMessage("\u82e6\u6bd4\u554aaaaaaaaadf asdfasoufoiuasodppo diojioasfoisa")
        .setButton(DialogInterface.BUTTON_POSITIVE, "first", listener)
        .setButton(DialogInterface.BUTTON_NEGATIVE, "second", listener)
        .setButton(DialogInterface.BUTTON_NEUTRAL, "third", listener)
        .setButtonColor(DialogInterface.BUTTON_NEGATIVE, R.color.orange)
        .setButtonImage(-4, activity.imageUrl, listener, R.drawable.live_camera_default)
        .setButtonImage(-7, activity.imageUrl, listener, R.drawable.live_camera_default)
        .setButtonImage(-5, activity.imageUrl, listener, R.drawable.live_camera_default)
        .setIcon(R.drawable.icon)
        .setCanceledOnTouchOutside(true)
        .setShowDivider(true)
        .setCancelable(true)
        .setWindowAnimations(2)
        .setOnCreatedListener(new DialogLayoutAdjuster(DialogShowClickListener.this))
        .create()
        .show();
    }

}
