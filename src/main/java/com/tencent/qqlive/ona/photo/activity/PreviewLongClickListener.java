/*
 * Shows a dialog at the bottom of the screen with save and cancel buttons when a preview photo is
 * long-pressed. The dialog is built once, kept in the activity's dialog field and shown again on
 * later presses. Its save and cancel listeners reach the activity through this listener's activity
 * field.
 */
package com.tencent.qqlive.ona.photo.activity;

import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.tencent.qqlive.ona.photo.widget.AdapterView;
import com.tencent.qqlive.ona.photo.widget.OnItemLongClickListener;
import com.tencent.tvoem.R;

class PreviewLongClickListener
  implements OnItemLongClickListener
{
  final PhotoPreviewActivity activity;

  PreviewLongClickListener(PhotoPreviewActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
  {
    boolean consumed = false;
    // currentPosition is set before the dialog shows, so SaveClickListener saves the photo that
    // was pressed.
    this.activity.currentPosition = position;
    if (this.activity.dialog == null)
    {
      this.activity.dialog = new Dialog(this.activity, R.style.CustomDialogStyleWithFadeInFadeOutFromBottom);
      View dialogView = LayoutInflater.from(this.activity).inflate(R.layout.dialog_save_picture, null);
      this.activity.dialog.setContentView(dialogView);
      ((Button)this.activity.dialog.findViewById(R.id.save)).setOnClickListener(new SaveClickListener(this));
      ((Button)this.activity.dialog.findViewById(R.id.cancel)).setOnClickListener(new CancelClickListener(this));
    }
    // The window attributes are applied on every press, including to a reused dialog.
    Window window = this.activity.dialog.getWindow();
    WindowManager.LayoutParams layoutParams = window.getAttributes();
    // Full width, wrapped height and bottom gravity pin the dialog to the bottom edge.
    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    layoutParams.gravity = Gravity.BOTTOM;
    window.setAttributes(layoutParams);
    // A tap outside the dialog closes it without using the cancel button.
    this.activity.dialog.setCanceledOnTouchOutside(true);
    this.activity.dialog.show();
    return consumed;
  }
}
