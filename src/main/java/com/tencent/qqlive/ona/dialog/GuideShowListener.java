/*
 * When the guide dialog appears, this clears FLAG_FULLSCREEN and sets FLAG_FORCE_NOT_FULLSCREEN on
 * the host activity's window, masking both bits in one setFlags call. Where CompatUtils.isApi16()
 * is true, it also sets SYSTEM_UI_FLAG_LAYOUT_STABLE on that window's decor view.
 */
package com.tencent.qqlive.ona.dialog;

import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.qqlive.ona.utils.CompatUtils;

class GuideShowListener implements DialogInterface.OnShowListener {
    final AppGuideDialog guideDialog;
    
    GuideShowListener(AppGuideDialog dialog){
        guideDialog = dialog;
    }
    
    @Override
    public void onShow(DialogInterface dialog) {
        Window win = guideDialog.activity.getWindow();
        win.setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        if(CompatUtils.isApi16()){
            View decor = win.getDecorView();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

}
