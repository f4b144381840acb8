package com.tencent.qqlive.ona.photo.activity;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.tencent.qqlive.ona.photo.widget.AdapterView;
import com.tencent.qqlive.ona.photo.widget.OnItemLongClickListener;
import com.tencent.tvoem.R;

/**
 * A long press on a preview opens a bottom save/cancel dialog for that photo.
 */
class PreviewLongClickListener
  implements OnItemLongClickListener
{
  final PhotoPreviewActivity activity;

  PreviewLongClickListener(PhotoPreviewActivity paramPhotoPreviewActivity)
  {
    this.activity = paramPhotoPreviewActivity;
  }

  @Override
  public boolean onItemLongClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    boolean bool = false;
    this.activity.currentPosition = paramInt;
    // The dialog is built once and reused. Its buttons read currentPosition when tapped, so they
    // act on the latest long-pressed photo.
    if (this.activity.dialog == null)
    {
      this.activity.dialog = new Dialog(this.activity, R.style.CustomDialogStyleWithFadeInFadeOutFromBottom);
      View localView = LayoutInflater.from(this.activity).inflate(R.layout.dialog_save_picture, null);
      this.activity.dialog.setContentView(localView);
      ((Button)this.activity.dialog.findViewById(R.id.save)).setOnClickListener(new SaveClickListener(this));
      ((Button)this.activity.dialog.findViewById(R.id.cancel)).setOnClickListener(new CancelClickListener(this));
    }
    Window localWindow = this.activity.dialog.getWindow();
    WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
    // Full width (MATCH_PARENT), wrapped height and gravity 80 (Gravity.BOTTOM) pin the dialog to
    // the bottom edge.
    localLayoutParams.width = -1;
    localLayoutParams.height = -2;
    localLayoutParams.gravity = 80;
    localWindow.setAttributes(localLayoutParams);
    this.activity.dialog.setCanceledOnTouchOutside(true);
    this.activity.dialog.show();
    // Always returns false, so the long press is not reported as consumed.
    return bool;
  }
}
