/*
 * Builds and shows a bottom-anchored, full-width confirmation sheet. Its delete button carries the
 * caller's text, dismisses the sheet through DialogButtonClickListener and then calls the caller's
 * listener, while the cancel button only dismisses.
 */
package com.tencent.qqlive.ona.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.tencent.tvoem.R;

public class DeleteConfirmDialog {
    
    //显示删除确认
    public static void showDeleteDialog(Activity context, String deleteText, View.OnClickListener clickListener){

        Dialog dlg = new Dialog(context, R.style.CustomDialogStyleWithFadeInFadeOutFromBottom);
        LayoutInflater inflater = LayoutInflater.from(context);
        View panel = inflater.inflate(R.layout.circle_delete_dlg, null);
        dlg.setContentView(panel);
        Button deleteBtn = (Button)dlg.findViewById(R.id.delete_ok);
        deleteBtn.setText(deleteText);
        deleteBtn.setOnClickListener(new DialogButtonClickListener(dlg, clickListener, deleteBtn));
        
        Button cancelBtn = (Button)dlg.findViewById(R.id.delete_cancel);
        cancelBtn.setOnClickListener(new DismissOnClickListener(dlg));
        
        // Window attributes are set after setContentView so the sheet spans the screen width and
        // sits on the bottom edge.
        Window win = dlg.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        win.setAttributes(params);
        
        // A touch outside cancels the sheet without calling clickListener.
        dlg.setCanceledOnTouchOutside(true);
        dlg.show();
    }

}
