/*
 * Screen where the user writes a short message and applies to join a fan circle; the circle id and
 * its owner come from the launching intent. onCreate has to build the handler, then the
 * CircleDataManager, then read the intent, then build the views, because each step uses what the
 * one before it created. Tapping the join view checks the network and requires a non-blank
 * message. It then shows a loading dialog and either calls joinCircle directly or, when the user
 * is logged out, registers a login callback and opens the login screen. Loader errors come back
 * through onResult, which closes the dialog and posts message 257 with the error code to the
 * handler.
 */
package com.tencent.qqlive.fancircle.activty;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqlive.component.login.LoginListener;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.component.login.LoginSource;
import com.tencent.qqlive.component.login.RefreshTokenListener;
import com.tencent.qqlive.fancircle.baseloader.LoaderListener;
import com.tencent.qqlive.fancircle.baseloader.RemoteDataLoader;
import com.tencent.qqlive.fancircle.entity.FanCircleUserInfo;
import com.tencent.qqlive.fancircle.helper.PictureUtil;
import com.tencent.qqlive.fancircle.helper.PostUtils;
import com.tencent.qqlive.fancircle.post.CircleDataManager;
import com.tencent.qqlive.fancircle.view.EmoticonEditText;
import com.tencent.qqlive.fancircle.view.EmoticonInputPanel;
import com.tencent.qqlive.fancircle.view.EmoticonRelativeLayout;
import com.tencent.qqlive.ona.net.NetworkUtils;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.qqlive.views.CommonTipsView;
import com.tencent.tvoem.R;

/**
 * 加入粉丝圈
 */
public class JoinFanCircleActivity extends QQImageActivity implements View.OnClickListener, LoaderListener {

    private Button titleReturnButton;
    private TextView exceedTip;
    private TextView doOperateView;
    private ImageView userImage;
    private TextView ownerName;
    /**
     * Page passed with the circle id to setApplyParams; loadIntentData sets it to 1 and nothing
     * else in this class changes it.
     */
    private int page;
    private TextView titleName;
    private EmoticonInputPanel inputPanel;
    /**
     * Holds the apply message; it is bound to the emoticon input panel together with exceedTip.
     */
    EmoticonEditText feedbackEdit;
    /**
     * A new dialog is created by releaseMemory on each join tap; dismissLoadingDialog sets this
     * back to null, so null means no dialog is pending.
     */
    private AlertDialog loadingDialog;

    /**
     * Created before dataManager, which is given it; onResult posts error messages to it.
     */
    JoinFanCircleHandler handler;
    CircleDataManager dataManager;
    /**
     * Owner read from the "owners" extra; when it is null, the avatar and name views keep their
     * layout defaults.
     */
    private FanCircleUserInfo ownerInfo;
    Context context;

    /**
     * Watches login state for the whole life of the screen, while loginCallback is added only when
     * a join starts while logged out; onDestroy removes both.
     */
    RefreshTokenListener loginListener = new JoinLoginStateListener(this);
    LoginListener loginCallback = new JoinLoginListener(this);
    CommonTipsView tipsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setSlideLayout(true);
        setContentView(R.layout.fancircle_join_circle_layout);
        // The handler must exist before dataManager, which receives it, and dataManager must exist
        // before loadIntentData, which passes the circle id to it.
        context = this;
        handler = new JoinFanCircleHandler(this);
        dataManager = new CircleDataManager(context, imageFetcher, handler, getSupportLoaderManager());
        loadIntentData();
        // Runs after loadIntentData because it reads ownerInfo to fill the header.
        initViews();
        bindClickListeners();
        // This listener is added through PostUtils but removed in onDestroy with
        // LoginManager.removeLoginListener.
        PostUtils.addLoginListener(loginListener);// 添加登录状态的监听
    }



    /**
     * The first Back closes the emoticon panel if it is open; only when the panel is closed does
     * Back set RESULT_CANCELED and finish.
     */
    @Override
    public void onBackPressed() {
        if (inputPanel.isShowing()) {
            inputPanel.dismiss();
        } else {
            setResult(RESULT_CANCELED);
            super.onBackPressed();
            finish();
        }
    }

    @Override
    protected void onPause() {
        // Drops the loading dialog whenever the screen leaves the foreground, including when the
        // login screen opens over it.
        dismissLoadingDialog();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Both listeners are removed before super.onDestroy so that LoginManager stops calling
        // back into this screen once it is gone.
        if (loginListener != null) {
            LoginManager.getInstance().removeLoginListener(loginListener);// 取消登录状态的监听
        }
        if (loginCallback != null) {
            LoginManager.getInstance().removeLoginListener(loginCallback);// 取消登录的监听
        }
        super.onDestroy();
    }

    private void loadIntentData() {
        Intent intent = getIntent();
        // getStringExtra returns null when the extra is absent, and that null is passed on to
        // setApplyParams unchanged.
        String fancircleId = intent.getStringExtra("fancircle_starid");
		ownerInfo = (FanCircleUserInfo) intent
				.getSerializableExtra("owners");
        page = 1;
        dataManager.setApplyParams(fancircleId, page);// page = 1
    }

    private void initViews() {
        EmoticonRelativeLayout rootLayout = (EmoticonRelativeLayout) findViewById(R.id.root_layout);
        titleName = (TextView) findViewById(R.id.titlebar_name);
        titleName.setText(R.string.fancircle_join_static);
        titleReturnButton = (Button) findViewById(R.id.titlebar_return);
        feedbackEdit = (EmoticonEditText) findViewById(R.id.editText_feedback);
        feedbackEdit.clearFocus();
        feedbackEdit.setHint("一句话说明你是ta的粉丝");
        exceedTip = (TextView) findViewById(R.id.exceed_tip);
        userImage = (ImageView) findViewById(R.id.userImg);
        ownerName = (TextView) findViewById(R.id.owner_name);
        LinearLayout inputContainer = (LinearLayout) findViewById(R.id.inputContainer);
        // The header is filled only when an owner was passed in; the image is loaded
        // asynchronously through the shared imageFetcher with a default placeholder.
        if (ownerInfo != null) {
			imageFetcher.loadImage(ownerInfo.getHeadUrl() , userImage
					, PictureUtil.createImageOptions(R.drawable.fancircle_img_default));
			ownerName.setText(ownerInfo.getAvatar());
        }
        // The panel anchors to inputContainer and edits feedbackEdit with exceedTip, and the root
        // layout is bound to the same panel.
        inputPanel = new EmoticonInputPanel(context);
        inputPanel.setAnchorView(inputContainer);
        inputPanel.bindEditText(feedbackEdit, exceedTip, PictureUtil.getDefaultCode());
        rootLayout.bindInput(inputPanel);

        doOperateView = (TextView) findViewById(R.id.doOperate);
        doOperateView.setVisibility(View.VISIBLE);
        tipsView = (CommonTipsView) findViewById(R.id.tip_view);
        tipsView.setLoading(false);// CommonTipsView starts loading when created: the form shows until a join loads or fails
    }

    private void bindClickListeners() {
        titleReturnButton.setOnClickListener(this);
        doOperateView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        switch (vId) {
            case R.id.titlebar_return:// 加入粉丝圈详情页的返回按钮
                onBackPressed();
                break;
            case R.id.doOperate:// 加入
            	// The network check comes first, so an offline tap shows the network toast even
            	// when the message is empty.
            	if (NetworkUtils.isNetworkAvailable() == false) {
					ToastUtils.showShort(R.string.fancircle_network_tips);
                    return;
                }
                String msgCont = feedbackEdit.getText().toString();
                // 空格、tab键、回车键等都算是空！
                if (TextUtils.isEmpty(msgCont.trim())) {
                    ToastUtils.showShort(R.string.fancircle_join_content_tips);// 加入内容不能为空
                    return;
                }
                if (dataManager != null) {
                    dataManager.setApplyMessage(msgCont);
                    if (NetworkUtils.isNetworkAvailable()) {
                        // 点击加入
                        releaseMemory();
                        if (LoginManager.getInstance().isLoggedIn()) {
                            dataManager.joinCircle();
                        } else {
                            // When logged out, the manager is put into state 259 before login
                            // opens; joinCircle is not called on this path.
                            dataManager.setState(259);
                            LoginManager.getInstance().addLoginListener(loginCallback);// 登录的监听
                            LoginManager.getInstance().startLoginActivity(this, LoginSource.FANS);
                        }
                    } else {
						ToastUtils.showShort(R.string.fancircle_join_content_tips);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 显示加载框
     */
    public void releaseMemory() {
        // Builds a new dialog on each call, shows it, then replaces its window content with the
        // loading layout with the tip text hidden; touches outside do not cancel it, but
        // setCancelable is left at its default.
        loadingDialog = new AlertDialog.Builder(context).create();
        loadingDialog.show();
        loadingDialog.setCanceledOnTouchOutside(false);
        View loadingView = LayoutInflater.from(context).inflate(R.layout.fancircle_loading_layout, null);
        View tipTxtView = loadingView.findViewById(R.id.tv_tip);
        tipTxtView.setVisibility(View.GONE);
        Window window = loadingDialog.getWindow();
        // Full width, height wrapped to the loading view.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setContentView(loadingView);
    }

    /**
     * 当结束加入或者调起登录页分发loadingDialog消失！
     */
    final void dismissLoadingDialog() {
        // Dismisses only while the activity is not finishing, but clears the field in every case,
        // so calling this again does nothing.
        if (!isFinishing()) {// 还没结束
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
        loadingDialog = null;
    }

    @Override
    public void onStart(RemoteDataLoader<?> loader) {
    }


    @Override
    public void onResult(RemoteDataLoader<?> remoteLoader, int error, int retCode, String errorMsg) {
        // The dialog closes on success and on failure alike.
        dismissLoadingDialog();
        // An error of 0 posts nothing from here; any other value goes to the handler as message
        // 257 with the code in arg1, so the visible reaction comes from JoinFanCircleHandler.
        if (error != 0) {
            Message msg = handler.obtainMessage(257);
            msg.arg1 = error;
            msg.sendToTarget();
        }
    }

}
