/*
 * Shows the About screen: a version label, the logo, an update-check row and an optional community
 * row, plus GUID, server, Hollywood and pay-environment rows that appear only when file logging is
 * on. onCreate binds the views first, then registers with the UpgradeManager singleton. It either
 * reports an update as already ready or starts an automatic check with skipUpdate(true, this).
 * Update progress comes back through onStateChanged, which drives the notify methods; these send
 * numeric messages to the UpdateHandler held in handler. A tap on the version row starts a manual
 * check and sets updateChecking, so a later ready state also calls checkUpgrade.
 */
package com.tencent.qqlive.ona.usercenter.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.qqlive.common.PageLauncher;
import com.tencent.qqlive.component.login.GUIDManager;
import com.tencent.qqlive.ona.activity.HomeActivity;
import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.base.CommonActivity;
import com.tencent.qqlive.ona.dialog.ListDialog;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.model.pay.AndroidPayHelper;
import com.tencent.qqlive.ona.protocol.ServerSwitchManager;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.upgrade.UpdateStateListener;
import com.tencent.qqlive.ona.upgrade.UpgradeManager;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.UriCodec;
import com.tencent.tvoem.R;

/**
 * 应用内“关于”界面
 */
public class SettingAboutActivity extends CommonActivity implements View.OnClickListener, View.OnLongClickListener, UpdateStateListener {
    ImageView appLogo;//应用头像图标

    Button returnButton;

    private LinearLayout fansLayout;

    TextView versionTips;

    private ProgressBar loadingProgress;

    ImageView versionNewIcon;

    /**
     * 服务器环境切换
     */
    private View serverSwitchLayout;

    ServerSwitchManager serverConfig;

    TextView serverSwitchText;

    /**
     * Set only when the server row is enabled in initServerSwitch; it holds the
     * ServerSwitchManager index that onChange turns into the row's label.
     */
    int serverEnvType;

    ListDialog serverEnvDialog;

    /**
     * 好莱坞环境
     */
    private View hollywoodSwitchLayout;

    TextView hollywoodSwitchText;

    ListDialog hollywoodEnvDialog;

    /**
     * Read from PageLauncher.getHollywoodEnv in initHollywoodSwitch; getHollywoodEnvName gives
     * value 1 one label and every other value the local-package label.
     */
    int hollywoodEnvType;


    /**
     * 应用版本检查
     */
    private LinearLayout appVersionLayout;

    private UpgradeManager updateManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_about);

        // initViews runs first so that loadingProgress and the version views are bound before
        // checkUpdateConfig sends its first message to handler.
        initViews();
        checkUpdateConfig();
    }

    private void checkUpdateConfig() {
        updateManager = UpgradeManager.getInstance();
        // The listener is registered before isUpdateReady is read, so a state change during the
        // check still reaches onStateChanged.
        updateManager.addListener(this);

        if (updateManager.isUpdateReady()) {
            finishUpdateAndRefresh();
        } else {
            notifyUpdateStart();
            // This is the automatic check on entry: updateChecking stays false here, so a ready
            // result only refreshes the screen and does not call checkUpgrade.
            updateManager.skipUpdate(true, this);
        }
    }

    @Override
    protected void onDestroy() {
        // updateManager is assigned in onCreate, so it is non-null here; unregistering stops the
        // singleton from calling back into this finished activity.
        updateManager.removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_return:
                onBackPressed();
                break;
            case R.id.layout_app_version:
                AppLog.d("UpdateManager.TAG:SettingAboutActivity", "SettingAboutActivity start manu update check on click");
                notifyUpdateStart();
                // Marks the check as user-started, so onStateChanged also calls checkUpgrade once
                // the update becomes ready.
                updateChecking = true;
                updateManager.skipUpdate(false, this);
                break;
            case R.id.layout_fans:
                String url = "http://group.video.example/cgi-bin/jump?_wv=1027&k=GROUP_KEY";
                // The target page address is percent-encoded into the url query parameter of the
                // in-app Html5Activity link, which ActionManager then opens.
                String params = "?url=" + UriCodec.encodeNullSafe(url);
                Action action = new Action();
                action.url = "tvoem://v.qq.com/Html5Activity" + params;
                ActionManager.doAction(action, this);
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning false leaves the long press unconsumed, so the logo's click listener still
        // fires when the finger lifts.
        return false;
    }

    private void initViews() {
        initVersionText();
        initTitleBar();
        initLogo();
        initAppVersionViews();
        initVersionViews();

        // With file logging on, the debug rows are shown and only their separator lines are
        // hidden; otherwise the debug rows themselves are hidden.
        if (AppLog.isFileLogEnabled()) {
            findViewById(R.id.layout_guid_split).setVisibility(View.GONE);
            findViewById(R.id.layout_server_split).setVisibility(View.GONE);
            initGuidView();
            initServerSwitch();
            initHollywoodSwitch();
            initAndroidPaySwitch();
        } else {
            findViewById(R.id.layout_guid).setVisibility(View.GONE);
            findViewById(R.id.layout_server_switch).setVisibility(View.GONE);
            findViewById(R.id.layout_hollywood_switch).setVisibility(View.GONE);
            findViewById(R.id.layout_android_pay_switch).setVisibility(View.GONE);
        }
    }

    private void initAppVersionViews() {
        appVersionLayout = (LinearLayout) findViewById(R.id.layout_app_version);
        fansLayout = (LinearLayout) findViewById(R.id.layout_fans);
        int fansVisibleConfig = AppConfig.getConfig("menu_layout_fans_visible", 0);
        // The community row stays visible only when the config value is exactly 1; the default 0,
        // or any other value, hides it, though its click listener is still attached below.
        if (fansVisibleConfig != 1) {
            fansLayout.setVisibility(View.GONE);
        }
        appVersionLayout.setOnClickListener(this);
        fansLayout.setOnClickListener(this);
    }

    private void initVersionViews() {
        versionTips = (TextView) findViewById(R.id.version_tips);
        versionNewIcon = (ImageView) findViewById(R.id.version_new);

        loadingProgress = (ProgressBar) findViewById(R.id.progress_loading_about);
    }

    final void showLoading() {
        // The null check lets the loading helpers run even if they are called before
        // initVersionViews has bound the progress bar.
        if (loadingProgress != null) {
            loadingProgress.setVisibility(View.VISIBLE);
        }
    }

    final void hideLoading() {
        if (loadingProgress != null) {
            loadingProgress.setVisibility(View.GONE);
        }
    }

    private void initVersionText() {
        TextView version = (TextView) findViewById(R.id.version);
        // With file logging on, the extra about_special string is inserted between the label and
        // the fixed version in parentheses.
        if (AppLog.isFileLogEnabled()) {
            version.setText(getString(R.string.lates_whatch) + getString(R.string.about_special)
                    + "(3.2.1.7002)");
        } else {
            version.setText(getString(R.string.lates_whatch) + "(3.2.1.7002)");
        }
    }

    private void initGuidView() {
        findViewById(R.id.layout_guid).setVisibility(View.VISIBLE);
        TextView textView = (TextView) findViewById(R.id.guid_text);
        String guid = GUIDManager.getInstance().getGuid();
        textView.setText(getString(R.string.guid_copy, guid));
        // The GUID read once here is handed to the long-click listener, so a long press acts on
        // this value rather than on a fresh lookup.
        findViewById(R.id.layout_guid).setOnLongClickListener(new AboutCopyLongClickListener(this, guid));
    }

    private void initServerSwitch() {
        serverSwitchLayout = findViewById(R.id.layout_server_switch);
        // The row is shown first, then hidden again below when the manager is null or its
        // whitelist is off; in that branch serverSwitchText and serverEnvDialog stay null.
        serverSwitchLayout.setVisibility(View.VISIBLE);
        serverConfig = ServerSwitchManager.getInstance();

        if (serverConfig != null && serverConfig.isWhiteListEnabled()) {
            serverSwitchLayout.setVisibility(View.VISIBLE);
            serverSwitchText = (TextView) findViewById(R.id.server_switch_text);
            serverSwitchLayout.setOnClickListener(new DialogClickListener(this));
            serverEnvType = serverConfig.getServerSwitch();
            serverEnvDialog = new ListDialog(this, null, true);
            AboutItemAdapter setlist = new AboutItemAdapter(this);
            serverEnvDialog.setAdapter(setlist);
            // Label example: serverEnvType 1 gives the pre-release label, 2 the test label, and 0
            // the production label.
            serverSwitchText.setText(getString(R.string.environment_choice, onChange(serverEnvType)));
        } else {
            serverSwitchLayout.setVisibility(View.GONE);
        }
    }

    String onChange(int position) {
        String environment = "";
        // Any value other than 1 or 2, including negatives, falls through to the production label.
        if (position == 2) {
            environment = "测试环境";
        } else if (position == 1) {
            environment = "预发布";
        } else {
            environment = "正式环境";
        }
        return environment;
    }

    private void initHollywoodSwitch() {
        hollywoodSwitchLayout = findViewById(R.id.layout_hollywood_switch);
        hollywoodSwitchLayout.setVisibility(View.VISIBLE);
        hollywoodSwitchText = (TextView) findViewById(R.id.hollywood_switch_text);
        hollywoodSwitchLayout.setOnClickListener(new DialogShowClickListener(this));
        hollywoodEnvType = PageLauncher.getHollywoodEnv();
        hollywoodEnvDialog = new ListDialog(this, null, true);
        EnvironmentAdapter setlist = new EnvironmentAdapter(this);
        hollywoodEnvDialog.setAdapter(setlist);
        hollywoodSwitchText.setText(getString(R.string.hollywood_environment_choice, getHollywoodEnvName(hollywoodEnvType)));
    }

    private void initAndroidPaySwitch() {
        View androidPaySwitchLayout = findViewById(R.id.layout_android_pay_switch);
        androidPaySwitchLayout.setVisibility(View.VISIBLE);
        final TextView androidSwitchText = (TextView) findViewById(R.id.android_pay_text);
        // The label reflects the static AndroidPayHelper.isTestEnv flag at the time the screen is
        // built; the listener receives the TextView so it can rewrite the text later.
        if (AndroidPayHelper.isTestEnv) {
            androidSwitchText.setText("付费环境：当前沙箱，点击切换正式");
        } else {
            androidSwitchText.setText("付费环境：当前正式，点击切换沙箱");
        }
        androidPaySwitchLayout.setOnClickListener(new AndroidPaySwitchClickListener(this, androidSwitchText));
    }

    final String getHollywoodEnvName(int env) {
        String environment = "";
        if (env == 1) {
            environment = "P30";
        } else {
            environment = "本地包";
        }
        return environment;
    }

    private void initTitleBar() {
        TextView titleBarName = (TextView) findViewById(R.id.titlebar_name);
        titleBarName.setText(getString(R.string.about_tencent_video));
        returnButton = (Button) findViewById(R.id.titlebar_return);
        returnButton.setOnClickListener(this);
    }

    private void initLogo() {
        appLogo = (ImageView) findViewById(R.id.app_logo);
        appLogo.setOnLongClickListener(this);
        appLogo.setOnClickListener(new DelayedToggleClickListener(this));
    }

    /**
     * The handler is created with the instance, before onCreate, so checkUpdateConfig can already
     * send to it. Codes 1, 2 and 3 are sent by notifyUpdateDone, notifyUpdateStart and
     * finishUpdateAndRefresh respectively.
     */
    public Handler handler = new UpdateHandler(this);

    final void onDataUnchanged() {
    }

    final void onDataCleared() {
    }

    public void notifyUpdateDone() {
        if (handler != null) {
            handler.sendEmptyMessage(1);
        }
    }

    public void notifyUpdateStart() {
        if (handler != null) {
            handler.sendEmptyMessage(2);
        }
    }

    private void finishUpdateAndRefresh() {
        if (handler != null) {
            handler.sendEmptyMessage(3);
        }

        // The home screen's refresh flag is reset whenever the update is found ready, but only if
        // a HomeActivity instance currently exists.
        HomeActivity mainHomeActivity = HomeActivity.getInstance();
        if (mainHomeActivity != null) {
            mainHomeActivity.resetRefreshFlag();
        }
    }

    boolean updateChecking = false;

    @Override
    public void onStateChanged(boolean isUpdateReady) {
        // A ready update always refreshes this screen, while checkUpgrade runs only after the user
        // has tapped the version row. A not-ready state just sends the done message.
        if (isUpdateReady) {
            finishUpdateAndRefresh();
            if (updateChecking) {
                updateManager.checkUpgrade(this, false);
            }
        } else {
            notifyUpdateDone();
        }
    }

    boolean initialized = true;
}
