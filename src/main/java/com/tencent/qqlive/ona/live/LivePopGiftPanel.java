/*
 * Slide-up panel for sending gifts to an actor during a live stream. It loads the actor list for
 * liveId through LiveInfoModel and shows either a grid of actors or a tip when the list is empty
 * or the load failed. Once an actor is chosen, it binds that actor to GiftAdapter and shows the
 * gift list under a GiftHeadView. Actor and balance loads arrive in onLoadFinish and gift loads in
 * onGiftListLoaded; panelMode decides which view is current, so gift results and login changes
 * only act in gift mode. Subscriptions to the balance model and login manager are added at
 * construction, dropped on detach and restored on reattach.
 */
package com.tencent.qqlive.ona.live;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.component.login.TickVipListener;
import com.tencent.qqlive.ona.adapter.ActorGridAdapter;
import com.tencent.qqlive.ona.live.adapter.GiftAdapter;
import com.tencent.qqlive.ona.live.adapter.GiftAdapterCallback;
import com.tencent.qqlive.ona.live.model.LiveGiftListener;
import com.tencent.qqlive.ona.live.model.LiveInfoModel;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.property.model.RemainingSumModel;
import com.tencent.qqlive.ona.protocol.jce.ActionBarInfo;
import com.tencent.qqlive.ona.protocol.jce.ActorInfo;
import com.tencent.qqlive.ona.protocol.jce.LiveGiftItem;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.BooleanResultCallback;
import com.tencent.qqlive.ona.utils.CollectionUtils;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.qqlive.ona.utils.ViewBinder;
import com.tencent.qqlive.views.CommonTipsView;
import com.tencent.tvoem.R;

import java.util.ArrayList;

public class LivePopGiftPanel extends RelativeLayout implements TickVipListener, GiftAdapterCallback,
        LiveGiftListener, LoadFinishListener, ViewBinder {
    /**
     * Loads and lists the gifts for selectedActor; it is reset on detach and on every hidePanel
     * call.
     */
    protected GiftAdapter giftAdapter;
    /**
     * refresh() only loads when this is non-empty, and it is passed to every bindActor call.
     */
    String liveId;
    // 0: actor list or tips shown, 10: gift list of the selected actor shown
    int panelMode = 0;
    /**
     * Shared by both modes for loading, empty and error states; clicks go to
     * GiftSendClickListener.
     */
    CommonTipsView tipsView;

    /**
     * Created on the first refresh() with a non-empty liveId and reused afterwards, so a later
     * setLiveId does not change the id this model loads.
     */
    private LiveInfoModel actorModel;
    private ActorGridAdapter portraitAdapter;
    private ListView portraitListView;
    private TextView emptyTipsView;
    private GiftHeadView giftHeaderView;
    private RemainingSumModel propertyModel;
    private ListView giftListView;
    private View hideFloatLayout;
    /**
     * Cleared whenever a new actor list arrives; it is null while the actor grid or a tip is
     * current.
     */
    ActorInfo selectedActor;
    private TranslateAnimation showAnimation;
    private TranslateAnimation hideAnimation;
    /**
     * When true, showing and hiding skip their animations; hidePanel clears it after hiding
     * without animation.
     */
    boolean suppressAnimation=false;
    /**
     * Set on detach so onAttachedToWindow re-registers only after a removal; on the first attach
     * initView has already registered the listeners.
     */
    private boolean listenersRemoved = false;
    /**
     * Receives onGiftApplied only when both the item and the actor are non-null.
     */
    private GiftAdapterCallback giftListener;
    private BooleanResultCallback visibilityCallback;
    /**
     * Actor id set by searchActor; when an arriving actor list contains it, that actor is selected
     * directly instead of showing the grid.
     */
    private String keyword;
    /**
     * VIP state captured in selectActor; onGetUserVIPInfoFinish rebinds only when the fresh state
     * differs from it.
     */
    private boolean isVip = false;
    /**
     * Passed as the last argument of every bindActor call; defaults to 1.
     */
    int pageSource = 1;
    
    public LivePopGiftPanel(Context context) {
        super(context);
        initView(context, null);
    }

    public LivePopGiftPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the model and login subscriptions and clears the gift adapter, so a detached panel
        // gets no callbacks; the flag set below lets the next attach restore them.
        if (actorModel != null) {
            actorModel.removeListener(this);
        }
        if (propertyModel != null) {
            propertyModel.removeListener(this);
        }
        if (giftAdapter != null) {
            giftAdapter.reset();
        }
        LoginManager.getInstance().removeLoginListener(this);
        listenersRemoved = true;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Nothing is added on the first attach; actorModel registers itself when refresh() creates
        // it.
        if (listenersRemoved) {
            listenersRemoved = false;
            if (actorModel != null) {
                actorModel.addListener(this);
            }
            if (propertyModel != null) {
                propertyModel.addListener(this);
            }
            LoginManager.getInstance().addLoginListener(this);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // Reads the current resource configuration, not newConfig; entering landscape hides the
        // panel at once, without animation, and reports to visibilityCallback.
        Configuration configuration = getResources().getConfiguration();
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            hidePanel(false,false);
        }
        super.onConfigurationChanged(newConfig);
    }

    public void setVisibilityCallback(BooleanResultCallback callback) {
        visibilityCallback = callback;
    }

    private void initView(Context context, AttributeSet attrs) {
        // Inflates the layout into this view, wires both lists with their headers and adapters,
        // builds the two 250 ms slide animations, and registers for balance and login updates.
        View contentView = LayoutInflater.from(context).inflate(R.layout.ona_layout_live_pop_gift_panel, this);
        tipsView = (CommonTipsView) contentView.findViewById(R.id.tip_view);
        tipsView.setOnClickListener(new GiftSendClickListener(this));

        // Theme color index 0 colors the panel and the tips view; the tip text is white at alpha
        // 70 of 255.
        String themColor = LiveColorScheme.getColor(0);
        if (!TextUtils.isEmpty(themColor)) {
            setBackgroundColor(Color.parseColor(themColor));
            tipsView.setBackgroundColor(Color.parseColor(themColor));
            tipsView.setAllTextColors(Color.argb(70, 255, 255, 255));
        }

        hideFloatLayout = contentView.findViewById(R.id.layout_hide_float);
        
        // Header of the actor grid: a centered white prompt whose styled padding and font size
        // fall back to the given pixel values.
        emptyTipsView = new TextView(getContext());
        emptyTipsView.setGravity(Gravity.CENTER);
        emptyTipsView.setPadding(0,
                DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_25}, 50),
                0,
                DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_40}, 80));
        emptyTipsView.setTextColor(Color.WHITE);
        emptyTipsView.setTextSize(0, DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.fontSize_17}, 34));
        emptyTipsView.setText("送道具给你喜欢的明星");
        
        portraitListView = (ListView) contentView.findViewById(R.id.portrait_listview);
        portraitListView.addHeaderView(emptyTipsView);
        // Both lists start hidden; the tips view stands in until data arrives.
        portraitListView.setVisibility(View.GONE);

        // Grid with 3 actors per row; item clicks come back through bind().
        portraitAdapter = new ActorGridAdapter(getContext(), 3);
        portraitAdapter.setWhiteText(true);
        portraitAdapter.setSpacing(DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_15}, 30));
        portraitAdapter.setEdgePadding(DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_30}, 60));
        portraitAdapter.setActionListener(this);
        portraitListView.setAdapter(portraitAdapter);

        giftHeaderView = new GiftHeadView(this,context);
        giftListView = (ListView) contentView.findViewById(R.id.gift_listview);
        giftListView.addHeaderView(giftHeaderView);
        giftListView.setVisibility(View.GONE);
        giftAdapter = new GiftAdapter(context, true, true);
        giftAdapter.setCallback(this);
        giftListView.setAdapter(giftAdapter);

        // Slides up from one panel height below (fromY 1.0 relative to self) to its place;
        // hideAnimation runs the reverse.
        showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        showAnimation.setAnimationListener(new PanelAnimStateListener(this));
        showAnimation.setDuration(250);

        hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        hideAnimation.setAnimationListener(new PanelHideListener(this));
        hideAnimation.setDuration(250);

        if (hideFloatLayout != null) {
            hideFloatLayout.setOnClickListener(new GiftPanelCloseListener(this));
        }

        // Shared balance model; its loads reach onLoadFinish and refresh the header balance.
        propertyModel = RemainingSumModel.getInstance();
        propertyModel.addListener(this);

        LoginManager.getInstance().addLoginListener(this);
    }

    public void setGiftListener(GiftAdapterCallback listener) {
        giftListener = listener;
    }

    public void setLiveId(String id) {
        liveId = id;
    }

    /**
     * Starts an actor-list load whose result returns through onLoadFinish and showActorList. With
     * an empty liveId it shows a parameter-error tip instead but still shows the panel.
     */
    public void refresh() {
        if (!TextUtils.isEmpty(liveId)) {
            if (actorModel == null) {
                actorModel = new LiveInfoModel(liveId, 1);
                actorModel.addListener(this);
            }

            tipsView.setLoading(true);
            portraitListView.setVisibility(View.GONE);
            actorModel.loadData();
        } else {
            tipsView.showNoData("参数错误");
        }

        // Animates only when the panel becomes visible, so refreshing an open panel does not
        // replay the slide.
        if (!isShown()) {
            setVisibility(View.VISIBLE);
            if (!suppressAnimation) {
                startAnimation(showAnimation);
            }
        }
    }

    public void searchActor(String searchString) {
        // The keyword persists, so later refreshes keep auto-selecting the same actor id until it
        // is changed.
        keyword = searchString;
        refresh();
    }

    /**
     * Updates the grid, then picks the view. An empty list shows a no-data tip when errorno is 0
     * and an error tip with the code otherwise; a keyword match selects that actor; a single actor
     * is selected directly. For example, two actors and no match show the grid in mode 0.
     */
    private void showActorList(ArrayList<ActorInfo> actors, int errorno) {
        selectedActor = null;

        if (portraitAdapter != null) {
            portraitAdapter.setActors(actors);
            portraitAdapter.notifyDataSetChanged();
        }

        if (CollectionUtils.isEmpty(actors)) {
            panelMode = 0;

            if (0 == errorno) {
                tipsView.showNoDataWithIcon(getResources().getString(R.string.live_empty_tips, "明星"),
                        R.drawable.error_info_144);
            } else {
                tipsView.showErrorWithIcon(getResources().getString(R.string.live_erro_tips, errorno),
                        R.drawable.selector_comm_tips144);
            }
        } else if (!matchActor(actors, keyword)) {
            if (actors.size() == 1) {
                selectActor(actors.get(0));
            } else {
                panelMode = 0;
                tipsView.setLoading(false);
                giftListView.setVisibility(View.GONE);

                portraitListView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Compares the keyword with actorId, not the name. It selects the first match as a side effect
     * and returns true; an empty keyword returns false.
     */
    private boolean matchActor(ArrayList<ActorInfo> actors, String searchString) {
        if (!TextUtils.isEmpty(searchString)) {
            for (ActorInfo actorInfo : actors) {
                if (searchString.equals(actorInfo.actorId)) {
                    selectActor(actorInfo);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A null actor returns to the grid if it has entries, or to an empty tip otherwise. A non-null
     * actor switches to mode 10, shows loading, refreshes the balance and asks the gift adapter to
     * load; the result arrives in onGiftListLoaded.
     */
    public void selectActor(ActorInfo actorInfo) {
        // Takes a snapshot of the VIP state before requesting fresh user info, so
        // onGetUserVIPInfoFinish can rebind if the state changes.
        isVip = LoginManager.getInstance().isVip();
        LoginManager.getInstance().refreshUserInfo();

        selectedActor = actorInfo;

        if (!isShown()) {
            setVisibility(VISIBLE);
            if (!suppressAnimation) {
                startAnimation(showAnimation);
            }
        }

        if (actorInfo == null) {
            panelMode = 0;

            if (portraitAdapter != null && portraitAdapter.getCount() > 0) {
                tipsView.setLoading(false);
                giftListView.setVisibility(View.GONE);

                portraitListView.setVisibility(View.VISIBLE);
            } else {
                tipsView.showNoDataWithIcon(getResources().getString(R.string.live_empty_tips, ""),
                        R.drawable.error_info_144);
            }
        } else {
            panelMode = 10;
            tipsView.setLoading(true);
            portraitListView.setVisibility(View.GONE);
            giftHeaderView.refreshBalance();

            giftAdapter.bindActor(selectedActor, liveId, 1, "", 2, pageSource);
        }
    }

    /**
     * When isConsumed is true, visibilityCallback stays silent. fromClick chooses the hide
     * animation unless it is suppressed; otherwise the panel goes GONE at once. The gift adapter
     * is reset even when the panel was already hidden, while panelMode is left unchanged.
     */
    public void hidePanel(boolean isConsumed,boolean fromClick) {
        if (getVisibility() == VISIBLE) {
            if (!isConsumed && visibilityCallback != null) {
                visibilityCallback.onResult(false, null);
            }

            if (fromClick && !suppressAnimation) {
                startAnimation(hideAnimation);
            } else {
                setVisibility(GONE);
                suppressAnimation = false;
            }
        }

        if (giftAdapter != null) {
            giftAdapter.reset();
        }
    }

    @Override
    public void bind(View v, Object data) {
        if (data != null && data instanceof ActorInfo && portraitListView.isShown()) {
            selectActor((ActorInfo) data);
        }
    }

    @Override
    public void onGiftListLoaded(int errorno, ArrayList<LiveGiftItem> items, String refreshTitle,
            String LoadTitle, int actorId, ActionBarInfo actionBarInfo) {
        // Ignored outside gift mode. An error replaces the tips only while the tips view is
        // showing. Otherwise a non-empty list sums canUsedCount into the header (items with 2, 0
        // and 3 give 5) and shows the gift list, and an empty list shows a no-gifts tip.
        if (panelMode == 10) {
            if (errorno != 0 && tipsView.isShown()) {
                tipsView.showErrorWithIcon(getResources().getString(R.string.live_erro_tips, errorno),
                        R.drawable.selector_comm_tips144);
            } else {
                if (!CollectionUtils.isEmpty(items)) {
                    int giftSum = 0;
                    for (LiveGiftItem item : items) {
                        giftSum += item.canUsedCount;
                    }

                    giftHeaderView.setActorInfo(selectedActor);
                    giftHeaderView.updateTips(giftSum, actorId, giftAdapter.isVip());

                    tipsView.setLoading(false);
                    giftListView.setVisibility(View.VISIBLE);
                } else {
                    if (tipsView.isShown()) {
                        tipsView.showNoData(getResources().getString(R.string.live_empty_tips, "道具"));
                    }
                }
            }
        }
    }

    @Override
    public void onApplyGiftResult(int errorno, LiveGiftItem item, long tickSum) {

    }

    @Override
    public void onRefreshTokenFinish(boolean success, int type, int errcode) {
    }

    @Override
    public void onGiftSelected(LiveGiftItem item) {
    }

    @Override
    public void onGiftApplied(LiveGiftItem item, ActorInfo actor, long tickSum) {
        // Hides with the animation and reports to visibilityCallback before forwarding the event.
        hidePanel(false,true);
        if (giftListener != null && item != null && actor != null) {
            giftListener.onGiftApplied(item, actor, tickSum);
        }
    }

    @Override
    public void onLoginFinish(boolean success, int type, int errcode, String showmsg) {
        // A successful login or logout in gift mode reloads the gifts for the same actor under the
        // new account.
        if (success && errcode == 0 && panelMode == 10) {
            giftAdapter.bindActor(selectedActor, liveId, 1, "", 2, pageSource);
        }
    }

    @Override
    public void onLoginCancel(boolean success, int type) {
    }

    @Override
    public void onLogoutFinish(boolean success, int type, int errcode) {
        if (success && errcode == 0 && panelMode == 10) {
            giftAdapter.bindActor(selectedActor, liveId, 1, "", 2, pageSource);
        }
    }

    @Override
    public void onGetUserVIPInfoFinish(int errCode) {
        // Rebinds only in gift mode and only when the VIP state changed since selectActor or the
        // last change.
        if (errCode == 0 && panelMode == 10) {
            boolean isVip = LoginManager.getInstance().isVip();
            if (isVip != this.isVip) {
                this.isVip = isVip;
                if (giftAdapter != null) {
                    giftAdapter.bindActor(selectedActor, liveId, 1, "", 2, pageSource);
                }
            }
        }
    }

    @Override
    public void onGetTickTotalFinish(int errCode) {
    }

    @Override
    public void onLoadFinish(DelayedLoadModel obj, int errCode, boolean isTimeout, boolean loadEnded) {
        // Debug check: when file logging is on and this runs off the main thread, it shows a toast
        // and logs an error; processing continues anyway.
        if (AppLog.isFileLogEnabled() && Thread.currentThread() != Looper.getMainLooper().getThread()) {
            String string = "0 LivePopGiftPanel 不是主线程: " + obj;
            ToastUtils.showLong(string);
            AppLog.error("No UI Thread", string);
        }

        if (actorModel == obj) {
            // Copies the model's list into a new list. A failed load, or a null list, passes an
            // empty list with errCode, so showActorList shows the matching error or no-data tip.
            ArrayList<ActorInfo> actors = new ArrayList<ActorInfo>();
            if (0 == errCode && actorModel.getActorList() != null) {
                actors.addAll(actorModel.getActorList());
            }
            showActorList(actors, errCode);
        }else if(propertyModel == obj){
            if(giftHeaderView != null){
                giftHeaderView.refreshBalance();
            }
        }
    }
    
    /**
     * Takes effect at the next bindActor call.
     */
    public void setPageSource(int pageSource){
      this.pageSource = pageSource;
    }

}
