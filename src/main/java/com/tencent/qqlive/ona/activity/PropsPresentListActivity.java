/*
 * Shows a screen for sending gifts to one target actor and keeping that actor's cheer count and
 * the user's balances current. onCreate first runs parseIntent and closes the screen if the actor
 * or data key is missing. It then builds the title bar, two copies of the actor header and the
 * gift list, and registers with the balance model and the share session manager. A gift applied to
 * the target actor adds to its like count, shows a share bubble and, on API 11 and up, flies an
 * icon to the portrait before updating the count. lastGift links onGiftApplied, buildShareData and
 * onShareSuccess.
 */
package com.tencent.qqlive.ona.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.qqlive.component.login.account.AccountInfo;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.ona.base.CommonActivity;
import com.tencent.qqlive.ona.live.adapter.GiftAdapter;
import com.tencent.qqlive.ona.live.adapter.GiftAdapterCallback;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.property.ActPopManager;
import com.tencent.qqlive.ona.property.model.RemainingSumModel;
import com.tencent.qqlive.ona.protocol.jce.ActionBarInfo;
import com.tencent.qqlive.ona.protocol.jce.ActorInfo;
import com.tencent.qqlive.ona.protocol.jce.LiveGiftItem;
import com.tencent.qqlive.ona.protocol.jce.PropertyItemData;
import com.tencent.qqlive.ona.protocol.jce.ShareItem;
import com.tencent.qqlive.ona.share.ShareData;
import com.tencent.qqlive.ona.share.ShareListener;
import com.tencent.qqlive.ona.share.ShareSessionManager;
import com.tencent.qqlive.ona.share.ShareUIData;
import com.tencent.qqlive.ona.shareui.ShareIconDialog;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.CompatUtils;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.utils.FormatUtils;
import com.tencent.qqlive.ona.view.PropsHeaderView;
import com.tencent.qqlive.ona.view.TitleBar;
import com.tencent.qqlive.views.CommonTipsView;
import com.tencent.qqlive.views.PullToRefreshSimpleListView;
import com.tencent.tvoem.R;

import java.util.ArrayList;

public class PropsPresentListActivity extends CommonActivity implements AbsListView.OnScrollListener, GiftAdapterCallback, LoadFinishListener, ShareListener {
    /**
     * Padding on all four sides of the share bubble text, taken from the spacedp_10 theme
     * attribute.
     */
    private final int padding = DisplayUtils.getAttrDimension(new int[]{R.attr.spacedp_10}, 20);
    /**
     * Required: parseIntent returns false when this or dataKey is missing, and onCreate then
     * finishes.
     */
    ActorInfo targetActor = null;
    String dataKey = null;
    private ShareIconDialog shareDialog;
    private TitleBar titleBar;
    private View actionBarView;
    private String desc = null;
    private String unit = null;
    /**
     * Created lazily by showShareBubble and dismissed in onPause, so the bubble never outlives the
     * visible screen.
     */
    PopupWindow popupWindow;
    private TextView popupTextView;
    /**
     * Dismisses the share bubble; showShareBubble posts it on handler five seconds after each
     * display.
     */
    private PropsPresentDismissRunnable popupDismissTask;
    private RemainingSumModel propertyManager;
    private TextView coinText;
    private TextView diamondText;
    private PullToRefreshSimpleListView refreshListView;
    private ListView listView;
    CommonTipsView tipView = null;
    private PropsHeaderView emptyHeaderView;
    private LinearLayout actionBarLayout = null;
    private TextView actionBarText = null;
    ActionBarInfo actionBarInfo = null;
    PropsHeaderView headerView;
    ShareItem shareItem = null;
    /**
     * Set by onGiftApplied for the target actor and cleared by onShareSuccess; while non-null,
     * buildShareData rewrites the share title.
     */
    private LiveGiftItem lastGift = null;
    View cheerUpView;
    GiftAdapter giftAdapter;
    /**
     * Stays -1 unless the intent carries a "from" extra; it is passed on to the gift adapter.
     */
    int fromType = -1;
    private Handler mainHandler3 = new Handler(Looper.getMainLooper());
    /**
     * Carries the delayed cheer-count update and the bubble dismissal; onDestroy removes
     * everything queued on it.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Stays 0 unless the actor's vote data holds a positive count, so a missing or negative
        // count shows as zero.
        long likeNumber = 0;
        super.onCreate(savedInstanceState);
        // On failure no layout is set and the activity finishes.
        if (parseIntent(getIntent())) {
            setContentView(R.layout.ona_activity_props_list_layout);
            // Falls back to a fixed default label when no "unit" extra was given; the same
            // fallback is repeated in onGiftApplied.
            String rmbUnit = TextUtils.isEmpty(this.unit) ? "人气" : this.unit;
            this.titleBar = (TitleBar) findViewById(R.id.titlebar);
            this.titleBar.setTitleTruncated("送" + rmbUnit);
            this.titleBar.setListener(new PropsPresentCallback(this));
            // The share action appears only when shareItem has a URL, title and image URL;
            // showShareBubble applies the same test.
            if (this.shareItem == null || TextUtils.isEmpty(this.shareItem.shareUrl) || TextUtils.isEmpty(this.shareItem.shareTitle) || TextUtils.isEmpty(this.shareItem.shareImgUrl)) {
                this.titleBar.setActionVisible(false);
            } else {
                this.titleBar.setActionVisible(true);
            }
            // Starts transparent with no title; onScroll switches to the solid style once the
            // header scrolls away.
            updateTitleBarStyle(false);
            this.actionBarView = this.titleBar.findViewById(R.id.titlebar_action);
            this.tipView = (CommonTipsView) findViewById(R.id.tip_view);
            this.tipView.setOnClickListener(new PropsPresentSendClickListener(this));
            // emptyHeaderView is part of the layout and is shown when the gift list is empty.
            // headerView is added as a list header. Both get the same actor, count and description
            // so either one shows the same state.
            this.emptyHeaderView = (PropsHeaderView) findViewById(R.id.none_layaout);
            this.headerView = new PropsHeaderView(this);
            if (this.targetActor != null && this.targetActor.voteData != null && this.targetActor.voteData.likeNumber > 0) {
                likeNumber = this.targetActor.voteData.likeNumber;
            }
            this.headerView.setActor(this.targetActor, new PropsPresentActionClickListener(this), true);
            this.headerView.updateCheer(likeNumber, rmbUnit, null, false);
            this.headerView.setDesc(this.desc);
            this.emptyHeaderView.setActor(this.targetActor, new PropsPresentLinkClickListener(this), false);
            this.emptyHeaderView.updateCheer(likeNumber, rmbUnit, null, false);
            this.emptyHeaderView.setDesc(this.desc);
            this.cheerUpView = findViewById(R.id.cheer_up_animin_view);
            this.cheerUpView.setVisibility(View.GONE);
            this.refreshListView = (PullToRefreshSimpleListView) findViewById(R.id.refresh_listview);
            this.listView = (ListView) this.refreshListView.getContentView();
            this.refreshListView.addListHeaderView(this.headerView);
            this.refreshListView.setListScrollListener(this);
            this.giftAdapter = new GiftAdapter(this, true, false);
            this.giftAdapter.setCallback(this);
            this.refreshListView.setListAdapter(this.giftAdapter);
            // Kept hidden until onGiftListLoaded receives a non-empty list.
            this.refreshListView.setVisibility(View.GONE);
            this.giftAdapter.bindActor(this.targetActor, "", 6, this.dataKey, 3, this.fromType);
            this.diamondText = (TextView) findViewById(R.id.text_diamond);
            this.coinText = (TextView) findViewById(R.id.text_coin);
            // Balances are first shown from the model's current items. Because this activity is
            // registered as a listener, onLoadFinish refreshes them after each successful load.
            this.propertyManager = RemainingSumModel.getInstance();
            this.propertyManager.addListener(this);
            PropertyItemData diamond = this.propertyManager.getDiamondItem();
            this.diamondText.setText(FormatUtils.formatGroupedNumber(diamond.propertyCount));
            PropertyItemData coin = this.propertyManager.getCoinItem();
            this.coinText.setText(FormatUtils.formatGroupedNumber(coin.propertyCount));
            if (this.popupWindow != null) {
                this.popupWindow.dismiss();
            }
            // Created once and reused by every bubble shown in showShareBubble.
            this.popupDismissTask = new PropsPresentDismissRunnable(this);
            // Share outcomes come back through the ShareListener methods below; only
            // onShareSuccess acts.
            ShareSessionManager.getInstance().addListener(this);
            // Posted to the main looper, so it runs after onCreate has returned.
            this.mainHandler3.post(new PropsPresentPropertyRunnable(this));
            // Filled in by updateActionBar once the gift list has loaded.
            this.actionBarLayout = (LinearLayout) findViewById(R.id.action_bar);
            this.actionBarText = (TextView) findViewById(R.id.action_bar_tv);
            return;
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MTAReport.reportUserEvent("props_present_list_pager_enter");
    }

    /**
     * true gives a white background with divider and title; false gives a transparent bar with
     * neither.
     */
    private void updateTitleBarStyle(boolean showTitle) {
        this.titleBar.setBackgroundResource(showTitle ? R.color.white : R.color.transparent);
        this.titleBar.setDividerVisible(showTitle);
        this.titleBar.setTitleVisible(showTitle);
    }

    @Override
    public void onBackPressed() {
        // A back press first closes any ActPopManager popup; the activity closes only when nothing
        // was showing.
        if (!ActPopManager.getInstance().dismissIfShowing()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reset the adapter and drop pending handler work so no delayed cheer update or bubble
        // dismissal runs after destruction.
        if (this.giftAdapter != null) {
            this.giftAdapter.reset();
        }
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Needs a non-null intent with "target_actor" and a non-empty "dataKey". The optional share,
     * desc, unit and from extras are read only when both are present. Returns true only in that
     * case.
     */
    private boolean parseIntent(Intent intent) {
        if (intent != null) {
            if (intent.hasExtra("dataKey")) {
                this.dataKey = intent.getStringExtra("dataKey");
            }
            if (intent.hasExtra("target_actor")) {
                this.targetActor = (ActorInfo) intent.getSerializableExtra("target_actor");
            }
            if (!(this.targetActor == null || TextUtils.isEmpty(this.dataKey))) {
                if (intent.hasExtra("share")) {
                    this.shareItem = (ShareItem) intent.getSerializableExtra("share");
                }
                if (intent.hasExtra("desc")) {
                    this.desc = intent.getStringExtra("desc");
                }
                if (intent.hasExtra("unit")) {
                    this.unit = intent.getStringExtra("unit");
                }
                if (intent.hasExtra("from")) {
                    this.fromType = intent.getIntExtra("from", -1);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * The dialog and its listener are created once and reused, but the grid state and flags are
     * applied again on every show.
     */
    final void showShareDialog() {
        if (this.shareDialog == null) {
            this.shareDialog = new ShareIconDialog(this);
            this.shareDialog.setListener(new PropsPresentShareListener(this));
        }
        this.shareDialog.setGridState(false);
        this.shareDialog.setGridFlags(true, false, true, false);
        this.shareDialog.show();
    }

    /**
     * With no pending gift, the share item is wrapped as is. Otherwise shareItem.shareTitle is
     * overwritten in place with a sentence starting with the login nickname, or a fixed pronoun
     * when there is no login or the nickname is empty. Because the item is mutated, that title
     * remains on later calls too.
     */
    final ShareData buildShareData() {
        ShareData shareData;
        if (this.lastGift == null) {
            shareData = new ShareData(this.shareItem);
        } else {
            AccountInfo accountInfo = LoginManager.getInstance().getLoginInfo();
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append((accountInfo == null || TextUtils.isEmpty(accountInfo.getNickName())) ? "我" : accountInfo.getNickName()).append("为好声音人气榜投了一票,全世界都听到TA的告白");
            this.shareItem.shareTitle = stringBuilder.toString();
            shareData = new ShareData(this.shareItem);
        }
        return shareData;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Close the share bubble when the screen leaves the foreground.
        if (this.popupWindow != null) {
            this.popupWindow.dismiss();
        }
    }

    @Override
    public void onGiftListLoaded(int errorCode, ArrayList<LiveGiftItem> arrayList, String giftListTips, String errorMsg, int totalCount, ActionBarInfo actionBarInfo) {
        updateTitleBarStyle(false);
        if (errorCode == 0) {
            if (CommonUtils.isEmpty(arrayList)) {
                this.refreshListView.setVisibility(View.GONE);
                this.tipView.showNoData(getResources().getString(R.string.live_empty_tips, new Object[]{"道具"}));
                this.emptyHeaderView.setVisibility(View.VISIBLE);
            } else {
                this.refreshListView.setVisibility(View.VISIBLE);
                this.tipView.setLoading(false);
                this.emptyHeaderView.setVisibility(View.GONE);
            }
            this.actionBarInfo = actionBarInfo;
            updateActionBar();
            return;
        }
        if (this.tipView.getVisibility() == View.VISIBLE) {
            this.tipView.showErrorWithIcon(getResources().getString(R.string.live_erro_tips, new Object[]{Integer.valueOf(errorCode)}), R.drawable.selector_comm_tips);
        }
    }

    /**
     * Hidden when there is no info or its title is empty. An unparsable bgColor such as "blue-ish"
     * makes Color.parseColor throw; the exception is swallowed and the previous background stays.
     * A valid value such as "#FF8800" is applied.
     */
    private void updateActionBar() {
        if (this.actionBarInfo == null || CommonUtils.isEmpty(this.actionBarInfo.title)) {
            this.actionBarLayout.setVisibility(View.GONE);
            return;
        }
        this.actionBarLayout.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(this.actionBarInfo.bgColor)) {
            try {
                this.actionBarLayout.setBackgroundColor(Color.parseColor(this.actionBarInfo.bgColor));
            } catch (Exception e) {
            }
        }
        this.actionBarText.setText(this.actionBarInfo.title);
        this.actionBarLayout.setOnClickListener(new PropsPresentGiftClickListener(this));
    }

    @Override
    public void onGiftSelected(LiveGiftItem liveGiftItem) {
    }

    @Override
    public void onGiftApplied(LiveGiftItem liveGiftItem, ActorInfo actorInfo, long price) {
        if (liveGiftItem != null && actorInfo != null && this.targetActor != null && actorInfo.actorId != null && actorInfo.actorId.equals(this.targetActor.actorId)) {
            this.lastGift = liveGiftItem;
            long cheerNumber = (long) liveGiftItem.addupStepCount;
            if (!(this.targetActor == null || this.targetActor.voteData == null)) {
                if (this.targetActor.voteData.likeNumber <= 0) {
                    this.targetActor.voteData.likeNumber = (long) liveGiftItem.addupStepCount;
                } else {
                    this.targetActor.voteData.likeNumber += (long) liveGiftItem.addupStepCount;
                }
                cheerNumber = this.targetActor.voteData.likeNumber;
            }
            showShareBubble();
            String rmbUnit = TextUtils.isEmpty(this.unit) ? "人气" : this.unit;
            // ValueAnimator needs API 11; older devices update the header at once with no flight.
            if (CompatUtils.isApi11()) {
                int[] gifPostion = this.giftAdapter.getAnchorLocation();
                int[] targetPostion = this.headerView.getPortraitLocation();
                // If either screen position is unavailable, skip the flight and update
                // immediately.
                if (gifPostion == null || targetPostion == null) {
                    this.headerView.updateCheer(cheerNumber, rmbUnit, "+" + liveGiftItem.addupStepCount, true);
                    return;
                }
                // Fly the gift to the portrait, then update the count once the animation has ended
                playFlyAnimation(gifPostion, targetPostion);
                this.headerView.prepareCheerAnimation();
                // The 500 ms delay matches the flight duration in playFlyAnimation, so the count
                // changes as the icon lands.
                this.handler.postDelayed(new PropsPresentGiftRunnable(this, cheerNumber, rmbUnit, liveGiftItem), 500);
                return;
            }
            this.headerView.updateCheer(cheerNumber, rmbUnit, "+" + liveGiftItem.addupStepCount, true);
        }
    }

    /**
     * Animates a PointF from the gift anchor to the portrait over 500 ms with deceleration. The
     * evaluator computes each point and the update listener receives it. cheerUpView is made
     * visible before the start.
     */
    private void playFlyAnimation(int[] start, int[] end) {
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new PropsPresentPointEvaluator(this), new PointF((float) start[0], (float) start[1]), new PointF((float) end[0], (float) end[1]));
        valueAnimator.setDuration(500);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(new PropsPresentAnimatorListener(this));
        this.cheerUpView.setVisibility(View.VISIBLE);
        valueAnimator.start();
    }

    // Shows a bubble under the share action inviting the user to share; it is dismissed after five seconds
    private void showShareBubble() {
        // Shown only while the activity is alive, the share action view exists and the share item
        // is complete.
        if (!isFinishing() && this.actionBarView != null && this.shareItem != null && !TextUtils.isEmpty(this.shareItem.shareUrl) && !TextUtils.isEmpty(this.shareItem.shareTitle) && !TextUtils.isEmpty(this.shareItem.shareImgUrl)) {
            // The bubble text is built once, so the actor name (or a generic fallback when it is
            // missing) is fixed at the first gift.
            if (this.popupTextView == null) {
                this.popupTextView = new TextView(this);
                this.popupTextView.setCompoundDrawablePadding(15);
                TextView textView = this.popupTextView;
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("分享帮");
                stringBuilder.append((this.targetActor == null || this.targetActor.actorName == null) ? "你喜爱的TA" : this.targetActor.actorName).append("拉票");
                textView.setText(stringBuilder.toString());
                this.popupTextView.setBackgroundResource(R.drawable.bubble_orange_pop);
                // -1 is opaque white in ARGB.
                this.popupTextView.setTextColor(-1);
                this.popupTextView.setGravity(Gravity.CENTER);
                this.popupTextView.setPadding(this.padding, this.padding, this.padding, this.padding);
            }
            if (this.popupWindow == null) {
                // -2 is WRAP_CONTENT for both sizes; the window is focusable.
                this.popupWindow = new PopupWindow(this.popupTextView, -2, -2, true);
            }
            this.popupWindow.setOutsideTouchable(true);
            // A background drawable is set together with outside-touchable so a tap outside the
            // bubble can dismiss it.
            this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
            this.popupWindow.update();
            this.popupWindow.showAsDropDown(this.actionBarView);
            if (this.popupDismissTask != null) {
                // Posted on handler, so onDestroy also cancels a pending dismissal. Each applied
                // gift replaces any earlier pending one.
                this.handler.removeCallbacks(this.popupDismissTask);
                this.handler.postDelayed(this.popupDismissTask, 5000);
            }
        }
    }

    @Override
    public void onShareSuccess(int reqId, ShareData sharedData, ShareUIData shareUIData) {
        // Clearing the gift stops buildShareData from rewriting the title for the next share,
        // though the title already written stays on shareItem.
        this.lastGift = null;
    }

    @Override
    public void onShareFailed(int reqId, int errCode, ShareData sharedData, ShareUIData shareUIData) {
    }

    @Override
    public void onShareCanceled(int reqId, ShareData sharedData, ShareUIData shareUIData) {
    }

    @Override
    public void onAuthenticationFailed(int reqId, int errCode, ShareData sharedData, ShareUIData shareUIData) {
    }

    @Override
    public void onLoginCanceled(int reqId, ShareData sharedData, ShareUIData sharedUIData) {
    }

    @Override
    public void onLoginFailed(int reqId, int errCode, ShareData sharedData, ShareUIData sharedUIData) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The solid title bar appears once the first visible row index exceeds the header count.
        // Example: with one header, index 1 keeps it transparent and index 2 shows it. With no
        // list view, the threshold is 0.
        updateTitleBarStyle(firstVisibleItem > (this.listView == null ? 0 : this.listView.getHeaderViewsCount()));
    }

    @Override
    public void onLoadFinish(DelayedLoadModel model, int errCode, boolean isReset, boolean anyData) {
        // Balance texts change only on a successful load; on errors the last shown values remain.
        if (this.propertyManager != null && errCode == 0) {
            this.diamondText.setText(this.propertyManager.getDiamondCountText());
            this.coinText.setText(this.propertyManager.getCoinCountText());
        }
    }
}
