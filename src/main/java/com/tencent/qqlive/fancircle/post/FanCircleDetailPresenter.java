/*
 * Drives the circle detail page. It loads the detail list through loader id 1, sends the
 * quit-circle request through loader id 2, saves and reads the detail cache, and shows a loading
 * dialog. Results reach the page as messages on the shared handler, built either here or in the
 * loader and cache callbacks this class owns. themeId must be set before joinCircle, quitCircle or
 * loadCacheAsync, since all three send it. When the user is not logged in, quitCircle records a
 * pending action that dispatchPending replays later.
 */
package com.tencent.qqlive.fancircle.post;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.fancircle.activty.FanCircleActivity;
import com.tencent.qqlive.fancircle.baseloader.LoaderListener;
import com.tencent.qqlive.fancircle.helper.PictureUtil;
import com.tencent.qqlive.fancircle.helper.PostUtils;
import com.tencent.qqlive.fancircle.helper.TaskLauncher;
import com.tencent.qqlive.fancircle.helper.ThemeListener;
import com.tencent.qqlive.fancircle.entity.FanCircleDetailListPO;
import com.tencent.qqlive.fancircle.entity.JoinOrQuitCirclePO;
import com.tencent.qqlive.fancircle.entity.ThemePO;
import com.tencent.qqlive.fancircle.loader.DetailListLoader;
import com.tencent.qqlive.fancircle.loader.JoinCircleLoader;
import com.tencent.qqlive.fancircle.view.AddImageListener;
import com.tencent.qqlive.fancircle.view.EmoticonInputDialog;
import com.tencent.qqlive.ona.circle.SingleScreenShotInfo;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.tvoem.R;

import java.util.ArrayList;

public class FanCircleDetailPresenter extends BaseCirclePresenter implements ThemeListener, AddImageListener {

    private static final String TAG = FanCircleDetailPresenter.class.getSimpleName();

    private Context context;
    private EmoticonInputDialog shotView;

    /**
     * Package-private so the loader and cache callbacks can post their result messages to it.
     */
    Handler handler;

    private LoaderManager loaderManager;

    //detail list
    DetailListLoader detailLoader = null;
    /**
     * The callbacks hold this presenter and read detailLoader in onCreateLoader.
     */
    protected LoaderManager.LoaderCallbacks<FanCircleDetailListPO> detailLoaderCallbacks
            = new FanCircleDetailLoaderCallbacks(this);

    //join and quit circle
    JoinCircleLoader joinLoader = null;
    /**
     * The callbacks read joinLoader in onCreateLoader, so quitCircle assigns joinLoader before it
     * calls initLoader(2).
     */
    protected LoaderManager.LoaderCallbacks<JoinOrQuitCirclePO> joinLoaderCallbacks
            = new JoinOrQuitLoaderCallbacks(this);

    //message state
    private String themeId; //必须设置
    /**
     * Set to 259 by quitCircle when login is missing; dispatchPending reads it to choose what to
     * run again.
     */
    private int pendingAction; //pending loader
    private int cachedState = -1;
    private AlertDialog loadingDialog;
    /**
     * Empty asks for the first page. joinCircle sends this value and then clears it.
     */
    private String pageKey = "";

    public FanCircleDetailPresenter(Context context, Handler handler,
                                    LoaderManager loaderManager) {
        this.context = context;
        this.handler = handler;
        shotView = new EmoticonInputDialog(context);
        this.loaderManager = loaderManager;
    }

    public void setScreenShots(ArrayList<SingleScreenShotInfo> infos) {
        shotView.setScreenShots(infos);
    }

    @Override
    public boolean onSendIntercept(View sendBtn, String tag) {
        return false;
    }

    @Override
    public void onAddRequested(int checkedCount) {
    }

    /**
     * The dialog is built once and reused. Its window content is set after the first show(),
     * because AlertDialog installs its own layout when it is first shown, and that would replace
     * content set earlier.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = (new AlertDialog.Builder(context)).create();
            loadingDialog.show();
            loadingDialog.setCanceledOnTouchOutside(false);
            Window window = loadingDialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setContentView(R.layout.fancircle_loading_layout);
        }
        loadingDialog.show();
    }

    /**
     * Requires context to be an Activity. The dialog is not dismissed while the activity is
     * finishing, or when it was never created or is already hidden.
     */
    public void dismissLoading() {
        if (!((Activity) context).isFinishing() && (loadingDialog != null)
                && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

//--------------------------- load detail ---------------------------

    public void setThemeId(String id) {
        themeId = id;
    }

    /**
     * Returns cachedState, not the inherited state field that setState writes.
     */
    public int getState() {
        return cachedState;
    }

    public void setPageKey(String pageKey) {
        this.pageKey = pageKey;
    }

    /**
     * Loads the detail list for themeId. The loader is reused; destroying id 1 first makes
     * initLoader ask the callbacks again, which return the freshly configured detailLoader, rather
     * than keeping the finished load. The first call casts context to FanCircleActivity.
     */
    public void joinCircle() {
        if (detailLoader == null) {
            detailLoader = new DetailListLoader(context, (FanCircleActivity) context);
        } else {
            loaderManager.destroyLoader(1);
        }
        detailLoader.setCookie(PictureUtil.buildLoginCookie());
        // The next page's cursor is used once: any other load (a pull, a reload after joining or
        // posting) starts again from page 1.
        detailLoader.loadDetail(themeId, pageKey);
        pageKey = "";
        loaderManager.initLoader(1, null, detailLoaderCallbacks);
    }

//--------------------------- quit circle ---------------------------

    public void quitCircle() {

        // Without login, the wanted action is stored in both state and pendingAction as 259, and a
        // login refresh is requested; dispatchPending calls this method again afterwards.
        boolean logged = PostUtils.isLoggedIn();
        if (!logged) {
            setState(259);
            pendingAction = 259;
            LoginManager.getInstance().checkRefreshLogin2();
        } else {

            // Both branches destroy id 2, so the request always starts a new load instead of
            // returning an earlier result.
            if (joinLoader == null) {
                joinLoader = new JoinCircleLoader(context, (LoaderListener) context);
                loaderManager.destroyLoader(2);
            } else {
                loaderManager.destroyLoader(2);
            }

            joinLoader.setRequestParams(themeId, 1, "ok");
            joinLoader.setCookie(PictureUtil.buildLoginCookie());
            loaderManager.initLoader(2, null, joinLoaderCallbacks);
            // Clearing the field after initLoader makes every later quit request build a new
            // JoinCircleLoader.
            joinLoader = null;
        }
    }

    public void saveDetailCache(FanCircleDetailListPO po) {
        // The key is the prefix plus the bar's id (its star id), the key loadCacheAsync reads, e.g.
        // bar "42" gives "fancircle_cache_name42". po and its bar must not be null.
        String cacheName = String.format("%s%s", "fancircle_cache_name", po.getBar().getBarId());
        TaskLauncher.saveObject(po, cacheName);
    }

    /**
     * Uses the same prefix as saveDetailCache, so a hit needs the saved bar id to equal themeId.
     * The load runs on the handler's thread, and its outcome arrives as 279 or 257 through
     * DetailCacheCallback.
     */
    public void loadCacheAsync() {
        String cacheName = String.format("%s%s", "fancircle_cache_name", themeId);
        handler.post(new DetailCacheRunnable(this, cacheName));
    }

//--------------------------- MyThemes ---------------------------

    @Override
    public void onThemeSelected(final ThemePO theme) {
        dismissLoading();
        AppLog.verbose("fancircle", "deliver success");

        Message msg = handler.obtainMessage(274);
        msg.obj = theme;
        msg.sendToTarget();
    }

    /**
     * Sends message 273 with hasCount in arg1; the theme itself is not attached.
     */
    @Override
    public void onThemeUpdated(final int hasCount, final ThemePO theme) {

        dismissLoading();
        AppLog.verbose("fancircle", "deliver success");

        Message msg = handler.obtainMessage(273);
        msg.arg1 = hasCount;
        msg.sendToTarget();
    }

//--------------------------- retry ---------------------------


    public void dispatchPending() {
        switch (pendingAction) {

            case 259:
                quitCircle();
                break;
            case 257:
                handler.obtainMessage(278).sendToTarget();
                break;
            default:
                break;
        }
    }

}
