/*
 * Shows a wx row and a qq row that display whether each account has been added to the friend
 * circle and let the user add it. initView inflates the layout, creates an InsertFriendModel and
 * registers this view with both the model and LoginManager. Login, logout, cancel and model load
 * events all lead to refreshLoginState, which redraws both rows from the current login state. A
 * click on a row that is not yet added asks the model to insert friends through the host Activity,
 * and model callbacks are passed on to the optional FriendLoginCallback until onDetachedFromWindow
 * drops both registrations.
 */
package com.tencent.qqlive.ona.circle.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.qqlive.component.login.LoginListener;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.ona.circle.model.FriendInsertCallback;
import com.tencent.qqlive.ona.circle.model.InsertFriendModel;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.tvoem.R;

public class CircleFriendLoginView extends FrameLayout implements View.OnClickListener, LoginListener,FriendInsertCallback,LoadFinishListener {

    /**
     * The inflating context; a click only starts an insert when this is an Activity.
     */
    private Context context;
    private View insertFriendRoot;
    private View wxLayout;
    private TextView wxText;
    private TXImageView wxIcon;
    private View qqLayout;
    private TextView qqText;
    private TXImageView qqIcon;
    /**
     * Source of the inserted-state check and of the load and before-insert callbacks; created once
     * per view in initView.
     */
    private InsertFriendModel friendAddHelper;

    /**
     * Optional; every forward checks it for null first.
     */
    private FriendLoginCallback callback;

    /**
     * Every constructor runs initView, so each instance registers with LoginManager and the model
     * as soon as it is built.
     */
    public CircleFriendLoginView(Context context) {
        super(context);
        initView(context);
    }

    public CircleFriendLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CircleFriendLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setCallback(FriendLoginCallback callback) {
        this.callback = callback;
    }

    private void initView(Context context){
        this.context = context;
        // Inflating with this view as root attaches the layout to it and returns this view, so the
        // lookups below search the new children.
        View rootView = LayoutInflater.from(context).inflate(R.layout.ona_layout_circle_friend_login_view, this);
        insertFriendRoot = rootView.findViewById(R.id.insert_friend_root);
        friendAddHelper = new InsertFriendModel();
        friendAddHelper.addListener(this);
        // Registered both as load listener (onLoadFinish) and as insert callback (onBeforeInsert).
        friendAddHelper.setCallback(this);

        wxLayout = rootView.findViewById(R.id.wx_layout);
        wxText = (TextView)rootView.findViewById(R.id.wx_text);
        wxIcon = (TXImageView)rootView.findViewById(R.id.wx_icon);
        wxLayout.setOnClickListener(this);

        qqLayout = rootView.findViewById(R.id.qq_layout);
        qqText = (TextView)rootView.findViewById(R.id.qq_text);
        qqIcon = (TXImageView)rootView.findViewById(R.id.qq_icon);
        qqLayout.setOnClickListener(this);

        LoginManager.getInstance().addLoginListener(this);

        // Draws the initial state so both rows are right before any login or load event arrives.
        refreshLoginState();
    }

    /**
     * A null argument throws when unboxed; GONE also removes the area from layout.
     */
    public void setInsertFriendVisible(Boolean visible) {
        if (visible) {
            insertFriendRoot.setVisibility(View.VISIBLE);
        } else {
            insertFriendRoot.setVisibility(View.GONE);
        }
    }

    /**
     * Each row takes one of three looks, checked in order: its own login type is active (1 for the
     * wx row, 2 for the qq row), the current user is already inserted, or neither. The first two
     * grey the icon and text and show the added string; only the third shows the add string in
     * black. The wx row appends the account nickname in parentheses whenever one is set.
     */
    private void refreshLoginState() {
        if(LoginManager.getInstance().getLoginType()== 1){
            wxIcon.setPlaceholderResource(R.drawable.icon_friends_wx_gray);

            if(LoginManager.getInstance().getWxAccountInfo()!=null && !TextUtils.isEmpty(LoginManager.getInstance().getWxAccountInfo().getNickName())){
                wxText.setText(context.getString(R.string.circle_wx_friend_added) + "(" + LoginManager.getInstance().getWxAccountInfo().getNickName() + ")");
            }else{
                wxText.setText(context.getString(R.string.circle_wx_friend_added));
            }

            wxText.setTextColor(context.getResources().getColor(R.color.grey));
        }else if (friendAddHelper.isCurrentUserInserted()){
            wxIcon.setPlaceholderResource(R.drawable.icon_friends_wx_gray);
            wxText.setTextColor(context.getResources().getColor(R.color.grey));
            if(LoginManager.getInstance().getWxAccountInfo()!=null && !TextUtils.isEmpty(LoginManager.getInstance().getWxAccountInfo().getNickName())){
                wxText.setText(context.getString(R.string.circle_wx_friend_added) + "(" + LoginManager.getInstance().getWxAccountInfo().getNickName() + ")");
            }else{
                wxText.setText(context.getString(R.string.circle_wx_friend_added));
            }
        }else{
            wxIcon.setPlaceholderResource(R.drawable.icon_friends_wx);
            wxText.setTextColor(context.getResources().getColor(R.color.black));

            if(LoginManager.getInstance().getWxAccountInfo()!=null && !TextUtils.isEmpty(LoginManager.getInstance().getWxAccountInfo().getNickName())){
                wxText.setText(context.getString(R.string.circle_wx_friend_add) + "(" + LoginManager.getInstance().getWxAccountInfo().getNickName() + ")");
            }else{
                wxText.setText(context.getString(R.string.circle_wx_friend_add));
            }
        }

        if(LoginManager.getInstance().getLoginType()== 2){
            qqIcon.setPlaceholderResource(R.drawable.icon_friends_qq_gray);
            if(LoginManager.getInstance().getQQAccountInfo()!=null && !TextUtils.isEmpty(LoginManager.getInstance().getQQAccountInfo().getNickName())){
                qqText.setText(context.getString(R.string.circle_qq_friend_added) + "(" + LoginManager.getInstance().getQQAccountInfo().getNickName() + ")");
            }else{
                qqText.setText(context.getString(R.string.circle_qq_friend_added));
            }
            qqText.setTextColor(context.getResources().getColor(R.color.grey));
        }else if (friendAddHelper.isCurrentUserInserted()){
            qqIcon.setPlaceholderResource(R.drawable.icon_friends_qq_gray);
            qqText.setTextColor(context.getResources().getColor(R.color.grey));
            if(!TextUtils.isEmpty(LoginManager.getInstance().getQQToken())){
                qqText.setText(context.getString(R.string.circle_qq_friend_added) + "(" + LoginManager.getInstance().getQQToken() + ")");
            }else{
                qqText.setText(context.getString(R.string.circle_qq_friend_added));
            }
        }else{
            qqIcon.setPlaceholderResource(R.drawable.icon_friends_qq);
            qqText.setTextColor(context.getResources().getColor(R.color.black));
            if(!TextUtils.isEmpty(LoginManager.getInstance().getQQToken())){
                qqText.setText(context.getString(R.string.circle_qq_friend_add) + "(" + LoginManager.getInstance().getQQToken() + ")");
            }else{
                qqText.setText(context.getString(R.string.circle_qq_friend_add));
            }
        }
    }

    /**
     * Redraws whatever the outcome; isSuc and the error values are not read.
     */
    @Override
    public void onLoginFinish(boolean isSuc, int loginSource, int errType, String errMsg) {
        refreshLoginState();
    }

    @Override
    public void onLogoutFinish(boolean isSuc, int loginSourceType, int errCode) {
        refreshLoginState();
    }

    @Override
    public void onLoginCancel(boolean isSuccess, int loginSource) {
        refreshLoginState();
    }

    /**
     * A row click only starts an insert when that row's login type is not active, the user is not
     * already inserted and context is an Activity, which insertFriendIfNeeded needs; each started
     * insert also reports a user event.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.wx_layout:
                if(LoginManager.getInstance().getLoginType()!= 1 && !friendAddHelper.isCurrentUserInserted() && context!=null && context instanceof Activity){
                    friendAddHelper.insertFriendIfNeeded((Activity)context);
                    MTAReport.reportUserEvent("video_jce_account_add_wx");
                }
                break;
            case R.id.qq_layout:
                if(LoginManager.getInstance().getLoginType()!= 2 && !friendAddHelper.isCurrentUserInserted() && context!=null && context instanceof Activity){
                    friendAddHelper.insertFriendIfNeeded((Activity)context);
                    MTAReport.reportUserEvent("video_jce_account_add_qq");
                }
                break;
        }
    }

    /**
     * Unregisters from the model and LoginManager; registration happens only in initView, so a
     * view that is detached and re-attached no longer receives updates.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (friendAddHelper!=null) {
            friendAddHelper.removeListener(this);
        }
        LoginManager.getInstance().removeLoginListener(this);
        super.onDetachedFromWindow();
    }

    /**
     * Redraws the rows first, then passes total on to the callback if one is set.
     */
    @Override
    public void onLoadFinish(DelayedLoadModel delayedLoadModel, int total, boolean isSuccess, boolean finish) {
        refreshLoginState();
        if(callback!=null){
            callback.onCountChanged(total);
        }
    }

    /**
     * Forwards the model's before-insert notice to the callback, if one is set.
     */
    @Override
    public void onBeforeInsert() {
        if(callback!=null){
            callback.onBeforeInsert();
        }
    }
}
