/*
 * Builds a priority dialog with an optional title, a height-capped body and confirm/cancel
 * buttons, sized from screen density and orientation. The constructor only stores the texts and
 * callback. onCreate inflates the layout, sizes the window, then bindViews fills the views, so
 * view setup happens only once the dialog is created. Every button shares one click listener,
 * ConfirmDialogClickListener, which reads the package-private callback field to decide whether to
 * dismiss. When cancelOnBack is true, onKeyUp consumes the back key release.
 */
package com.tencent.qqlive.ona.upgrade;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqlive.ona.dialog.CommonPriorityDialog;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.tvoem.R;

public class ConfirmDialog extends CommonPriorityDialog {

  private String title;

  private String message;

  private String confirmText;

  private String cancelText;

  private boolean cancelOnBack = false;

  private boolean showCloseButton = false;

  private Context context;

  private TextView titleView;

  private TextView bodyView;

  private TextView confirmButton;

  private TextView cancelButton;

  private ImageView closeButton;

  DialogClickCallback callback;

  /**
   * One listener instance is shared by every button and tells them apart by view id, so the ids in
   * the layout must match the ones it switches on.
   */
  View.OnClickListener clickListener = new ConfirmDialogClickListener(this);

  public ConfirmDialog(Context context, String mTitle, String mMessage, String mConfirmText, String mCancelText, boolean cancelOnBack, DialogClickCallback callback) {
    super(context);
    this.callback = callback;
    this.context = context;
    this.title = mTitle;
    this.message = mMessage;
    this.confirmText = mConfirmText;
    this.cancelText = mCancelText;
    this.cancelOnBack = cancelOnBack;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout must be set before findViewById runs in bindViews, since every view lookup
    // searches inside it.
    setContentView(R.layout.alert_dialog_download_storage_exception);
    Window window = getWindow();
    WindowManager.LayoutParams lp = window.getAttributes();
    float density = getDensity(context);
    // Width in pixels comes from a 300dp target. For example, density 2.0 gives 600 px. The height
    // wraps the content.
    lp.width = (int) (300 * density);
    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
    DisplayMetrics dm = new DisplayMetrics();
    final WindowManager wm = window.getWindowManager();
    if(wm != null && wm.getDefaultDisplay() != null){
      // If the window manager or its display is null, this block is skipped and the portrait width
      // stays.
      wm.getDefaultDisplay().getMetrics(dm);
      //横屏时弹框大小
      if (dm.widthPixels > dm.heightPixels) {
        // Landscape, meaning width greater than height, widens the dialog to 350dp, which is 700
        // px at density 2.0.
        lp.width = (int) (350 * density);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
      }
    }
    lp.gravity = Gravity.CENTER;
    window.setAttributes(lp);
    bindViews();
  }

  /**
   * Returns the display density scale factor from the context's resources, used to turn dp sizes
   * into pixels.
   */
  private float getDensity(Context context) {
    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    float density = metrics.density;
    return density;
  }

  /**
   * Each view is null-checked, so a layout lacking one of these ids leaves that part unset rather
   * than throwing.
   */
  private void bindViews() {
    titleView = (TextView) findViewById(R.id.download_storage_exception_title);
    bodyView = (TextView) findViewById(R.id.download_storage_exception_body);
    confirmButton = (TextView) findViewById(R.id.download_storage_exception_button_sure);
    cancelButton = (TextView) findViewById(R.id.download_storage_exception_button_cancel);
    closeButton = (ImageView) findViewById(R.id.double_selection_dialog_right_coner);

    if(titleView != null){
      // A null or empty title hides the title view entirely instead of leaving a blank row.
      if(!TextUtils.isEmpty(title)){
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
      }else {
        titleView.setVisibility(View.GONE);
      }
    }
    if (bodyView != null) {
      bodyView.setText(message);
      int maxHeight = AppUtils.getScreenHeight(context);
      // Caps the body at three fifths of the screen height. Multiplying before dividing keeps
      // integer precision: a 1920 px screen gives 1152 px.
      maxHeight = maxHeight*3/5;
      bodyView.setMaxHeight(maxHeight);
      // Keeps the body at least two lines tall even for a short or null message.
      bodyView.setMinLines(2);
    }
    if (confirmButton != null) {
      confirmButton.setText(confirmText);
      confirmButton.setOnClickListener(clickListener);
    }
    if (cancelButton != null) {
      cancelButton.setText(cancelText);
      cancelButton.setOnClickListener(clickListener);
    }
    // Unless showCloseButton is true, the close icon keeps its layout default visibility and gets
    // no listener.
    if(showCloseButton && closeButton != null) {
      closeButton.setVisibility(View.VISIBLE);
      closeButton.setOnClickListener(clickListener);
    }
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    // Returning true marks the back key release as handled and skips the superclass. Other keys,
    // or back while cancelOnBack is false, fall through to it.
    if (cancelOnBack && keyCode == KeyEvent.KEYCODE_BACK) {
      return true;
    }

    return super.onKeyUp(keyCode, event);
  }
}
