/*
 * Shows a centered dialog for posting a circle message built from a WriteCircleMsgInfo, letting
 * the user type text and then send or cancel. setMsgInfo has to be called before the dialog is
 * first shown, because onCreate runs initViews once and only then reads msgInfo to fill the title,
 * preview image and hint. A later setMsgInfo call only changes which object the positive click
 * fills in and sends. The positive button checks the length, fills in the text, sends the message
 * and shows a toast, and the negative button reports a cancel to ShareSessionManager. Both buttons
 * dismiss the dialog.
 */
package com.tencent.qqlive.ona.shareui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.circle.SingleScreenShotInfo;
import com.tencent.qqlive.ona.circle.util.CommonCircleHelper;
import com.tencent.qqlive.ona.model.WriteCircleMsgInfo;
import com.tencent.qqlive.ona.protocol.ProtocolManager.AutoFlag;
import com.tencent.qqlive.ona.share.ShareSessionManager;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.tvoem.R;

import java.util.ArrayList;

/**
 * 影视圈分享弹窗
 */
public class CircleShareDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private TextView titleView;
    private EditText contentEdit;
    private TextView positiveButton,negativeButton;
    private TXImageView imageView;
    private WriteCircleMsgInfo msgInfo;

    public CircleShareDialog(Context context,int theme1) {
        super(context, theme1);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_sync_rich_share);
        setWindowSize();
        initViews();
    }

    private void setWindowSize(){
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The size is given in dp and turned into pixels, so at density 2.0 the window is 600 by
        // 440 px. The int cast drops any fraction at densities such as 1.5 or 2.75.
        lp.width = (int)(300 * dm.density);
        lp.height = (int)(220 * dm.density);
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }
    private void initViews(){
        titleView = (TextView)findViewById(R.id.title);
        contentEdit = (EditText)findViewById(R.id.content);
        positiveButton = (TextView)findViewById(R.id.positive);
        negativeButton = (TextView)findViewById(R.id.negative);
        imageView = (TXImageView)findViewById(R.id.image);
        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);
        imageView.setImageResource(R.drawable.pic_bkd_default);
        // The text box always starts empty, and any suggested text comes only through the hint set
        // below.
        contentEdit.setText("");

        // With no msgInfo the dialog keeps whatever title the layout has, along with the
        // placeholder image and an empty hint.
        if (msgInfo != null) {
            if (!TextUtils.isEmpty(msgInfo.timeLineTitle)) {
                titleView.setText(msgInfo.timeLineTitle);
            } else {
                titleView.setText(context.getResources().getString(R.string.share_to_wx_circle));
            }

            // The friends screenshot list is preferred over the player list, and only the first
            // screenshot of the chosen list is ever shown.
            ArrayList<SingleScreenShotInfo> list = null;
            if (!CommonUtils.isEmpty(msgInfo.friendsScreenShotList)) {
                list = msgInfo.friendsScreenShotList;
            } else if (!CommonUtils.isEmpty(msgInfo.playerScreenShotList)) {
                list = msgInfo.playerScreenShotList;
            }
            // The placeholder stays unless the first entry exists and has a non-empty URL, and it
            // also serves as the fallback image while loading.
            if (!CommonUtils.isEmpty(list) && list.get(0) != null && !TextUtils.isEmpty(list.get(0).getUrl())) {
                imageView.setImageUrl(list.get(0).getUrl(), R.drawable.pic_bkd_default);
            }
            if (!TextUtils.isEmpty(msgInfo.shareTitle))
                contentEdit.setHint(msgInfo.shareTitle); // 用title做hint
        }
    }

    public void setMsgInfo(WriteCircleMsgInfo msgInfo){
        this.msgInfo = msgInfo;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.positive:
                String s;
                if (contentEdit.getText() != null)
                    s = contentEdit.getText().toString();
                else
                    s = "";

                // The limit is 110 UTF-16 chars. Over it, a toast is shown and the method returns
                // before dismiss, so the dialog stays open for editing.
                if (s.length() > 110) {
                    Toast.makeText(context, AppConfig.getConfigTips("share_to_maney_text",R.string.share_to_maney_text), Toast.LENGTH_SHORT).show();
                    return;
                }

                // Blank input falls back to shareTitle, which is the hint, so sending an empty box
                // posts the hinted text. If shareTitle is also empty, s stays "" and replaces it.
                if (s.length() <= 0)
                    if (msgInfo != null && !TextUtils.isEmpty(msgInfo.shareTitle))
                        s = msgInfo.shareTitle;
                // Without msgInfo nothing is sent and no success toast appears, but the dialog
                // still closes and no cancel is reported.
                if (msgInfo != null) {
                    msgInfo.shareTitle = s;
                    CommonCircleHelper.sendWriteCircleMsg(msgInfo, null, AutoFlag.Manual);
                    // Any failure in loading or formatting the toast text is swallowed so that
                    // dismiss below still runs.
                    try {
                        ToastUtils.showShort(String.format(QQLiveApplication.getAppContext().getString(R.string.share_weixin_errcode_success), "影视圈"));
                    } catch (Throwable ignore) {
                    }
                }
                dismiss();
                break;
            // Only this path reports a cancel to the session, and the send path above reports
            // nothing to it.
            case R.id.negative:
                //通知分享取消
                ShareSessionManager.getInstance().onShareCanceled();
                dismiss();
                break;
        }
    }
}
