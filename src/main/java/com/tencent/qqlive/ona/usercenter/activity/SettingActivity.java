/*
 * Builds the settings screen. It holds four on/off switches stored through SettingManager,
 * download path and definition pickers, cache size and clearing, WX and QQ account rows, an About
 * entry with an update red dot, and a list of config-driven web links. onCreate binds the views,
 * registers as login, Sina login and upgrade listener, and fills the dynamic menu; onDestroy
 * removes all three registrations and clears the handler queue. onResume re-reads the switch
 * states, starts a background cache-size task and refreshes the red dot, so changes made on other
 * screens show on return. Cache work runs on ThreadPoolManager with runnables that receive this
 * activity, and refreshDisabled blocks both cache tasks.
 */
package com.tencent.qqlive.ona.usercenter.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqlive.component.login.LoginListener;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.component.login.LoginSource;
import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.base.CommonActivity;
import com.tencent.qqlive.ona.dialog.CustomDialogBuilder;
import com.tencent.qqlive.ona.dialog.DeleteConfirmDialog;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.offlinecache.callback.DownloadModel;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.share.sinalogin.SinaLoginListener;
import com.tencent.qqlive.ona.share.sinalogin.SinaLoginManager;
import com.tencent.qqlive.ona.thread.ThreadPoolManager;
import com.tencent.qqlive.ona.unicom.UnicomManager;
import com.tencent.qqlive.ona.upgrade.UpdateChecker;
import com.tencent.qqlive.ona.upgrade.UpdateStateListener;
import com.tencent.qqlive.ona.upgrade.UpgradeManager;
import com.tencent.qqlive.ona.usercenter.UserCenterManager.SettingManager;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.UriCodec;
import com.tencent.qqlive.ona.view.TitleBar;
import com.tencent.qqlive.ona.view.ViewStateListener;
import com.tencent.qqlive.services.push.PushManager;
import com.tencent.tvoem.R;

import java.util.List;

public class SettingActivity extends CommonActivity implements View.OnClickListener, LoginListener, UpdateStateListener, SinaLoginListener,
        ViewStateListener {

    /**
     * 账号绑定相关变量
     */
    private View shareWxLoginLayout;

    private View shareQqLoginLayout;

    private TextView shareWxText;
    private TextView shareQqText;

    /**
     * 更新红点
     */
    private ImageView aboutRedDot;

    /**
     * 开关选择按钮
     */
    private Button skipCheckButton;

    private Button hardwareCheckButton;

    Button downloadCheckButton;

    private Button pushCheckButton;

    /**
     * 下载设置
     */
    private LinearLayout storagePathLayout;

    private LinearLayout definitionLayout;

    /**
     * 缓存管理：
     */
    private LinearLayout cacheLayout;

    TextView cacheSizeText;

    LinearLayout cacheSizeLayout;

    boolean pendingLoad = false;

    /**
     * 下载路径管理区：
     */
    private TextView storageKindText;

    /**
     * 清晰度管理区
     */
    private TextView definitionKindText;


    /**
     * 底部层
     */
    private LinearLayout appInfoLayout;

    /**
     * 隐私协议
     */
    private LinearLayout privacyLayout;

    /**
     * 解绑确认功能
     */
    AlertDialog unbindDialog;

    /**
     * 可解绑的账号类型
     */
    enum TYPE {
        /**
         * showUnbindDialog picks the dialog title and message per value, and
         * LoginTypeDialogListener receives the same value.
         */
        WX,
        QQ,
        SINA_WB
    }

    private LoginListener loginListener = new LoginResultListener(this);


    /**
     * 动态菜单
     */
    private LinearLayout dynamicConfigLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_setting);

        initViews();
        initTitleBar();
        // Listeners are added after initViews, so a callback arriving now finds shareWxText and
        // shareQqText already bound; onDestroy removes each one.
        LoginManager.getInstance().addLoginListener(this);
        SinaLoginManager.getInstance().addListener((SinaLoginListener) this);
        UpgradeManager.getInstance().addListener(this);
        initDynamicMenu();

    }

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.setListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The states are re-read on each resume because the stored switch states may have changed
        // while this screen was hidden.
        updateSwitchLevels();
        refreshUserState();

        updateRedDot();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * 在后台刷新缓存信息
     */
    private void refreshUserState() {

        // While refreshDisabled is set, neither this method nor clearCache starts background
        // work.
        if (refreshDisabled) {
            return;
        }
        // Any queued message 3004 is dropped before a new CacheSizeRunnable starts on the pool, so
        // an older pending message does not reach the handler after the new task begins.
        handler.removeMessages(3004);
        ThreadPoolManager.getInstance().execute(new CacheSizeRunnable(this));

    }

    private void updateSwitchLevels() {
        if (SettingManager.getSkipState()) {
            // Background level 2 is used for an enabled setting and level 1 for a disabled one;
            // onClick sets the same levels when toggling.
            skipCheckButton.getBackground().setLevel(2);
        } else {
            skipCheckButton.getBackground().setLevel(1);
        }

        if (SettingManager.getHardwareAccelerateState()) {
            hardwareCheckButton.getBackground().setLevel(2);
        } else {
            hardwareCheckButton.getBackground().setLevel(1);
        }

        if (SettingManager.getDownloadState()) {
            downloadCheckButton.getBackground().setLevel(2);
        } else {
            downloadCheckButton.getBackground().setLevel(1);
        }

        if (SettingManager.getPushState()) {
            pushCheckButton.getBackground().setLevel(2);
        } else {
            pushCheckButton.getBackground().setLevel(1);
        }
    }

    final void updateRedDot() {
        // The dot shows only when an update is ready and UpdateChecker reports no check in
        // progress. INVISIBLE rather than GONE keeps the row's layout space.
        if (UpgradeManager.getInstance().isUpdateReady() && !UpdateChecker.getInstance().isCheckUpdate()) {
            aboutRedDot.setVisibility(View.VISIBLE);
        } else {
            aboutRedDot.setVisibility(View.INVISIBLE);
        }
    }

    private void initViews() {
        /*===========动态菜单======*/
        dynamicConfigLayout = (LinearLayout) findViewById(R.id.layout_usercenter_dynamicConfig);

        /*===========开关设置======*/
        skipCheckButton = (Button) findViewById(R.id.check_skip);
        findViewById(R.id.layout_skip).setOnClickListener(this);
        skipCheckButton.setOnClickListener(this);

        hardwareCheckButton = (Button) findViewById(R.id.check_hardware);
        findViewById(R.id.layout_hardware).setOnClickListener(this);
        hardwareCheckButton.setOnClickListener(this);

        downloadCheckButton = (Button) findViewById(R.id.check_download);
        findViewById(R.id.layout_download).setOnClickListener(this);
        downloadCheckButton.setOnClickListener(this);

        pushCheckButton = (Button) findViewById(R.id.check_push);
        findViewById(R.id.layout_push).setOnClickListener(this);
        pushCheckButton.setOnClickListener(this);
        /*===========缓存设置======*/

        storagePathLayout = (LinearLayout) findViewById(R.id.layout_storage_path);
        storagePathLayout.setOnClickListener(this);

        definitionLayout = (LinearLayout) findViewById(R.id.layout_definition_choice);
        definitionLayout.setOnClickListener(this);
        definitionKindText = (TextView) findViewById(R.id.definitionKind);
        // The initial labels come from SettingManager, and onActivityResult rewrites them after
        // the picker screens return.
        definitionKindText.setText(SettingManager.getDownloadDefinition().getName());

        /*===========下载路径======*/
        String str = SettingManager.getStoragePath();
        storageKindText = (TextView) findViewById(R.id.storageKind);
        storageKindText.setText(str);

        /*===========清除缓存======*/
        cacheLayout = (LinearLayout) findViewById(R.id.layout_cache);
        cacheLayout.setOnClickListener(this);
        cacheSizeText = (TextView) findViewById(R.id.cacheSize);
        cacheSizeLayout = (LinearLayout) findViewById(R.id.sizeLayout);

        /*===========底部层======*/
        appInfoLayout = (LinearLayout) findViewById(R.id.layout_appinfo);
        appInfoLayout.setOnClickListener(this);

        aboutRedDot = (ImageView) findViewById(R.id.about_qqlive_reddot);

        privacyLayout = (LinearLayout) findViewById(R.id.layout_privacy_protocol);
        privacyLayout.setOnClickListener(this);

        /*===========账号分享======*/
        shareWxLoginLayout = findViewById(R.id.share_wx_login);
        shareWxLoginLayout.setOnClickListener(this);
        shareQqLoginLayout = findViewById(R.id.share_qq_login);
        shareQqLoginLayout.setOnClickListener(this);
        shareWxText = (TextView) findViewById(R.id.share_wx_text);
        shareQqText = (TextView) findViewById(R.id.share_qq_text);
        // The account rows are filled now and again after every login or logout callback.
        updateAccountText();
    }

    private void updateAccountText() {
        // The null check on the account info guards the getNickName call; a logged-in state
        // without info still shows the no-account text.
        if (LoginManager.getInstance().isWxLoggedIn() && LoginManager.getInstance().getWxAccountInfo() != null) {
            shareWxText.setText(LoginManager.getInstance().getWxAccountInfo().getNickName());
        } else {
            shareWxText.setText(R.string.sina_blog_account_no);
        }
        if (LoginManager.getInstance().isQQLoggedIn() && LoginManager.getInstance().getQQAccountInfo() != null) {
            shareQqText.setText(LoginManager.getInstance().getQQAccountInfo().getNickName());
        } else {
            shareQqText.setText(R.string.sina_blog_account_no);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping the row or its switch button toggles the same setting: the new state is
            // stored, the button level is updated and an open/close event is reported.
            case R.id.layout_skip:
            case R.id.check_skip:
                if (SettingManager.getSkipState()) {
                    SettingManager.setSkipState(false);
                    skipCheckButton.getBackground().setLevel(1);
                    MTAReport.reportUserEvent("setting_skip_set", "switch_status", "close");
                } else {
                    SettingManager.setSkipState(true);
                    skipCheckButton.getBackground().setLevel(2);
                    MTAReport.reportUserEvent("setting_skip_set", "switch_status", "open");
                }

                break;

            case R.id.layout_appinfo: {
                MTAReport.reportUserEvent("video_jce_about_txvideo");
                startActivity(new Intent(this, SettingAboutActivity.class));
                break;
            }

            case R.id.layout_privacy_protocol: {
                MTAReport.reportUserEvent("video_jce_privacy_protocol");
                String privacyProtocolUrl = "http://m.video.example/about/privacy-policy.html";
                String params = "?url=" + UriCodec.encodeNullSafe(privacyProtocolUrl);
                Action privacyProtocolAction = new Action();
                privacyProtocolAction.url = "tvoem://v.qq.com/Html5Activity" + params;
                ActionManager.doAction(privacyProtocolAction, this);
                break;
            }
            case R.id.layout_hardware:
            case R.id.check_hardware:
                if (SettingManager.getHardwareAccelerateState()) {
                    SettingManager.setHardwareAccelerateState(false);
                    hardwareCheckButton.getBackground().setLevel(1);
                    MTAReport.reportUserEvent("setting_hardward_set", "switch_status", "close");
                } else {
                    SettingManager.setHardwareAccelerateState(true);
                    hardwareCheckButton.getBackground().setLevel(2);
                    MTAReport.reportUserEvent("setting_hardward_set", "switch_status", "open");
                }

                break;
            case R.id.layout_download:
            case R.id.check_download:
                if (!SettingManager.getDownloadState()) {
                    // Turning downloads on while UnicomManager reports not valid opens a
                    // confirmation and changes nothing here; the sure button is wired to
                    // DownloadSettingDialogListener.
                    if (!UnicomManager.getInstance().isValidNow()) {

                        DownloadSettingDialogListener sureListener = new DownloadSettingDialogListener(this);
                        new CustomDialogBuilder(this).setMessage(R.string.open_tips_3g)
                                .setButton(-2, R.string.open_tips_3g_sure, sureListener)
                                .setButton(-1, R.string.open_tips_3g_cancel, null)
                                .show();
                        break;
                    } else {
                        // This branch is reached only when UnicomManager is valid, so the state is
                        // stored together with the free-mobile-network flag.
                        SettingManager.setDownloadState(true);
                        if (UnicomManager.getInstance().isValidNow()) {
                            SettingManager.setDownloadStateSetInFreeMobilenet(true);
                        }
                        downloadCheckButton.getBackground().setLevel(2);
                        MTAReport.reportUserEvent("setting_net_download_set", "switch_status", "open");
                    }
                } else {
                    SettingManager.setDownloadState(false);
                    downloadCheckButton.getBackground().setLevel(1);
                    MTAReport.reportUserEvent("setting_net_download_set", "switch_status", "close");
                }

                break;

            //下载的清晰度
            case R.id.layout_definition_choice: {
                MTAReport.reportUserEvent("video_jce_cache_definition");
                // Request code 1; onActivityResult re-reads the chosen definition for it.
                startActivityForResult(new Intent(this, SettingDefinitionActivity.class), 1);
                break;
            }
            case R.id.layout_storage_path:
                // The path picker opens only when DownloadModel, its storage manager and its
                // current label all exist; otherwise the tap does nothing and no event is
                // reported.
                if ((DownloadModel.getInstance() == null)
                        || (DownloadModel.getInstance().getStorageManager() == null)
                        || (DownloadModel.getInstance().getStorageManager().getCurrentLabel() == null)) {
                    break;
                }
                MTAReport.reportUserEvent("video_jce_cache_path");
                // Request code 0; onActivityResult reads the chosen storage name from the "kind"
                // extra.
                startActivityForResult(new Intent(this, SettingDowdloadPathActivity.class), 0);
                break;

            case R.id.layout_push:
            case R.id.check_push:
                if (SettingManager.getPushState()) {
                    SettingManager.setPushState(false);
                    pushCheckButton.getBackground().setLevel(1);
                    MTAReport.reportUserEvent("setting_push_set", "switch_status", "close");
                    AppLog.e("SettingSettingActivity", "close push config");
                } else {
                    SettingManager.setPushState(true);
                    pushCheckButton.getBackground().setLevel(2);
                    AppLog.e("SettingSettingActivity", "open push config");
                    MTAReport.reportUserEvent("setting_push_set", "switch_status", "open");
                }
                // The push service is resynced after the toggle in either direction.
                PushManager.syncPushConfig();
                break;

            case R.id.layout_cache:
                // Clearing needs confirmation first; ClearCacheClickListener receives this
                // activity for the confirmed action.
                DeleteConfirmDialog.showDeleteDialog(this, getResources().getString(R.string.clear_cache_tips), new ClearCacheClickListener(this));
                break;

            case R.id.share_wx_login:
                // When not logged in, this starts a WX login from the user-center share source;
                // when already logged in, it opens the unbind/log-out dialog instead.
                if (!LoginManager.getInstance().isWxLoggedIn()) {
                    LoginManager.getInstance().loginWithWx(this, LoginSource.USER_CENTER_SHARE, false);
                } else {
                    showUnbindDialog(TYPE.WX);
                }
                // The hasLogin value is read after the login call or the dialog has been started,
                // not before.
                MTAReport.reportUserEvent("my_qccount_login_weixin_click", "hasLogin", String.valueOf(LoginManager.getInstance().isWxLoggedIn()));

                break;

            case R.id.share_qq_login:
                if (!LoginManager.getInstance().isQQLoggedIn()) {
                    LoginManager.getInstance().loginWithQQ(this, LoginSource.USER_CENTER_SHARE, false);
                } else {
                    showUnbindDialog(TYPE.QQ);
                }
                MTAReport.reportUserEvent("my_qccount_login_qq_click", "hasLogin", String.valueOf(LoginManager.getInstance().isQQLoggedIn()));

                break;

        }
    }

    /**
     * 解绑
     */
    private void showUnbindDialog(TYPE unbindType) {
        // The defaults are the unbind title with the WX exit message; each case below overrides
        // one or both of them.
        int titleResId = R.string.circle_unbind;
        int msgResId = R.string.circle_content_confirm_exit_wx;

        switch (unbindType) {
            case WX:
                // Example: getLoginType() returning 2 keeps the unbind title and shows the WX
                // unbind message; any other value switches the title to log_out and keeps the WX
                // exit message.
                if (LoginManager.getInstance().getLoginType() == 2) {
                    msgResId = R.string.circle_content_confirm_unbind_wx;
                    break;
                }
                titleResId = R.string.log_out;
                break;
            case QQ:
                // The same pattern applies to QQ with value 1: 1 gives the unbind title plus the
                // QQ unbind message, and any other value gives log_out plus the QQ exit message.
                if (LoginManager.getInstance().getLoginType() == 1) {
                    msgResId = R.string.circle_content_confirm_unbind_qq;
                    break;
                }
                msgResId = R.string.circle_content_confirm_exit_qq;
                titleResId = R.string.log_out;
                break;
            // Sina keeps the default unbind title and changes only the message.
            case SINA_WB:
                msgResId = R.string.circle_content_confirm_exit_sinawb;
                break;
            default:
                titleResId = R.string.log_out;
                break;
        }
        // The confirm button's listener receives the account type, so the action it takes depends
        // on which row opened the dialog.
        LoginTypeDialogListener sureListener = new LoginTypeDialogListener(this, unbindType);
        new CustomDialogBuilder(this).setTitle(titleResId).setMessage(msgResId)
                .setButton(-2, R.string.ok, sureListener)
                .setButton(-1, R.string.cancel, null)
                .show();
    }

    /**
     * Created with the activity, before onCreate; refreshUserState removes messages from it and
     * onDestroy clears all of its callbacks and messages.
     */
    public Handler handler = new CacheSizeHandler(this);

    boolean refreshDisabled = false;


    public void clearCache() {

        if (refreshDisabled) {
            return;
        }
        // CacheClearRunnable runs on the thread pool and receives this activity; this method does
        // not wait for it.
        ThreadPoolManager.getInstance().execute(new CacheClearRunnable(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null Intent ends the method for both request codes, so even the definition label is
        // not refreshed in that case.
        if (data == null) {
            return;
        }

        if (requestCode == 0) {
            // Only result code 0 from the path picker updates the label; an empty "kind" value, as
            // judged by CommonUtils.isEmpty, shows storage_not_found instead.
            if (resultCode == 0) {
                String str;
                Bundle extras = data.getExtras();
                str = extras.getString("kind");
                if (CommonUtils.isEmpty(str)) {
                    storageKindText.setText(getString(R.string.storage_not_found));
                } else {
                    storageKindText.setText(str);
                }
            }
        }

        if (requestCode == 1) {
            // The definition label is re-read from SettingManager rather than taken from the
            // returned Intent.
            definitionKindText.setText(SettingManager.getDownloadDefinition().getName());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (handler != null) {
            // Passing null removes every callback and message queued on the handler up to this
            // point.
            handler.removeCallbacksAndMessages(null);
        }
        LoginManager.getInstance().removeLoginListener(this);
        SinaLoginManager.getInstance().removeListener(this);
        UpgradeManager.getInstance().removeListener(this);
    }

    @Override
    public void onBackClick() {
        // The title-bar back action behaves like the system back key; the other title-bar
        // callbacks do nothing.
        onBackPressed();
    }

    @Override
    public void onCloseClick() {

    }

    @Override
    public void onTitleTextClick() {

    }

    @Override
    public void onActionButtonClick() {

    }

    @Override
    public void onLoginFinish(boolean success, int errCode, int loginType, String msg) {
        // Every login and logout callback, whether it succeeded or not, simply re-reads the
        // account state into the two rows.
        updateAccountText();
    }

    @Override
    public void onLogoutFinish(boolean success, int errCode, int loginType) {
        updateAccountText();
    }

    @Override
    public void onLoginCancel(boolean fromSSO, int loginType) {
        updateAccountText();
    }

    @Override
    public void onLoginSuccess() {
        updateAccountText();
    }

    @Override
    public void onLoginFailure(int errCode) {
        updateAccountText();
    }

    @Override
    public void onSinaLoginCancel() {
        updateAccountText();
    }

    /**
     * 动态增加菜单的Item
     */
    private void initDynamicMenu() {
        List<KeyValueHolder> keyValueHolders = AppConfig.getSettingMenuconfigs();
        // When CommonUtils.isEmpty reports the config list empty, the whole section is hidden and
        // no items are added.
        if (CommonUtils.isEmpty(keyValueHolders)) {
            dynamicConfigLayout.setVisibility(View.GONE);
            return;
        }
        dynamicConfigLayout.setVisibility(View.VISIBLE);
        int validConfigCount = 0;
        // Entries whose key equals the questionnaire string are skipped, as are null entries, and
        // neither counts toward validConfigCount.
        String key = getResources().getString(R.string.questionnaire);
        for (int i = 0, size = keyValueHolders.size(); i < size; ++i) {
            KeyValueHolder keyValueHolder = keyValueHolders.get(i);
            if (keyValueHolder != null) {
                String name = keyValueHolder.getKey();
                if (name.equals(key)) {
                    continue;
                }
                ++validConfigCount;
                String url = keyValueHolder.getValue();
                addMenuItem(name, url);
            }
        }
        // Example: configs [questionnaire, Help] add only Help and keep the section visible;
        // [questionnaire] alone adds nothing and hides the section again.
        if (validConfigCount == 0) {
            dynamicConfigLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 增加条目
     */
    private void addMenuItem(String title, String url) {
        // The item is inflated against dynamicConfigLayout with attachToRoot false, so the
        // parent's layout params apply, and it is added explicitly below.
        View itemViewLayout = LayoutInflater.from(this).inflate(R.layout.item_usercenter_dynamic_config, dynamicConfigLayout, false);
        TextView itemText = (TextView) itemViewLayout.findViewById(R.id.config_name);
        itemText.setText(title);
        // Each row gets its own H5LinkClickListener holding that entry's URL value.
        itemViewLayout.setOnClickListener(new H5LinkClickListener(this, url));
        dynamicConfigLayout.addView(itemViewLayout);
    }

    @Override
    public void onStateChanged(boolean isUpdateReady) {
        // The upgrade callback does no UI work itself; it posts PhotoPageChangeListener to
        // handler, so that work runs on the handler's looper.
        handler.post(new PhotoPageChangeListener(this));
    }

}
