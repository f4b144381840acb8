/*
 * Drives the "my themes" and "my messages" lists. Each load first checks login: if the user is not
 * logged in, it records the wanted load in state, registers loginListener and asks for a login
 * refresh, and retryPendingLoad later replays that load. When logged in, themes load through
 * loader id 1 and messages through id 2, and the loader callbacks post the results as messages on
 * the shared handler. themeId is the single query parameter for both loaders, and both setThemeId
 * and setPageKey write it.
 */
package com.tencent.qqlive.fancircle.post;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.view.View;

import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.component.login.RefreshTokenListener;
import com.tencent.qqlive.fancircle.baseloader.LoaderListener;
import com.tencent.qqlive.fancircle.entity.MessagePO;
import com.tencent.qqlive.fancircle.entity.MyMessageListPO;
import com.tencent.qqlive.fancircle.entity.MyThemeListPO;
import com.tencent.qqlive.fancircle.helper.PictureUtil;
import com.tencent.qqlive.fancircle.helper.PostUtils;
import com.tencent.qqlive.fancircle.helper.TaskLauncher;
import com.tencent.qqlive.fancircle.image.util.ImageFetcher;
import com.tencent.qqlive.fancircle.loader.MyMessageListLoader;
import com.tencent.qqlive.fancircle.loader.MyThemeListLoader;
import com.tencent.qqlive.ona.circle.util.CirclePreferences;

import java.util.ArrayList;

public class FanCircleMessagePresenter extends BaseCirclePresenter {
    private final static String TAG = FanCircleMessagePresenter.class.getSimpleName();

    /**
     * 1 or 0, as chosen by computeListMode, and sent with each message query.
     */
    private int listMode;
    private String themeId = "";
    private boolean loadingMore = false;

    private Context context;
    private ImageFetcher imageFetcher;
    /**
     * Package-private so the loader, cache and login callbacks can post to it.
     */
    Handler handler;


    private LoaderManager loaderManager;

    //载入我的主题
    MyThemeListLoader themeLoader = null;
    protected LoaderManager.LoaderCallbacks<MyThemeListPO> themeLoaderCallbacks = new MyThemeLoaderCallbacks(this);

    //载入我的消息
    MyMessageListLoader messageLoader = null;
    private ArrayList<MessagePO> messages = new ArrayList<MessagePO>();
    protected LoaderManager.LoaderCallbacks<MyMessageListPO> messageLoaderCallbacks = new MyMessageLoaderCallbacks(this);


    /**
     * Registered with LoginManager only when a load is blocked by missing login; its token-refresh
     * callback calls back into retryPendingLoad or sendLoadError.
     */
    RefreshTokenListener loginListener = new LoginStateListener(this);

    public FanCircleMessagePresenter(Context context, ImageFetcher loader, Handler handler,
                                     LoaderManager loaderManager)
    {
        this.context = context;
        this.imageFetcher = loader;
        this.handler = handler;
        this.loaderManager = loaderManager;
    }

    public void setThemeId(final String id) {
        themeId = id;
    }

//--------------------------- myTheme ---------------------------
    public void loadTheme() {

       //先判断是否登录
        boolean isLoggedIn = PictureUtil.isEnabled();
        // Login here is decided by PictureUtil.isEnabled, while loadMessages uses
        // PostUtils.isLoggedIn. Setting state to 260 lets retryPendingLoad call loadTheme again.
        if(!isLoggedIn) { //未登录

            setState(260);
            LoginManager.getInstance().addLoginListener(loginListener);
            LoginManager.getInstance().checkRefreshLogin2();
        } else {

            // Destroying id 1 before initLoader makes the LoaderManager ask the callbacks again,
            // which return the reconfigured themeLoader, instead of keeping the earlier result.
            if(themeLoader == null)
            {
                themeLoader = new MyThemeListLoader(context, (LoaderListener)context);
            } else {
                loaderManager.destroyLoader(1);
            }

            themeLoader.setCookie(PictureUtil.buildLoginCookie());
            themeLoader.setThemeId(themeId);
            loaderManager.initLoader(1, null, themeLoaderCallbacks);
        }
    }

//--------------------------- myMessages ---------------------------

    public void setPageKey(final String key) {
        themeId = key;
    }

    /**
     * Turning loading-more on forces listMode to 0 at once; computeListMode also yields 0 while
     * loadingMore is true.
     */
    public void setLoadingMore(final boolean v) {
        if(v)
            listMode = 0;

        loadingMore = v;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public int computeListMode() {

        //有新消息且不在加载更多时为 1，否则为 0
        listMode = (CirclePreferences.getFansNewMsgCount() > 0 && !loadingMore) ? 1 : 0;

        return listMode;
    }

    public void loadMessages() {

        boolean logged = PostUtils.isLoggedIn();
        // Setting state to 261 lets retryPendingLoad call loadMessages again once the login
        // refresh succeeds.
        if(!logged) {
            //先登录

            setState(261);
            LoginManager.getInstance().addLoginListener(loginListener);
            LoginManager.getInstance().checkRefreshLogin2();
        } else {

            if(messageLoader == null) {
                messageLoader = new MyMessageListLoader(context, (LoaderListener) context);
            } else {
                loaderManager.destroyLoader(2);
            }

            messageLoader.setCookie(PictureUtil.buildLoginCookie());
            // The mode is recomputed on every load. For example, 3 new messages while not loading
            // more gives 1, and the same count while loading more gives 0.
            messageLoader.setQueryParams(themeId, computeListMode());

            loaderManager.initLoader(2, null, messageLoaderCallbacks);
        }

    }

    public void saveCache(final Object obj, final String name) {
        TaskLauncher.saveObject(obj, name);
    }

    /**
     * Posts a load, not a save: CacheLoadRunnable reads the object stored under name, and the
     * outcome arrives as message 259 or 257.
     */
    public void saveCacheAsync(String name) {

        handler.post(new CacheLoadRunnable(this, name));
    }

    @Override
    public boolean onSendIntercept(View view, String content) {
        return false;
    }

    @Override
    public void onAddRequested(int checkedCount) {

    }

    /**
     * Replays the load whose code was stored in state before the login refresh. Any other value
     * does nothing.
     */
    public void retryPendingLoad() {
        switch (state) {

            case 261:
                loadMessages();
                break;
            case 260:
                loadTheme();
                break;
            default:
                break;
        }
    }

    /**
     * Sent when the login refresh fails, so the page sees the same 257 as a failed load.
     */
    public void sendLoadError() {
        Message msg = handler.obtainMessage();
        msg.what = 257;
        msg.sendToTarget();
    }
}
