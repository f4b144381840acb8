/*
 * Wraps a content view, built by the subclass, with an optional refresh header and footer that the
 * user reveals by dragging. init reads styled attributes to choose the orientation and the header
 * and footer modes, builds and measures the header and footer, and hides them with negative
 * padding equal to their measured heights. onInterceptTouchEvent claims a drag once it passes the
 * touch slop along the pull axis. onTouchEvent then scrolls the layout by half the finger travel
 * and moves headerState or footerState between idle, armed and refreshing. On release it either
 * starts a refresh through refreshListener or animates back. Finishing a refresh posts scroll-back
 * work on a Handler bound to the main looper.
 */
package com.tencent.qqlive.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tencent.qqlive.ResourceIds;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.qqlive.ona.view.heightanim.LoadingIndicator;
import com.tencent.qqlive.views.headers.HeaderStateListener;
import com.tencent.qqlive.views.headers.RefreshHeaderView;
import com.tencent.qqlive.views.headers.SlidingTipView;
import com.tencent.tvoem.R;

/**
 * T is the view type that createContentView returns; the subclass also decides through
 * canPullHeader and canPullFooter when a pull may begin.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    protected LoadingStateListener refreshListener;
    protected PullStateListener completeListener;
    private RefreshCallback loadMoreListener;
    protected Context context;
    /**
     * Orientation code: 18 gives a horizontal layout that pulls along x, and 17 gives a vertical
     * one; several methods test for one of these exact values.
     */
    protected int orientation = 17;
    /**
     * Header mode: 1 disables header pulls, 17 and 19 hide a RefreshHeaderView behind negative top
     * padding, 19 also sets up the search stubs, and 20 is the immediate mode.
     */
    protected int headerMode = 17;
    /**
     * Footer mode: 1 disables footer pulls, 33 hides a RefreshHeaderView behind negative bottom
     * padding, and 36 is the immediate mode.
     */
    protected int footerMode = 1;
    protected boolean footerEnabled = false;
    protected T contentView;
    protected RefreshHeaderView headerView;
    protected RefreshHeaderView footerView;
    protected LinearLayout footerStub;
    protected SlidingTipView headerStub;
    protected SlidingTipView popStub;
    /**
     * Down position of the current gesture; moveContent measures the drag from here, so the offset
     * includes the slop travel.
     */
    protected PointF touchStart = new PointF(0.0F, 0.0F);
    /**
     * Latest pointer position, updated when the pull is claimed and on each later move.
     */
    protected PointF touchCurrent = new PointF(0.0F, 0.0F);
    /**
     * Holds the measured header and footer heights, which serve both as the hiding padding and as
     * the drag distance needed to arm a refresh.
     */
    protected ScrollInfo offsets = new ScrollInfo(this);
    /**
     * At most one scroll animation runs, because smoothScrollTo cancels this one before it starts
     * another.
     */
    private SmoothScrollRunnable scrollRunnable;
    private int touchSlop;
    /**
     * Set once a pull has been claimed; cleared on up or cancel and by both refresh-reset methods.
     */
    private boolean touchActive = false;
    /**
     * 18 while pulling toward the header (positive travel) and 35 while pulling toward the footer.
     */
    private int pullDirection;
    /**
     * Passed to the header's setImageUrl whenever pulling is enabled.
     */
    public static String defaultHeaderText = null;
    /**
     * When true while either side is refreshing, both touch handlers consume every event.
     */
    private boolean suppressed = false;
    /**
     * When false, both touch handlers return false, so the content view gets the gesture
     * untouched.
     */
    private boolean interceptEnabled = true;
    protected boolean pullEnabled = true;
    /**
     * The reset task that setRefreshState posts; a newer call cancels it, so only the latest reset
     * runs.
     */
    private ResetScrollTask pendingRefreshRunnable;
    private HeaderStateListener indicatorListener = new PullRefreshStateListener(this);
    protected final int stateReset = 0;
    protected final int statePull = 1;
    protected final int stateLoad = 2;
    /**
     * States 0 is idle, 1 is dragged past the footer height (release starts a refresh), 2 or 3 is
     * refreshing, and -1 is left after a failed footer reset.
     */
    protected int footerState;
    /**
     * Same codes as footerState: 1 means dragged past the header height, and 2 or 3 counts as
     * refreshing.
     */
    protected int headerState;
    /**
     * Runs the scroll animations and the delayed reset tasks on the main thread.
     */
    protected final Handler handler;
    /**
     * Set by startHeaderRefresh; read by setRefreshState to compute its delay.
     */
    protected long lastRefreshTime;
    /**
     * Labels read from the styled attributes and handed to the footer RefreshHeaderView when it is
     * built.
     */
    protected String headerLabel;
    protected String footerLabel;
    protected String loadingLabel;

    /**
     * Footer mode 36 is the immediate footer mode.
     */
    public boolean isFooterImmediate() {
        return 36 == this.footerMode;
    }

    /**
     * Header mode 20 is the immediate header mode.
     */
    public boolean isHeaderImmediate() {
        return 20 == this.headerMode;
    }

    /**
     * Each constructor marks both sides idle and creates the main-looper handler before init
     * builds the children.
     */
    public PullToRefreshBase(Context context) {
        super(context);
        this.headerState = this.footerState = 0;
        this.handler = new Handler(Looper.getMainLooper());
        this.lastRefreshTime = 0L;
        this.init(context, (AttributeSet)null);
    }

    public PullToRefreshBase(Context context, int mode) {
        super(context);
        this.headerState = this.footerState = 0;
        this.handler = new Handler(Looper.getMainLooper());
        this.lastRefreshTime = 0L;
        this.init(context, (AttributeSet)null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.headerState = this.footerState = 0;
        this.handler = new Handler(Looper.getMainLooper());
        this.lastRefreshTime = 0L;
        this.init(context, attrs);
    }

    /**
     * The content view gets weight 1 with zero size along the layout axis, so it fills whatever
     * the header and footer leave.
     */
    protected void addContentView(Context context, T refreshableView) {
        if(this.orientation == 17) {
            this.addView(refreshableView, new LayoutParams(-1, 0, 1.0F));
        } else {
            this.addView(refreshableView, new LayoutParams(0, -1, 1.0F));
        }

    }

    public final T getContentView() {
        return this.contentView;
    }

    /**
     * The view goes in at index 0, above the content. It is skipped when null or when a view with
     * the header id already exists, so repeated calls never add a second header.
     */
    protected void addHeaderView2(Context context, View headerView) {
        if(headerView != null && this.findViewById(R.id.header_layout) == null) {
            this.addView(headerView, 0, new LayoutParams(-1, -2));
        }

    }

    /**
     * Removes the header only when both the field and a view with the header id exist, and clears
     * the field so later checks see no header.
     */
    protected void removeRefreshHeaderView() {
        if(this.headerView != null && this.findViewById(R.id.header_layout) != null) {
            this.removeView(this.headerView);
            this.headerView = null;
        }

    }

    /**
     * The footer is appended after the content. Null is ignored, and so is a second footer with
     * the same id.
     */
    protected void addFooterView2(Context context, View footerView) {
        if(footerView != null && this.findViewById(R.id.footer_layout) == null) {
            this.addView(footerView, new LayoutParams(-1, -2));
        }

    }

    protected void removeFooterView() {
        if(this.footerView != null && this.findViewById(R.id.footer_layout) != null) {
            this.removeView(this.footerView);
            this.footerView = null;
        }

    }

    public void setInterceptEnabled(boolean flag) {
        this.interceptEnabled = flag;
    }

    public final boolean isSuppressed() {
        return this.suppressed;
    }

    @Deprecated
    public final void resetSuppressed(boolean suppressed) {
        this.suppressed = false;
    }

    /**
     * Only a real change of mode acts: it ends any header refresh first but does not rebuild the
     * header view.
     */
    public void setHeaderMode(int mode) {
        if(mode != this.headerMode) {
            this.finishHeaderRefresh();
            this.headerMode = mode;
        }

    }

    /**
     * Scrolls to the origin and zeroes the header height before switching, so a removed header
     * leaves no padding behind. Views are rebuilt only in vertical orientation. For example, mode
     * 17 with a header that measures 80 px stores 80, and updatePadding then sets top padding to
     * -80.
     */
    public void applyHeaderMode(int mode) {
        if(mode != this.headerMode) {
            this.scrollTo(0, 0);
            this.headerMode = mode;
            this.offsets.headerHeight = 0;
            if(this.orientation == 17) {
                switch(mode) {
                case 1:
                case 18:
                    this.removeRefreshHeaderView();
                    break;
                case 17:
                    this.removeRefreshHeaderView();
                    // A fresh header is measured before it is added, because the padding needs its
                    // height before any layout pass.
                    this.headerView = new RefreshHeaderView(this.context, 17);
                    this.headerView.setId(R.id.header_layout);
                    this.measureView(this.headerView);
                    this.offsets.headerHeight = this.headerView.getMeasuredHeight();
                    this.addHeaderView2(this.context, this.headerView);
                    break;
                // Mode 19 is stored without building a header, so the header height stays 0.
                case 19:
                    AppLog.info("PullToRefreshBase", "暂不支持调用此方法设置！请使用PullToRefreshHandleViewBase中的resetHeadToSearch()函数。");
                    break;
                default:
                    this.headerMode = 1;
                    this.removeRefreshHeaderView();
                    AppLog.info("PullToRefreshBase", "似乎使用了非头部状态，请在attr.xml中查看header_mode属性定义。");
                    return;
                }
            }

            this.updatePadding();
        }

    }

    /**
     * Unlike the header, the footer switch does not check the orientation. Any unknown mode falls
     * back to 1 and still reaches updatePadding.
     */
    public void applyFooterMode(int mode) {
        if(mode != this.footerMode) {
            this.scrollTo(0, 0);
            this.footerMode = mode;
            this.offsets.footerHeight = 0;
            switch(mode) {
            case 1:
            case 35:
                this.removeFooterView();
                break;
            case 33:
                this.removeFooterView();
                this.footerView = new RefreshHeaderView(this.context, 33, this.footerLabel, this.headerLabel, this.loadingLabel);
                this.footerView.setId(R.id.footer_layout);
                this.measureView(this.footerView);
                this.offsets.footerHeight = this.footerView.getMeasuredHeight();
                this.addFooterView2(this.context, this.footerView);
                break;
            case 34:
                this.removeFooterView();
                this.addFooterView2(this.context, (View)null);
                break;
            case 36:
                this.removeFooterView();
                // Entering the immediate footer mode also puts the footer state back to idle.
                this.footerState = 0;
                this.addFooterView2(this.context, (View)null);
                break;
            default:
                this.footerMode = 1;
                this.removeFooterView();
                AppLog.info("PullToRefreshBase", "似乎使用了非头部状态，请在attr.xml中查看footer_mode属性定义。");
                break;
            }

            this.updatePadding();
        }

    }

    /**
     * Turning pulling off clears the header image, and turning it on restores defaultHeaderText.
     */
    public void setPullEnabled(boolean bPull) {
        this.pullEnabled = bPull;
        if(this.headerView != null) {
            if(this.pullEnabled) {
                this.headerView.setImageUrl(defaultHeaderText);
            } else {
                this.headerView.setImageUrl((String)null);
            }
        }

    }

    public boolean isPullDownEnabled() {
        return this.pullEnabled;
    }

    public void updateHeaderText(String strText) {
        if(this.headerView != null && this.pullEnabled) {
            this.headerView.setImageUrl(defaultHeaderText);
        }

    }

    /**
     * The order matters. The orientation must be known before addContentView picks layout params,
     * and the labels before the footer is built with them. Header and footer must exist before
     * readAppearance styles them. The TypedArray is recycled only after all reads, and
     * updatePadding runs last so it can use the measured heights.
     */
    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        this.setVerticalScrollBarEnabled(true);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.PullToRefresh);
        this.readOrientation(a);
        this.contentView = this.createContentView(context, attrs);
        this.contentView.setClickable(true);
        this.addContentView(context, this.contentView);
        this.readLabels(context, a);
        this.readHeaderMode(context, a);
        this.readFooterMode(context, a);
        this.readAppearance(a);
        a.recycle();
        this.updatePadding();
    }

    /**
     * Attribute index 3 holds the orientation; any value other than 18 gives a vertical
     * LinearLayout.
     */
    private void readOrientation(TypedArray a) {
        this.orientation = 17;
        if(a.hasValue(3)) {
            this.orientation = a.getInteger(3, 17);
        }

        if(this.orientation == 18) {
            this.setOrientation(0);
        } else {
            this.setOrientation(1);
        }

    }

    private void readLabels(Context context, TypedArray a) {
        if(a.hasValue(6)) {
            this.headerLabel = a.getString(6);
        }

        if(a.hasValue(7)) {
            this.footerLabel = a.getString(7);
        }

        if(a.hasValue(8)) {
            this.loadingLabel = a.getString(8);
        }

        // Pulling stays enabled unless attribute 10 says otherwise.
        this.pullEnabled = true;
        if(a.hasValue(10)) {
            this.pullEnabled = a.getBoolean(10, true);
        }

    }

    /**
     * In horizontal orientation only mode 18 survives and anything else becomes 1. In vertical
     * orientation, modes 17 and 19 build and measure a header, and unknown modes become 1.
     */
    private void readHeaderMode(Context context, TypedArray a) {
        if(a.hasValue(4)) {
            this.headerMode = a.getInteger(4, 17);
        }

        // The height stays 0 for modes that build no header, which keeps updatePadding from hiding
        // anything.
        this.offsets.headerHeight = 0;
        if(this.orientation == 18) {
            switch(this.headerMode) {
            case 18:
                break;
            default:
                this.headerMode = 1;
            }
        } else {
            switch(this.headerMode) {
            case 17:
                this.headerView = new RefreshHeaderView(context, 17);
                // This id is what addHeaderView2 and removeRefreshHeaderView look up.
                this.headerView.setId(R.id.header_layout);
                this.measureView(this.headerView);
                this.offsets.headerHeight = this.headerView.getMeasuredHeight();
                this.addHeaderView2(context, this.headerView);
                break;
            case 18:
                break;
            case 19:
                this.headerView = new RefreshHeaderView(context, 17);
                this.headerView.setId(R.id.header_layout);
                this.measureView(this.headerView);
                this.offsets.headerHeight = this.headerView.getMeasuredHeight();
                this.addHeaderView2(context, this.headerView);
                this.setupSearchHeader();
                break;
            // An immediate header is refused when the footer is already immediate; readFooterMode
            // makes the same check the other way.
            case 20:
                if(this.footerMode == 36) {
                    AppLog.info("PullToRefreshBase", "header 和  footer 不能同时设置为立即刷新状态！");
                    if(AppLog.isFileLogEnabled()) {
                        ToastUtils.showToast("header 和  footer 不能同时设置为立即刷新状态！", 0);
                    }
                } else {
                    this.addHeaderView2(context, this.headerView);
                }
                break;
            default:
                this.headerMode = 1;
            }

            // The state listener is attached to whichever header view exists after the switch.
            if(this.headerView != null) {
                this.headerView.setStateListener(this.indicatorListener);
            }

        }
    }

    /**
     * The footer mode defaults to 1, and attribute 11 decides whether updateFooterStub creates the
     * stub. Horizontal orientation keeps only mode 35.
     */
    private void readFooterMode(Context context, TypedArray a) {
        this.footerMode = 1;
        if(a.hasValue(5)) {
            this.footerMode = a.getInteger(5, 1);
        }

        this.footerEnabled = false;
        if(a.hasValue(11)) {
            this.footerEnabled = a.getBoolean(11, false);
        }

        this.updateFooterStub();
        if(this.orientation == 18) {
            switch(this.footerMode) {
            case 35:
                break;
            default:
                this.footerMode = 1;
            }
        } else {
            switch(this.footerMode) {
            case 33:
                this.footerView = new RefreshHeaderView(context, 33, this.footerLabel, this.headerLabel, this.loadingLabel);
                this.footerView.setId(R.id.footer_layout);
                this.measureView(this.footerView);
                this.offsets.footerHeight = this.footerView.getMeasuredHeight();
                this.addFooterView2(context, this.footerView);
                break;
            case 34:
                this.addFooterView2(context, (View)null);
            case 35:
                break;
            case 36:
                if(this.headerMode == 20) {
                    AppLog.info("PullToRefreshBase", "header 和  footer 不能同时设置为立即刷新状态！");
                    if(AppLog.isFileLogEnabled()) {
                        ToastUtils.showToast("header 和  footer 不能同时设置为立即刷新状态！", 0);
                    }
                } else {
                    this.footerState = 0;
                    this.addFooterView2(context, (View)null);
                }
                break;
            default:
                this.footerMode = 1;
            }
        }

    }

    /**
     * Attribute 2 sets the text color of both header and footer, attribute 1 the background of
     * this layout, attribute 0 that of the content view, and attribute 9 the text size (11 when
     * unset).
     */
    private void readAppearance(TypedArray a) {
        int background;
        float textSize;
        if(a.hasValue(2)) {
            background = a.getColor(2, -16777216);
            if(this.headerView != null) {
                this.headerView.setTextColor(background);
            }

            if(this.footerView != null) {
                this.footerView.setTextColor(background);
            }
        }

        if(a.hasValue(1)) {
            this.setBackgroundResource(a.getResourceId(1, -1));
        }

        if(a.hasValue(0)) {
            this.contentView.setBackgroundResource(a.getResourceId(0, -1));
        }

        if(a.hasValue(9)) {
            textSize = a.getDimension(9, 11.0F);
            if(this.headerView != null) {
                this.headerView.setTextSize(textSize);
            }

            if(this.footerView != null) {
                this.footerView.setTextSize(textSize);
            }
        }

    }

    /**
     * Measures a child that is not yet laid out. The width is unspecified because the parent spec
     * passed is 0. The height is exact when the params give a positive value and unspecified
     * otherwise, so a wrap-content header reports its natural height.
     */
    protected void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if(p == null) {
            p = new ViewGroup.LayoutParams(-1, -2);
        }

        int childWidthSpec = getChildMeasureSpec(0, 0, p.width);
        int height = p.height;
        int childHeightSpec;
        if(height > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(height, 1073741824);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, 0);
        }

        child.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * Only vertical layouts get padding. A header of 80 px in mode 17 or 19 gives setPadding(0,
     * -80, 0, 0), which pushes it just above the visible area. A mode-33 footer is hidden below in
     * the same way.
     */
    protected void updatePadding() {
        if(this.orientation == 17) {
            int headerPadding = 0;
            if(this.headerMode == 17 || this.headerMode == 19) {
                headerPadding = -this.offsets.headerHeight;
            }

            int footerPadding = 0;
            if(this.footerMode == 33) {
                footerPadding = -this.offsets.footerHeight;
            }

            this.setPadding(0, headerPadding, 0, footerPadding);
        }

    }

    /**
     * The stub is created lazily only when the footer is enabled, and it is always left GONE; this
     * method does not add it to the layout.
     */
    protected void updateFooterStub() {
        if(this.footerEnabled) {
            if(this.footerStub == null) {
                this.footerStub = new LinearLayout(this.getContext());
                this.footerStub.setId(R.id.footer_stub);
            }

            if(this.orientation == 18) {
                this.footerStub.setOrientation(0);
            } else {
                this.footerStub.setOrientation(1);
            }
        }

        if(this.footerStub != null) {
            this.footerStub.setVisibility(View.GONE);
        }

    }

    /**
     * Called once from init, before any header or footer exists.
     */
    protected abstract T createContentView(Context context, AttributeSet attrs);

    /**
     * Consulted by canPullStart and at the moment a header pull would be claimed.
     */
    protected abstract boolean canPullHeader();

    protected abstract boolean canPullFooter();

    /**
     * Default 0. The intercept logic shows the pop stub for 0 and 1 and calls updatePopView for 2.
     */
    protected int getHeaderExtraMode() {
        return 0;
    }

    /**
     * Default false, which keeps the pop stub from ever being shown for extra modes 0 and 1.
     */
    protected boolean canScrollFooter() {
        return false;
    }

    /**
     * Requires vertical orientation, mode 19 and both stubs, which setupSearchHeader creates.
     */
    public boolean isSearchHeaderActive() {
        return this.orientation == 17 && this.headerMode == 19 && this.popStub != null && this.headerStub != null;
    }

    /**
     * Creates the two stubs lazily, with the pop stub hidden, and forces mode 19; this method does
     * not add either stub to the layout.
     */
    protected void setupSearchHeader() {
        if(this.headerStub == null) {
            this.headerStub = new SlidingTipView(this.context);
            this.headerStub.setId(R.id.header_stub);
        }

        if(this.popStub == null) {
            this.popStub = new SlidingTipView(this.context);
            this.popStub.setId(R.id.pop_stub);
            this.popStub.setVisibility(View.GONE);
        }

        if(this.headerMode != 19) {
            this.headerMode = 19;
        }

    }

    public void onScrollStopped() {
        if(this.isSearchHeaderActive() && this.getHeaderExtraMode() == 2) {
            this.updatePopView();
        }

    }

    /**
     * Makes the header stub visible and moves it to state 2 when it is matched. The pop stub is
     * hidden when it shows while the header stub sits at top 0, when it is not shown, or when the
     * header stub's bottom is at or below its own.
     */
    private void updatePopView() {
        if(this.headerStub != null) {
            this.headerStub.setVisibility(View.VISIBLE);
            if(this.headerStub.isMatched()) {
                this.headerStub.setState(2);
            }

            if(this.popStub != null) {
                if(this.popStub.isShown() && this.headerStub.getTop() == 0) {
                    this.popStub.hideImmediately();
                } else if(!this.popStub.isShown() || this.headerStub.getBottom() >= this.popStub.getBottom()) {
                    this.popStub.hideImmediately();
                }

            }
        }
    }

    /**
     * Returning true takes the gesture from the children, and onTouchEvent then receives the rest
     * of it. Action 0 (down) records the start point, 2 (move) decides whether to claim a pull,
     * and 1 (up) or 3 (cancel) clears touchActive.
     */
    @Override
    public final boolean onInterceptTouchEvent(MotionEvent qEvent) {
        if(!this.interceptEnabled) {
            return false;
        } else if((this.isHeaderRefreshing() || this.isFooterRefreshing()) && this.suppressed) {
            return true;
        } else {
            int action = qEvent.getAction();
            if(action == 0) {
                LoadingIndicator.resetState();
            }

            // Pulling is disabled while the indicator holds the touch.
            if(LoadingIndicator.isBlockingTouch()) {
                this.touchActive = false;
                return false;
            } else if(action != 3 && action != 1) {
                // Once a pull is claimed, every later move is intercepted without checking again.
                if(action != 0 && this.touchActive) {
                    return true;
                } else {
                    float offset;
                    switch(action) {
                    case 0:
                        if(!this.canPullStart() && !this.isSearchHeaderActive()) {
                            break;
                        }

                        // Start and current both take the down point, so the first move measures
                        // from there.
                        this.touchCurrent.y = this.touchStart.y = qEvent.getY();
                        this.touchCurrent.x = this.touchStart.x = qEvent.getX();
                        this.touchActive = false;
                        break;
                    case 2:
                        if(!this.canPullStart() && !this.isSearchHeaderActive()) {
                            break;
                        }

                        // The pull axis is x in horizontal orientation and y otherwise; the other
                        // axis is only used to reject cross-axis swipes.
                        float y = qEvent.getY();
                        float x = qEvent.getX();
                        float diff;
                        float oppositeDiff;
                        if(this.orientation == 18) {
                            diff = x - this.touchCurrent.x;
                            offset = Math.abs(diff);
                            oppositeDiff = Math.abs(y - this.touchCurrent.y);
                        } else {
                            diff = y - this.touchCurrent.y;
                            offset = Math.abs(diff);
                            oppositeDiff = Math.abs(x - this.touchCurrent.x);
                        }

                        // Example: slop 8, y moves from 100 to 112 and x by 3. The offset of 12
                        // beats both 8 and 3, and diff +12 points toward the header.
                        if(offset > (float)this.touchSlop && offset > oppositeDiff) {
                            if(this.isSearchHeaderActive()) {
                                // The 1.0E-4 margin treats a near-zero diff as having no
                                // direction.
                                if(diff >= 1.0E-4F) {
                                    switch(this.getHeaderExtraMode()) {
                                    case 0:
                                    case 1:
                                        if(this.canScrollFooter() && !this.popStub.isShown()) {
                                            this.popStub.show();
                                            this.headerStub.setVisibility(View.INVISIBLE);
                                        }
                                        break;
                                    case 2:
                                        this.updatePopView();
                                        break;
                                    default:
                                        break;
                                    }
                                } else if(diff <= -1.0E-4F && this.popStub.isShown()) {
                                    this.popStub.hide(new RefreshAnimationListener(this));
                                    this.headerStub.setVisibility(View.VISIBLE);
                                }
                            }

                            // The header wins when both sides could be pulled, and only positive
                            // travel can start a header pull.
                            if(this.headerMode != 1 && diff >= 1.0E-4F && this.canPullHeader()) {
                                this.touchCurrent.y = y;
                                this.touchCurrent.x = x;
                                this.touchActive = true;
                                this.pullDirection = 18;
                                if(this.loadMoreListener != null) {
                                    this.loadMoreListener.onBeginPullDown();
                                }

                                this.updateHeaderText(defaultHeaderText);
                            } else if(this.footerMode != 1 && diff <= -1.0E-4F && this.canPullFooter()) {
                                this.touchCurrent.y = y;
                                this.touchCurrent.x = x;
                                this.touchActive = true;
                                this.pullDirection = 35;
                            }
                        }
                    }

                    // True claims the gesture; false leaves it with the child.
                    return this.touchActive;
                }
            } else {
                this.touchActive = false;
                return false;
            }
        }
    }

    /**
     * A down event returns true only when a pull is possible, so that later events come here. Up
     * or cancel after a claimed pull settles the scroll, and moves drive moveContent.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent qEvent) {
        if(!this.interceptEnabled) {
            return false;
        } else if((this.isHeaderRefreshing() || this.isFooterRefreshing()) && this.suppressed) {
            return true;
        } else {
            // Down events that begin on a screen edge are declined.
            if(qEvent.getAction() == 0 && qEvent.getEdgeFlags() != 0) {
                return false;
            } else {
                switch(qEvent.getAction()) {
                case 0:
                    if(this.canPullStart()) {
                        this.touchCurrent.x = this.touchStart.x = qEvent.getX();
                        this.touchCurrent.y = this.touchStart.y = qEvent.getY();
                        return true;
                    }
                    break;
                case 1:
                case 3:
                    if(this.touchActive) {
                        this.touchActive = false;
                        // A side is armed when its state is 1. finishRefresh scrolls to the rest
                        // position and starts that side's spinner, and the listener is then told
                        // by pull direction: onLoadStop for 35 and onLoadStart for 18.
                        if((this.footerState == 1 || this.headerState == 1) && this.refreshListener != null) {
                            this.finishRefresh(true);
                            if(this.pullDirection == 35) {
                                this.refreshListener.onLoadStop();
                            } else if(this.pullDirection == 18) {
                                this.refreshListener.onLoadStart();
                            }
                        } else if(2 == this.headerState && this.pullDirection == 18 && this.offsets.headerHeight > 0 && -this.getScrollY() >= this.offsets.headerHeight) {
                            this.scrollBack(true);
                        } else {
                            this.scrollToOffset(0);
                        }

                        return true;
                    }
                    break;
                case 2:
                    if(this.touchActive) {
                        this.touchCurrent.x = qEvent.getX();
                        this.touchCurrent.y = qEvent.getY();
                        this.moveContent();
                        return true;
                    }
                }

                // Every other case falls back to LinearLayout's own handling.
                return super.onTouchEvent(qEvent);
            }
        }
    }

    /**
     * The offset is half of start minus current, clamped to negative values for header pulls and
     * positive ones for footer pulls. Example: a header pull from y 100 to 300 gives min(-200, 0)
     * / 2 = -100, so scrollTo(0, -100). With an 80 px header, 100 > 80 arms the header. Horizontal
     * layouts only scroll along x and never change state.
     */
    private void moveContent() {
        float from;
        float to;
        if(this.orientation == 18) {
            from = this.touchStart.x;
            to = this.touchCurrent.x;
        } else {
            from = this.touchStart.y;
            to = this.touchCurrent.y;
        }

        int offset;
        if(this.pullDirection == 18) {
            offset = Math.round(Math.min(from - to, 0.0F) / 2.0F);
        } else {
            offset = Math.round(Math.max(from - to, 0.0F) / 2.0F);
        }

        if(this.orientation == 18) {
            this.scrollTo(offset, 0);
        } else {
            if(this.orientation == 18) {
                this.scrollTo(offset, 0);
            } else {
                int headerPadding = 0;
                // While the header is already refreshing, the drag starts from the revealed
                // header, so its height is added on top.
                if(2 == this.headerState && (this.headerMode == 17 || this.headerMode == 19)) {
                    headerPadding = -this.offsets.headerHeight;
                }

                this.scrollTo(0, headerPadding + offset);
            }

            switch(this.pullDirection) {
            case 18:
                // Moving back within the height returns an armed side to idle, and going past it
                // arms an idle side.
                if(this.offsets.headerHeight >= Math.abs(offset)) {
                    if(this.headerState == 1) {
                        this.showHeaderPull();
                    }
                } else if(this.headerState == 0) {
                    this.showHeaderRelease();
                }
                break;
            case 35:
                if(this.offsets.footerHeight >= Math.abs(offset)) {
                    if(this.footerState == 1) {
                        this.showFooterPull();
                    }
                } else if(this.footerState == 0) {
                    this.showFooterRelease();
                }
            }
        }

    }

    /**
     * True when either side has a non-disabled mode and the subclass allows that pull.
     */
    private boolean canPullStart() {
        return this.headerMode != 1 && this.canPullHeader() || this.footerMode != 1 && this.canPullFooter();
    }

    /**
     * States 2 and 3 both count as refreshing.
     */
    public final boolean isHeaderRefreshing() {
        return this.headerState == 2 || this.headerState == 3;
    }

    public final boolean isFooterRefreshing() {
        return this.footerState == 2 || this.footerState == 3;
    }

    /**
     * Cancels any running animation first. A new one starts only when the current scroll differs
     * from the target, so a listener passed while already at the target is never handed to an
     * animation. Horizontal layouts animate scrollX, and all others animate scrollY.
     */
    protected final void smoothScrollTo(int to, AnimationEndListener listener) {
        if(this.scrollRunnable != null) {
            this.scrollRunnable.cancel();
        }

        if(this.orientation == 18) {
            if(this.getScrollX() != to) {
                this.scrollRunnable = new SmoothScrollRunnable(this, this.handler, this.getScrollX(), to, listener);
                this.handler.post(this.scrollRunnable);
            }
        } else if(this.getScrollY() != to) {
            this.scrollRunnable = new SmoothScrollRunnable(this, this.handler, this.getScrollY(), to, listener);
            this.handler.post(this.scrollRunnable);
        }

    }

    protected final void scrollToOffset(int offset) {
        this.smoothScrollTo(offset, (AnimationEndListener)null);
    }

    public final void setOnRefreshListener(LoadingStateListener listener) {
        this.refreshListener = listener;
    }

    public final void setOnLoadMoreListener(RefreshCallback listener) {
        this.loadMoreListener = listener;
    }

    /**
     * Posts the header reset at once rather than after the minimum display delay, then notifies
     * completeListener.
     */
    public final void finishHeaderRefresh() {
        this.setRefreshState(false, true, true);
        if(this.completeListener != null) {
            this.completeListener.onPullStart();
        }

    }

    /**
     * A footer in state -1 is reset as a failure again, so it stays at -1. Any other state resets
     * to idle.
     */
    public final void finishFooterRefresh() {
        this.resetRefreshState(this.footerState != -1, true);
        if(this.completeListener != null) {
            this.completeListener.onPullEnd();
        }

    }

    /**
     * Only a side that is not idle is reset. The header goes through the delayed path, the footer
     * at once.
     */
    public final void resetState() {
        if(this.headerState != 0) {
            this.setRefreshState(false, true, false);
        }

        if(this.footerState != 0) {
            this.resetRefreshState(true, true);
        }

    }

    /**
     * Only the header is affected, and only whether resetDelay is zero matters: zero means atOnce,
     * and any other value does not set a delay length.
     */
    public final void stopRefresh(boolean success, int resetDelay) {
        if(this.headerState != 0) {
            this.setRefreshState(success, resetDelay == 0, false);
        }

    }

    protected void onResetLayout() {
    }

    /**
     * A failure shows idle text, success without atOnce shows the retry text, and success with
     * atOnce shows the refreshing text except in immediate mode 20. The header is always made
     * visible.
     */
    protected void updateHeaderView(boolean success, boolean atOnce) {
        if(this.headerView != null && this.headerView != null) {
            if(!success) {
                this.headerView.showIdleText();
            } else if(!atOnce) {
                this.headerView.showRetry();
            } else if(this.headerMode != 20) {
                this.headerView.showRefreshing();
            }

            this.headerView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * In immediate mode 20 the state is set directly, with success going idle and failure keeping
     * state 2. Otherwise a ResetScrollTask is posted, after cancelling any earlier one.
     */
    protected void setRefreshState(boolean success, boolean atOnce, boolean immediately) {
        this.touchActive = false;
        if(this.headerMode == 20) {
            if(success) {
                this.headerState = 0;
            } else {
                this.headerState = 2;
            }

            this.updateHeaderView(success, atOnce);
        } else {
            if(this.pendingRefreshRunnable != null) {
                this.pendingRefreshRunnable.cancel();
                this.pendingRefreshRunnable = null;
            }

            if(this.pendingRefreshRunnable == null) {
                this.pendingRefreshRunnable = new ResetScrollTask(this, success, atOnce);
            }

            // Example: a refresh that started 300 ms ago waits 700 ms. One started 2 s ago gives
            // -1000, which clamps to 0. A start time in the future clamps to 1000.
            if(immediately) {
                this.handler.post(this.pendingRefreshRunnable);
            } else {
                // Keep the refreshing state visible for at least one second after it started.
                long delta = 1000L - (System.currentTimeMillis() - this.lastRefreshTime);
                if(delta <= 0L) {
                    delta = 0L;
                } else if(delta >= 1000L) {
                    delta = 1000L;
                }

                this.handler.postDelayed(this.pendingRefreshRunnable, delta > 0L?delta:0L);
            }
        }

    }

    /**
     * Only whether resetDelay is zero matters; it becomes atOnce for the footer reset.
     */
    public final void onFooterRefreshComplete(boolean success, int resetDelay) {
        AppLog.info("PullToRefreshBase", "onFooterRefreshComplete");
        this.resetRefreshState(success, resetDelay == 0);
    }

    /**
     * The footer mirror of updateHeaderView; immediate mode 36 skips the refreshing text.
     */
    protected void updateFooterView(boolean success, boolean atOnce) {
        if(this.footerView != null) {
            if(!success) {
                this.footerView.showIdleText();
            } else if(!atOnce) {
                this.footerView.showRetry();
            } else if(this.footerMode != 36) {
                this.footerView.showRefreshing();
            }

            this.footerView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Scrolls back only when the footer was active and the header is not refreshing, so a running
     * header refresh keeps its header in view. Failure leaves -1, which triggerFooterRefresh and
     * moveContent both refuse until a successful reset.
     */
    protected void resetRefreshState(boolean success, boolean atOnce) {
        this.touchActive = false;
        if(this.footerState != 0 && !this.isHeaderRefreshing()) {
            this.scrollToOffset(0);
        }

        if(success) {
            this.footerState = 0;
        } else {
            this.footerState = -1;
        }

        this.updateFooterView(success, atOnce);
    }

    /**
     * Showing a message also returns the footer to idle.
     */
    protected void updateFooterText(String message) {
        if(this.footerView != null) {
            this.footerView.showMessage(message);
        }

        this.footerState = 0;
    }

    public void onHeaderTriggered(RefreshHeaderView view) {
        if(!this.isFooterRefreshing() && this.refreshListener != null) {
            view.showLoadingSpinner();
            this.footerState = 2;
            this.refreshListener.onLoadStop();
        }

    }

    public void onFooterTriggered(RefreshHeaderView view) {
        if(!this.isHeaderRefreshing() && this.refreshListener != null) {
            view.showLoadingSpinner();
            this.headerState = 2;
            this.refreshListener.onLoadStart();
        }

    }

    /**
     * Scrolls to the rest position first, then moves any armed side (state 1) to refreshing (state
     * 2) and starts its spinner.
     */
    protected void finishRefresh(boolean isCanUpdate) {
        this.scrollBack(isCanUpdate);
        if(this.footerState == 1) {
            this.footerState = 2;
            this.startFooterRefresh();
        }

        if(this.headerState == 1) {
            this.headerState = 2;
            this.startHeaderRefresh();
        }

    }

    /**
     * The target keeps the refreshing area in view. A header pull in mode 17 or 19 scrolls to
     * -headerHeight, for example -80. A footer pull in mode 33 scrolls to +footerHeight, and
     * anything else scrolls to 0. Nothing happens when isCanLoad is false.
     */
    private void scrollBack(boolean isCanLoad) {
        if(isCanLoad) {
            int offset = 0;
            int positiveOffset = 0;
            if(this.headerMode == 17 || this.headerMode == 19) {
                positiveOffset = -this.offsets.headerHeight;
            }

            if(this.footerMode == 33) {
                offset = this.offsets.footerHeight;
            }

            if(this.pullDirection == 18) {
                offset = positiveOffset;
            }

            this.scrollToOffset(offset);
        }

    }

    /**
     * Sets the header back to idle when the drag returns within the header height.
     */
    protected void showHeaderPull() {
        if(this.headerView != null) {
            this.headerState = 0;
            this.headerView.setVisibility(View.VISIBLE);
            this.headerView.showReleaseHint();
        }

    }

    /**
     * Arms the header (state 1) once the drag passes the header height.
     */
    protected void showHeaderRelease() {
        if(this.headerView != null) {
            this.headerState = 1;
            this.headerView.showPullHint();
        }

    }

    /**
     * Footer mirror of showHeaderPull; immediate mode 36 shows no hint text.
     */
    protected void showFooterPull() {
        if(this.footerView != null) {
            this.footerState = 0;
            if(this.footerMode != 36) {
                this.footerView.showReleaseHint();
            }
        }

    }

    /**
     * Arms the footer; immediate mode 36 shows no hint text.
     */
    protected void showFooterRelease() {
        if(this.footerView != null) {
            this.footerState = 1;
            if(this.footerMode != 36) {
                this.footerView.showPullHint();
            }
        }

    }

    /**
     * Header and footer refreshes exclude each other, so starting the footer finishes a running
     * header refresh.
     */
    protected void startFooterRefresh() {
        if(this.footerView != null) {
            if(this.isHeaderRefreshing()) {
                this.finishHeaderRefresh();
            }

            this.footerView.showLoadingSpinner();
        }

    }

    /**
     * Finishes a running footer refresh and records the start time that setRefreshState's delay
     * counts from.
     */
    protected void startHeaderRefresh() {
        if(this.headerView != null) {
            if(this.isFooterRefreshing()) {
                this.finishFooterRefresh();
            }

            this.lastRefreshTime = System.currentTimeMillis();
            this.headerView.showLoadingSpinner();
        }

    }

    /**
     * Starts only from idle and calls no listener; the spinner appears only when a footer view
     * exists.
     */
    public void triggerFooterRefresh() {
        if(this.footerState == 0) {
            this.footerState = 2;
            this.startFooterRefresh();
        }

    }

    /**
     * Starts only from idle and calls no listener, so callers must load the data themselves.
     */
    public void triggerHeaderRefresh() {
        if(this.headerState == 0) {
            this.headerState = 2;
            this.startHeaderRefresh();
        }

    }

    /**
     * Long-click goes to the content view, and this layout's own setting is left unchanged.
     */
    @Override
    public void setLongClickable(boolean longClickable) {
        this.getContentView().setLongClickable(longClickable);
    }
}
