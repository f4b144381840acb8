/*
 * Shows a gift pack's code and detail rows for a data key, once the user is logged in with QQ.
 * onCreate parses the intent, then either calls initViews at once or registers a login listener
 * and starts a QQ login. initViews creates GiftPackDetailModel and starts loading. onLoadFinish
 * fills the code line, copies the code to the clipboard and rebuilds the detail rows. After every
 * load, a static callback set by other classes receives the data key and whether a non-empty code
 * came back. Each instance remembers the callback that was current when it was created, and clears
 * it on destroy only if it has not been replaced.
 */
package com.tencent.qqlive.ona.game.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.qqlive.component.login.LoginListener;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.component.login.LoginSource;
import com.tencent.qqlive.ona.base.CommonActivity;
import com.tencent.qqlive.ona.error.ErrorCodeRange;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.model.GiftPackDetailModel;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.HyperlinksKeyWord;
import com.tencent.qqlive.ona.protocol.jce.KVItem;
import com.tencent.qqlive.ona.utils.CompatUtils;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.qqlive.ona.view.TitleBar;
import com.tencent.qqlive.views.CommonTipsView;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.HashMap;

public class GameGiftPackDetailActivity extends CommonActivity implements ActionClickListener, LoadFinishListener {
    private String title, dataKey;
    /**
     * Created only in initViews, so it stays null until the logged-in path has run.
     */
    GiftPackDetailModel model;
    View contentView;
    CommonTipsView tipView;
    /**
     * One listener shared by every instance; an instance's onDestroy clears it only if it is still
     * the one that was set when that instance was created.
     */
    private static OnCallBackListener callback;
    /**
     * The shared callback as it stood when this instance was created; onDestroy hands it to
     * clearCallback.
     */
    private OnCallBackListener createdCallback;
    private TextView cdKeyView;
    private View copyView;
    private LinearLayout contentLayout;
    LoginManager loginManager;
    /**
     * Rebuilt by updateContent on each load with keywords that have a word, an action and a
     * non-empty action URL.
     */
    ArrayList<HyperlinksKeyWord> keywords = new ArrayList<HyperlinksKeyWord>();

    /**
     * Registered with the login manager in onCreate only when a login is needed.
     */
    private LoginListener loginListener = new GiftPackLoginListener(this);

    // Lets other classes of this package copy a code through the private clipboard helper.
    static void copyCdKey(GameGiftPackDetailActivity activity, String cdKey) {
        activity.copyToClipboard(cdKey);
    }

    /**
     * Replaces the callback for every instance, including ones already open.
     */
    public static void setCallback(OnCallBackListener callback) {
        GameGiftPackDetailActivity.callback = callback;
    }

    /**
     * Compares by identity, so a caller clears only the callback it set; passing null while
     * another callback is set changes nothing.
     */
    public static void clearCallback(OnCallBackListener callback) {
        if (GameGiftPackDetailActivity.callback == callback) {
            GameGiftPackDetailActivity.callback = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured before the intent check, because onDestroy still runs after an early finish and
        // must pass the right value to clearCallback.
        createdCallback = callback;
        setContentView(R.layout.ona_activity_game_pack_obtain);
        if (!parseIntent(getIntent())) {
            finish();
            return;
        }
        loginManager = LoginManager.getInstance();
        // Views are built at once only when both login checks pass. Otherwise a QQ login is
        // started with the listener registered, and initViews is not called here.
        if (!loginManager.isQQLoggedIn() || !loginManager.isLoggedIn()) {
            loginManager.addLoginListener(loginListener);
            boolean directOpenQQ = LoginManager.getInstance().getLoginType() == 1;
            loginManager.loginWithQQ(this, LoginSource.GUIDE_GAME, !directOpenQQ);
        } else {
            initViews();
        }
        MTAReport.reportUserEvent("game_giftpac_detail_open");
    }


    @Override
    protected void onDestroy() {
        // Clears the shared callback only if no other caller has set a newer one.
        clearCallback(createdCallback);
        super.onDestroy();
    }

    /**
     * Must run before onLoadFinish can fire, since that method uses the views and model assigned
     * here. The content stays hidden until a non-empty result arrives.
     */
    final void initViews() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.setTitleTruncated(TextUtils.isEmpty(title) ? getString(R.string.game_pack_obtain) : title);
        titleBar.setListener(new GiftPackTitleListener(this));
        tipView = (CommonTipsView) findViewById(R.id.tip_view);
        tipView.setOnClickListener(new GiftPackClickListener(this));

        contentView = findViewById(R.id.scrollContentView);
        contentView.setVisibility(View.GONE);

        contentLayout = (LinearLayout) findViewById(R.id.main_content);
        cdKeyView = (TextView) findViewById(R.id.pack_cdKey);
        copyView = findViewById(R.id.code_copy);

        model = new GiftPackDetailModel(dataKey);
        model.addListener(this);
        model.loadData();
    }

    /**
     * Unlike the list screens, this method does not null-check the intent. The URL target must be
     * non-empty and equal to this class name before its dataKey parameter is read.
     */
    private boolean parseIntent(Intent intent) {
        dataKey = intent.getStringExtra("dataKey");
        if (!TextUtils.isEmpty(dataKey)) {
            title = intent.getStringExtra("title");
            return true;
        }
        dataKey = null;

        String url = getIntent().getStringExtra("actionUrl");
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String name = ActionManager.getActionTarget(url);
        if (TextUtils.isEmpty(name) || !name.equals("GameGiftPackDetailActivity")) {
            return false;
        }
        HashMap<String, String> params = ActionManager.getUrlParams(url);
        if (params == null) {
            return false;
        }
        dataKey = params.get("dataKey");
        if (TextUtils.isEmpty(dataKey)) {
            return false;
        }
        title = params.get("title");
        return true;
    }

    /**
     * An empty code clears the field and shows the server tip as a toast, or a generic failure
     * when there is no tip. A non-empty code is displayed, copied at once and bound to the copy
     * button. For example, the code " AB12 " is shown as given but copied trimmed as "AB12".
     */
    private void updateCdKey(String cdKey, String errMsg) {
        if (TextUtils.isEmpty(cdKey)) {
            cdKeyView.setText("");
            if (TextUtils.isEmpty(errMsg)) {
                ToastUtils.showShort(getString(R.string.cd_obtain_failed));
            } else {
                ToastUtils.showShort(errMsg);
            }
        } else {
            cdKeyView.setText(cdKey);
            copyToClipboard(cdKey);
            copyView.setOnClickListener(new GiftPackCopyListener(this, cdKey));
        }
    }


    @SuppressWarnings("deprecation")
    void copyToClipboard(String code) {
        // When CompatUtils.isApi11 holds, the content ClipboardManager is used, otherwise the
        // deprecated text one. Both copy the trimmed code and show the same success toast.
        if (CompatUtils.isApi11()) {
            android.content.ClipboardManager cm = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            cm.setText(code.trim());
        } else {
            android.text.ClipboardManager cm = (android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            cm.setText(code.trim());
        }
        ToastUtils.showShort(getString(R.string.cd_copy_succ));
    }

    /**
     * Reuses existing child rows in order, adds rows when the new list is longer, then removes the
     * surplus, so every child must be a GiftDetailItemView. Items that are null or have an empty
     * value are skipped without using a row. For example, with 3 existing rows and items a, null,
     * b, a and b overwrite rows 0 and 1, index ends at 2, and one row is removed.
     */
    private void updateContent(ArrayList<HyperlinksKeyWord> keyLinks, ArrayList<KVItem> kvItems) {
        keywords.clear();
        if (!CollectionUtils.isEmpty(keyLinks)) {
            for (HyperlinksKeyWord kw : keyLinks) {
                if (kw != null && !TextUtils.isEmpty(kw.word) && kw.action != null && !TextUtils.isEmpty(kw.action.url)) {
                    keywords.add(kw);
                }
            }
        }
        if (!CollectionUtils.isEmpty(kvItems)) {
            contentLayout.setVisibility(View.VISIBLE);
            int count = contentLayout.getChildCount();
            int size = kvItems.size();
            int index = 0;
            for (int i = 0; i < size; i++) {
                KVItem item = kvItems.get(i);
                if (item != null && !TextUtils.isEmpty(item.itemValue)) {
                    GiftDetailItemView view;
                    if (index < count) {
                        view = (GiftDetailItemView) contentLayout.getChildAt(index++);
                        view.setDetail(item.itemKey, item.itemValue);
                    } else {
                        view = new GiftDetailItemView(this, this);
                        view.setDetail(item.itemKey, item.itemValue);
                        contentLayout.addView(view);
                    }
                }
            }
            // Drop the views left over from an earlier, longer list.
            for (int i = index; i < count; i++) {
                // Removes at the same index each time, because every removal shifts the next
                // surplus row into that position.
                contentLayout.removeViewAt(index);
            }
        } else {
            contentLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public void onLoadFinish(DelayedLoadModel model, int err, boolean dataEmpty, boolean hasNextPage) {
        // succ is true only for a successful, non-empty load with a non-empty code. The callback
        // is told the result after every load, failures included. Errors update the tip only while
        // it is visible. Detail rows are rebuilt only when the model has kv items, so an empty
        // item list leaves earlier rows in place.
        boolean succ = false;
        if (err == 0) {
            // Reads the field model, not the parameter of the same name.
            if (this.model.isDataEmpty()) {
                contentView.setVisibility(View.GONE);
                tipView.setMessage(getString(R.string.cd_obtain_failed));
            } else {
                contentView.setVisibility(View.VISIBLE);
                tipView.setLoading(false);
                succ = !TextUtils.isEmpty(this.model.getCdKey());
                updateCdKey(this.model.getCdKey(), this.model.getTips());
                if (!CollectionUtils.isEmpty(this.model.getKvItems())) {
                    updateContent(this.model.getKeyWords(), this.model.getKvItems());
                }
            }
        } else if (tipView.isShown()) {
            contentView.setVisibility(View.GONE);
            if (ErrorCodeRange.isInRange(err)) {
                tipView.setMessage(getString(R.string.error_info_network_no, err));
            } else {
                tipView.setMessage(getString(R.string.error_info_json_parse, err));
            }
        }
        // Reads the static field at call time, so the result reaches whichever callback is
        // current, which may differ from createdCallback.
        if (callback != null) {
            callback.onCallBack(dataKey, succ);
        }
    }

    @Override
    public void onActionClick(Action action, View view, Object params) {
        ActionManager.doAction(action, this);
    }
}
