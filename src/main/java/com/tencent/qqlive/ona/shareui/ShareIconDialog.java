/*
 * Bottom-anchored share sheet, built and placed in the constructor, holding an icon grid, a
 * fallback text and cancel areas. Callers set up the grid with setGridFlags, setGridState and
 * setIconAt, register a listener with setListener, then call show. Grid clicks reach onIconClick,
 * where the listener's answer decides whether the sheet closes. Cancel clicks, back presses and
 * outside touches end in onShareCancel when the listener is a ShareCancelListener.
 */
package com.tencent.qqlive.ona.shareui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.share.ShareSessionManager;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.tvoem.R;

/**
 * 分享dialog
 */
public class ShareIconDialog implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener,
        View.OnClickListener, ShareIconSelectListener {
    private final String TAG = "ShareIconDialog";
    
    private final Activity activity;
    private ShareIconClickListener listener;

    private Dialog dialog;
    private View background;
    private View cancelView;
    private ShareIconGrid iconGrid;
    private TextView noIconText;
    
    public ShareIconDialog(Activity activity) {
        this.activity = activity;
        createDialog();
        configureWindow();
    }
    
    private void createDialog() {
        if (dialog == null) {
            dialog = new Dialog(activity, R.style.MMTheme_DataSheet);
            View view = LayoutInflater.from(activity).inflate(R.layout.ona_layout_share_dialog, null);
            background = view.findViewById(R.id.share_background);
            cancelView = view.findViewById(R.id.share_cancel);
             
            iconGrid = (ShareIconGrid) view.findViewById(R.id.share_grid);
            noIconText = (TextView) view.findViewById(R.id.no_share_icon_text);
            //需要同时安装了微信客户端和手机QQ客户端才展示
            if(!ShareSessionManager.getInstance().isWeixinAvailable() || !ShareSessionManager.getInstance().isMobileQqAvailable()) {
              iconGrid.setVisibility(View.GONE);
              noIconText.setVisibility(View.VISIBLE);
            }

            dialog.setContentView(view);
            dialog.setOnCancelListener(this);
            dialog.setOnDismissListener(this);
            
            background.setOnClickListener(this);
            cancelView.setOnClickListener(this);   
        }
    }

    private void configureWindow() {
        WindowManager.LayoutParams params = this.dialog.getWindow().getAttributes();
        params.x = 0;
        params.y = -1000;
        // -1 and -2 are the MATCH_PARENT and WRAP_CONTENT values, so the sheet spans the full
        // width, is as tall as its content, and the gravity below pins it to the bottom.
        params.width = -1;
        params.height = -2;
        params.gravity = Gravity.BOTTOM;
        this.dialog.onWindowAttributesChanged(params);
        // Cancelable plus cancel-on-outside-touch makes back presses and outside taps go through
        // onCancel, which reports the cancellation.
        this.dialog.setCancelable(true);
        this.dialog.setCanceledOnTouchOutside(true);
        this.dialog.setOnDismissListener(this);
        this.dialog.setOnCancelListener(this);
    }
    
    public void show() {
        // No dialog is shown for a finishing activity, and any error while showing is logged
        // instead of thrown.
        if (activity.isFinishing()) {
            return;
        }
        MTAReport.reportUserEvent("video_jce_share_dialog_create");
        try {
            // Flag value 8 is set before showing and cleared right after, with the activity's
            // system UI visibility copied in between, so the sheet opens in the same system UI
            // state as the activity.
            dialog.getWindow().setFlags(8, 8);
            applySystemUi(); 
            if (!dialog.isShowing() ) {
                dialog.show();
            }
            dialog.getWindow().clearFlags(8);

        } catch (Throwable e) {
            AppLog.logException(TAG, e);
        }
    } 

    private void applySystemUi() {
        if(Build.VERSION.SDK_INT >= 19) {
            int uiOptions = activity.getWindow().getDecorView().getSystemUiVisibility();
            dialog.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        }
    }
    
    public void setGridFlags(boolean isShowFavorite, boolean isShowReport, boolean isShowDownload, boolean isCarDownload) {
        if (iconGrid != null) {
            iconGrid.updateFlags(isShowFavorite, isShowReport, isShowDownload, isCarDownload);
        }
    }
    
    public void setGridState(boolean isWeiboAuth) {
        if (iconGrid != null) {
            iconGrid.setShowWeiboIcons(isWeiboAuth);
        }
    }
    
    /**
     * Grid clicks are routed to this dialog only after a listener is set here.
     */
    public void setListener(ShareIconClickListener listener) {
        this.listener = listener;
        if (iconGrid != null) {
            iconGrid.setItemClickListener(this);
        }
    }
    
    public void setIconAt(int index, ShareIcon icon) {
        if (iconGrid != null) {
            iconGrid.addItem(index, icon);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.share_background:
            case R.id.share_cancel:
                // The cancel callback is called directly because dismiss does not invoke onCancel,
                // so each cancel click reports once.
                if (listener != null && listener instanceof ShareCancelListener) {
                    ((ShareCancelListener) listener).onShareCancel();
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
                AppLog.info(TAG, "cancel click");
            default:
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        AppLog.info(TAG, "dismiss");
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        AppLog.info(TAG, "cancel");
        if (listener != null && listener instanceof ShareCancelListener) {
            ((ShareCancelListener) listener).onShareCancel();
        }
    }

    @Override
    public void onIconClick(int position, ShareIcon icon) {
        if (listener != null) {
            if (listener.onShareIconClick(position, icon)) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        }
        MTAReport.reportUserEvent("video_jce_detail_share_icon_click");
    }
    
    public void dismissDialog(){
        // Errors from dismiss are swallowed, so callers can close the sheet without handling
        // exceptions.
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Throwable e) {
            }
        }
    }
    
}
