/*
 * Lets the user arrange channels between a selected grid, which can be reordered and dragged from,
 * and an unselected grid sorted by ChannelListComparator. onCreate fills both lists from the
 * pinned-channel model, then finds the views, wires the listeners and builds the drop and remove
 * tasks. Touches on the selected grid run through onTouch: a down records the start and posts a
 * long-press task, and moves in drag mode slide a floating copy with auto-scroll at the edges. A
 * release posts dropRunnable or removeRunnable, or runs the remove task at once on a quick tap.
 * isAnimating, isDropping and isAnimatingUnselect block touches while animations run. commitSelect
 * and commitUnselect move one item to the end of the other list and schedule an appear animation.
 * The complete button or Back saves both lists to the model, but only while no drag-end or drop
 * animation is running.
 */
package com.tencent.qqlive.ona.activity;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.ona.base.CommonActivity;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ModelCacheFactory;
import com.tencent.qqlive.ona.channel2.PinnedChannelListModel;
import com.tencent.qqlive.ona.protocol.jce.ChannelListItem;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.CompatUtils;
import com.tencent.qqlive.ona.view.ChannelListEntry;
import com.tencent.qqlive.ona.view.DragDropGrid;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.qqlive.ona.view.heightanim.ViewHeightAnimationAlt;
import com.tencent.qqlive.views.InterceptScrollView;
import com.tencent.qqlive.views.ObservableScrollView;
import com.tencent.qqlive.views.ScrollChangedListener;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Acts as the touch listener for the selected grid and the click listener for the complete button;
 * most fields are package-private, and each helper listener or runnable is built with this
 * instance.
 */
public class EditChannelListActivity extends CommonActivity implements View.OnClickListener,
        View.OnTouchListener, ScrollChangedListener {
    InterceptScrollView scrollView;
    private View channelCustomizationView;
    /**
     * Duration in ms of the drag-copy fade, the drag-end shrink and the slide back onto the item.
     */
    private static int dragAnimDuration = 200;
    /**
     * Delay in ms before longPressRunnable runs after a down, or after the first move past 20 px.
     */
    private static int longPressDelay = 500;
    /**
     * A release less than this many ms after the down, with no move past 20 px, counts as a quick
     * tap in isQuickClick.
     */
    private static int clickTimeThreshold = 500;
    /**
     * The selected list must hold more than this many channels before a removal is allowed; with
     * 1, the last channel can never be removed by drag or by tap.
     */
    private static int minChannelCount = 1;
    /**
     * Shared "none" value for dragSourceIndex and for touchMode when no drag is active.
     */
    static int noPosition = -1;
    /**
     * touchMode value that makes move events drag the floating copy; onTouch itself only ever
     * resets touchMode to noPosition.
     */
    static int modeDrag = 1;
    /**
     * Last raw screen coordinates of the finger, refreshed on every handled touch event.
     */
    int currentX;
    int currentY;
    /**
     * Screen position of the touched item at the down event; the copy's position is this plus the
     * distance the finger has travelled.
     */
    private int viewScreenX, viewScreenY;
    /**
     * Screen top-left of the floating copy after clamping into the scroll view's visible rect; it
     * drives auto-scroll and decides whether a drop lands off the grid.
     */
    private int dragX, dragY;
    /**
     * One-shot flags that playPendingAnimations reads and clears after an item moves between the
     * lists.
     */
    private boolean pendingAddAnimation, pendingRemoveAnimation;
    int pendingSelectIndex;
    int pendingDropIndex;
    private boolean dragStarted;
    /**
     * The selected-grid item under the finger at the down event; its size sets the copy's size in
     * positionDragButton, and animateDragEnd shrinks it.
     */
    View touchedView;
    private View noDataView;
    /**
     * Pixels scrolled per move event while the copy sits at an edge; it is 15 dp, e.g. 30 px at
     * density 2.0.
     */
    private int autoScrollStep;
    /**
     * Both tasks are built once in onCreate and posted 10 ms after a drag release; removeRunnable
     * also runs at once on a quick tap.
     */
    Runnable dropRunnable;
    Runnable removeRunnable;
    ArrayList<ChannelListItem> selectedChannels;
    ArrayList<ChannelListItem> unselectedChannels;
    private View completeButton = null;
    DragDropGrid selectedGrid = null;
    DragDropGrid unselectedGrid = null;
    int pendingUnselectIndex = -1;
    int touchMode = EditChannelListActivity.noPosition;
    int targetIndex = -1;
    /**
     * Selected-list index where the gesture began, or noPosition; handleRelease, showDragButton
     * and onResume do nothing while it is noPosition.
     */
    int dragSourceIndex = -1;
    private int unselectedDropIndex = -1;
    /**
     * The real item hidden while its floating copy is shown; showDraggedView makes it visible
     * again.
     */
    private View draggedView = null;
    /**
     * Floating copy drawn over the grid; hideDragButton sets this to null, and the move, drop and
     * return helpers then skip it until showDragButton finds the view again.
     */
    private View dragButton = null;
    /**
     * While any of these three is true, onTouch ignores every event on the selected grid;
     * isAnimating and isDropping also make isIdle false, which blocks saving.
     */
    boolean isAnimatingUnselect = false;
    boolean isDropping = false;
    boolean isAnimating = false;
    boolean isCanceled = false;
    /**
     * Set on the first swap during a drag; while it stays true, moves look up no new target, and a
     * down records no new start and posts no long-press task.
     */
    boolean hasSwapped = false;
    int downX = -1;
    int downY;
    int pendingMoveIndex = -1;
    int pendingSwapIndex = -1;
    /**
     * Times in ms of the last down and of the last up or cancel; the gap between them decides a
     * quick tap.
     */
    long downTime = 0L;
    long upTime = 0L;
    /**
     * handler runs the drop and remove tasks, and delayHandler runs only the long-press task, so
     * cancelLongPress cannot remove a posted drop.
     */
    Handler handler = new Handler();
    Handler delayHandler = new Handler();
    /**
     * Reused rect holding the scroll view's visible screen rect, shrunk by the copy's size in
     * updateDragPosition.
     */
    private Rect scrollBounds = new Rect();
    private PinnedChannelListModel channelManager = null;
    Runnable longPressRunnable = new TouchLongPressRunnable(this);

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setSlideLayout(false);
        setContentView(R.layout.activity_channel_customization_new);
        this.channelManager = ModelCacheFactory.getPinnedInfoModel();
        // For a logged-in VIP with no local changes in the model, the two lists are rebuilt by
        // splitChannelList; otherwise both start as copies of the model's current lists.
        if (!this.channelManager.isChanged() && (LoginManager.getInstance().isLoggedIn()) && (LoginManager.getInstance().isVip())) {
            ArrayList channelLists = this.channelManager.splitChannelList(this.channelManager.getItems(), this.channelManager.getSecondaryItems());
            this.selectedChannels = ((ArrayList)channelLists.get(0));
            this.unselectedChannels = ((ArrayList)channelLists.get(1));
            // Only the wrapper list is cleared; the two inner lists stay referenced by the fields
            // above.
            channelLists.clear();
        } else {
            this.selectedChannels = new ArrayList(this.channelManager.getItems());
            this.unselectedChannels = new ArrayList(this.channelManager.getSecondaryItems());
        }
        // Only the unselected list is sorted; the selected order is kept as given.
        Collections.sort(this.unselectedChannels, new ChannelListComparator(this));
        // initViews must run before bindListeners, which uses the complete button, the scroll view
        // and both grids that initViews finds.
        initViews();
        bindListeners();
        createRemoveRunnable();
        createDropRunnable();
        // The cast truncates, so density 2.0 gives 30 px and density 1.5 gives 22 (from 22.5).
        this.autoScrollStep = (int)(getResources().getDisplayMetrics().density * 15.0F);
    }

    private void initGrids() {
        this.selectedGrid = ((DragDropGrid)findViewById(R.id.selectedNavChannel));
        // Both grids get the same layout settings, but only the selected grid allows dragging, has
        // a fixed count and sends its touches to onTouch.
        this.selectedGrid.setLayoutSize(3, -1);
        this.selectedGrid.setClipChildren(false);
        this.selectedGrid.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        this.selectedGrid.setDragEnabled(true);
        this.selectedGrid.setFixedCount(minChannelCount);
        // Each grid is given the activity's own list field, and addItemViews builds its item views
        // from that list.
        this.selectedGrid.setItems(this.selectedChannels);
        this.selectedGrid.addItemViews();
        setupDragTouch(this.selectedGrid);
        this.unselectedGrid = ((DragDropGrid)findViewById(R.id.unselectedNavChannel));
        this.unselectedGrid.setLayoutSize(3, -1);
        this.unselectedGrid.setClipChildren(false);
        this.unselectedGrid.setAddMode(true);
        this.unselectedGrid.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        this.unselectedGrid.setItems(this.unselectedChannels);
        this.unselectedGrid.addItemViews();
        this.unselectedGrid.setOnClickListener(null);
        // The unselected grid uses its own touch listener, so the drag state here only ever tracks
        // the selected grid.
        this.unselectedGrid.setOnTouchListener(new EditChannelTouchListener(this));
        addLayoutListeners();
        findViewById(R.id.tips2);
        // noDataView must already be set; initViews assigns it before it calls this method.
        updateEmptyView();
    }

    final void updateEmptyView() {
        // The no-data view appears only when nothing is left to add, and still keeps its space
        // when hidden.
        int visibility = this.unselectedChannels.size() == 0 ? View.VISIBLE : View.INVISIBLE;
        this.noDataView.setVisibility(visibility);
    }

    /**
     * The indexes apply to the list after removal, so [A,B,C,D] with from 1 and to 3 gives
     * [A,C,D,B]; a to greater than the shortened size throws IndexOutOfBoundsException.
     */
    void reorderSelected(int from, int to) {
        ChannelListItem item = this.selectedChannels.remove(from);
        this.selectedChannels.add(to, item);
    }

    /**
     * Appends the channel to the unselected list without re-sorting, so it becomes that grid's
     * last entry, which is the one playPendingAnimations animates.
     */
    private void onChange(int index) {
        ChannelListItem item = this.selectedChannels.remove(index);
        this.unselectedChannels.add(item);
        MTAReport.reportUserEvent("recommend_channel_cus_selected_click", "channel_id", item.id);
    }

    /**
     * Routes the view's touches to onTouch and removes any click listener.
     */
    private void setupDragTouch(View view) {
        view.setOnTouchListener(this);
        view.setOnClickListener(null);
    }

    /**
     * noDataView is found before initGrids runs, because initGrids needs it through
     * updateEmptyView.
     */
    private void initViews() {
        this.dragButton = findViewById(R.id.dragButton);
        this.noDataView = findViewById(R.id.no_data_view);
        // INVISIBLE keeps the return button's space, so the title does not shift.
        findViewById(R.id.titlebar_return).setVisibility(View.INVISIBLE);
        this.completeButton = findViewById(R.id.titlebar_complete);
        this.channelCustomizationView = findViewById(R.id.channel_customization);
        this.scrollView = ((InterceptScrollView)findViewById(R.id.scrollView));
        ((TextView)findViewById(R.id.titlebar_name)).setText(R.string.channel_customization);
        initGrids();
        addLayoutListeners();
    }

    /**
     * Screen Y of the customization container; subtracting it turns a screen Y into the top margin
     * used inside that container.
     */
    private int getContainerScreenY() {
        int[] location = new int[2];
        this.channelCustomizationView.getLocationOnScreen(location);
        return location[1];
    }

    private void bindListeners() {
        this.completeButton.setOnClickListener(this);
        this.scrollView.setScrollListener(this);
        this.selectedGrid.setListener(new EditChannelAnimCallback(this));
        this.unselectedGrid.setListener(new EditChannelEmptyAnimListener(this));
        this.unselectedGrid.setLayoutCallback(new EditChannelEmptyLayoutListener(this));
        this.selectedGrid.setLayoutCallback(new EditChannelLayoutEndListener(this));
    }

    /**
     * A fresh Handler on the calling thread posts the refresh task, so the task runs in a later
     * turn of the message loop, after the caller has returned.
     */
    private void postAnimationCheck() {
        new Handler().post(new EditChannelRefreshTask(this));
    }

    /**
     * Requires unselectedDropIndex to be a valid unselected index, as animateUnselectedDrop sets
     * it; the item is appended and so becomes the selected grid's last child, which is the view
     * animated later.
     */
    final void commitUnselect() {
        ChannelListItem item = this.unselectedChannels.remove(this.unselectedDropIndex);
        this.selectedChannels.add(item);
        MTAReport.reportUserEvent("recommend_channel_cus_unselected_click", "channel_id", item.id);
        this.pendingAddAnimation = true;
        postAnimationCheck();
        this.pendingUnselectIndex = -1;
    }

    /**
     * Requires dragSourceIndex to still be valid; clearing isAnimating, which animateDragEnd set,
     * lets touches and saves work again.
     */
    final void commitSelect() {
        onChange(this.dragSourceIndex);
        this.pendingRemoveAnimation = true;
        postAnimationCheck();
        this.isAnimating = false;
        this.dragSourceIndex = noPosition;
    }

    /**
     * Registers one global layout listener on each grid's view tree observer.
     */
    private void addLayoutListeners() {
        ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener1 = new EditChannelMainGridLayoutListener(this);
        this.selectedGrid.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener1);
        ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener2 = new EditChannelSideGridLayoutListener(this);
        this.unselectedGrid.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener2);
    }

    /**
     * Runs a 200 ms ViewHeightAnimationAlt on the view from startHeight to endHeight.
     */
    static void startCustomAnimation(View view, int startHeight, int endHeight) {
        ViewHeightAnimationAlt animation = new ViewHeightAnimationAlt(view, startHeight, endHeight);
        animation.setDuration(200L);
        view.startAnimation(animation);
    }

    /**
     * Fades from 0 to 1 and scales from 0 to 1 about the view's centre (relative-to-self pivot
     * 0.5, 0.5) over 200 ms; fill-after leaves the view fully shown.
     */
    private static AnimationSet createAppearAnimation() {
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0F, 1.0F);
        alphaAnimation.setDuration(200L);
        alphaAnimation.setFillAfter(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F, 1, 0.5F, 1, 0.5F);
        scaleAnimation.setDuration(200L);
        scaleAnimation.setFillAfter(true);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaleAnimation);
        return animationSet;
    }

    /**
     * Plays the appear animation on the last child of each grid whose flag is set, clearing the
     * flag first so each change animates once; when both flags are set, one AnimationSet instance
     * drives both views.
     */
    final void playPendingAnimations() {
        AnimationSet addAnim = null;

        if (this.pendingAddAnimation) {
            this.pendingAddAnimation = false;
            View itemView = this.selectedGrid.getChildAt(this.selectedGrid.getChildCount() - 1);
            if (itemView != null) {
                addAnim = createAppearAnimation();
                itemView.clearAnimation();
                itemView.startAnimation(addAnim);
            }
        }
        if (this.pendingRemoveAnimation) {
            this.pendingRemoveAnimation = false;
            View itemView = this.unselectedGrid.getChildAt(this.unselectedGrid.getChildCount() - 1);
            if (itemView != null) {
                if (addAnim == null) {
                    addAnim = createAppearAnimation();
                }
                itemView.clearAnimation();
                itemView.startAnimation(addAnim);
            }
        }
    }

    /**
     * True when neither a drag-end animation nor a drop animation is running; onClick, Back and
     * onResume check it before saving or dropping.
     */
    private boolean isIdle() {
        return !this.isAnimating && !this.isDropping;
    }

    /**
     * Pushes both lists to the shared model and then reports the selected ids; e.g. ids a, null
     * and b give "a|b|".
     */
    private void saveChannelOrder() {
        this.channelManager.updateChannels(this.selectedChannels, this.unselectedChannels);

        // Builds ids as "id1|id2|", with a trailing separator and null entries skipped.
        String channelIds = "";
        for (ChannelListItem item : this.selectedChannels) {
            if (item != null) {
                channelIds += item.id;
                channelIds = channelIds + "|";
            }
        }
        MTAReport.reportUserEvent("recommend_channel_cus_back_click", "channel_id", channelIds);
        setResult(RESULT_OK);
    }

    @Override
    public void onClick(View view) {
        // Only the complete button is handled; a tap while an animation is running does nothing,
        // and the screen stays open.
        switch (view.getId()) {
            case R.id.titlebar_complete:
                if (isIdle()) {
                    saveChannelOrder();
                    finish();
                }
        }
    }

    @Override
    protected void playEnterAnimation() {
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void playExitAnimation() {
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only Back's up event is consumed here; Back's down event and every other key go to the
        // superclass.
        boolean result = true;
        // Back always closes the screen but saves only when idle, so an edit still animating is
        // not saved.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
            if (isIdle()) {
                saveChannelOrder();
            }
            finish();
        } else {
            result = super.dispatchKeyEvent(event);
        }
        return result;
    }

    /**
     * Removes only the long-press task; tasks posted on handler are not touched.
     */
    private void cancelLongPress() {
        if (this.longPressRunnable != null) {
            this.delayHandler.removeCallbacks(this.longPressRunnable);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returns true only for a handled down event, which keeps the rest of the gesture coming
        // to this listener; ignored events return false.
        boolean consumed = false;
        if (!this.isAnimating && !this.isDropping && !this.isAnimatingUnselect &&
                event.getPointerCount() <= 1) {
            // Raw coordinates are screen-based, the same space as the getLocationOnScreen and
            // getGlobalVisibleRect values used to place the copy.
            this.currentX = ((int)event.getRawX());
            this.currentY = ((int)event.getRawY());
            View itemView = this.selectedGrid.getItemViewAt(this.currentX, this.currentY);
            // Once touchMode is modeDrag, a move still counts as on target even after the finger
            // leaves every item.
            Boolean hasTarget = (null != itemView) || (touchMode == modeDrag);

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    AppLog.info("onTouchEventLog", "ACTION_DOWN");
                    this.downTime = System.currentTimeMillis();
                    this.downX = this.currentX;
                    this.downY = this.currentY;
                    this.touchedView = null;
                    // A down outside any item still returns true, but it starts no drag and leaves
                    // touchedView null.
                    if (hasTarget) {
                        this.dragStarted = false;
                        this.touchMode = noPosition;
                        if (!this.hasSwapped) {
                            recordTouchStart(itemView);
                            this.touchedView = itemView;
                            // If no up or cancel arrives within 500 ms, longPressRunnable runs.
                            this.delayHandler.postDelayed(this.longPressRunnable, (long) longPressDelay);
                        }
                    }
                    consumed = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    AppLog.info("onTouchEventLog", "ACTION_MOVE");
                    // hasTarget is worked out again for each event from the current finger
                    // position.
                    if ((hasTarget) && (this.selectedGrid.isDragEnabled())) {
                        if (this.touchMode == modeDrag) {
                            handleDragMove(event);
                        }
                        // The first move past 20 px posts longPressRunnable again with a fresh 500
                        // ms delay; dragStarted limits this to one extra post per gesture.
                        if ((isDragging()) && (!this.dragStarted)) {
                            this.dragStarted = true;
                            this.delayHandler.postDelayed(this.longPressRunnable, longPressDelay);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    AppLog.info("onTouchEventLog", "ACTION_UP");
                    this.upTime = System.currentTimeMillis();
                    // handleRelease must run before touchMode is reset, because handleDrop
                    // branches on touchMode.
                    handleRelease(event);
                    this.touchMode = noPosition;
                    this.scrollView.enableIntercept();
                    cancelLongPress();
                    break;
                // A cancel ends the gesture like an up, but it never drops or removes anything.
                case MotionEvent.ACTION_CANCEL:
                    AppLog.info("onTouchEventLog", "ACTION_CANCEL");
                    this.upTime = System.currentTimeMillis();
                    this.touchMode = noPosition;
                    this.scrollView.enableIntercept();
                    cancelLongPress();
                    break;
                default:
                    break;
            }
        }
        return consumed;
    }

    /**
     * With a null view the previous screen position is kept, while dragSourceIndex is always taken
     * from the down point.
     */
    private void recordTouchStart(View view) {
        if (view != null) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            this.viewScreenX = location[0];
            this.viewScreenY = location[1];
        }
        this.dragX = this.downX;
        this.dragY = this.downY;
        this.dragSourceIndex = this.selectedGrid.findChildAt(this.downX, this.downY);
    }

    /**
     * The source view's tag must be a ChannelListEntry; its channel's title and icon are copied
     * into the target's text view and image view.
     */
    private void bindChannelItem(View source, View target) {
        ChannelListItem item = ((ChannelListEntry)source.getTag()).channelItem;
        TXImageView imageView = (TXImageView)target.findViewById(R.id.imageview);
        TextView textView = (TextView)target.findViewById(R.id.textview);
        textView.setText(item.title);
        imageView.setImageUrl(item.iconUrl, ScalingUtils.ScaleType.CENTER_CROP,
                R.raw.default_bg_transparent, true);
    }

    private void setViewVisible(View view, boolean visible) {
        int visibility = visible ? View.VISIBLE : View.INVISIBLE;
        view.setVisibility(visibility);
    }

    /**
     * Worked example for the margins below: an item 200x100 gives a left of viewScreenX - 10 and a
     * top of viewScreenY - containerY - 5 (ceil of 5.0).
     */
    final void showDragButton(View itemView, int x, int y) {
        if ((this.dragSourceIndex == noPosition) || (itemView == null)) {
            return;
        }
        this.draggedView = itemView;
        this.dragButton = findViewById(R.id.dragButton);
        // With dragging disabled, the copy is removed from layout and the real item stays visible.
        if (!this.selectedGrid.isDragEnabled()) {
            this.dragButton.setVisibility(View.GONE);
            return;
        }
        bindChannelItem(this.draggedView, this.dragButton);
        int width = this.draggedView.getWidth();
        int height = this.draggedView.getHeight();

        // Place the floating copy over the dragged item, centred for its 10% enlargement
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        layoutParams.gravity = Gravity.TOP;
        // The left offset rounds down and the top offset rounds up: a 150x150 item gives a left of
        // viewScreenX - 7 ((int) 15.0 / 2) and a top offset of 8 (ceil of 7.5).
        layoutParams.setMargins(this.viewScreenX - (int) (0.1D * width) / 2,
                (int) (this.viewScreenY - getContainerScreenY() - Math.ceil(height * 0.1D / 2.0D)), 0, 0);
        this.dragButton.clearAnimation();
        this.dragButton.setLayoutParams(layoutParams);
        this.dragButton.setVisibility(View.VISIBLE);
        // The real item is hidden, so only the floating copy is seen while dragging.
        setViewVisible(this.draggedView, false);
    }

    private void handleDragMove(MotionEvent event) {
        if (this.dragButton != null) {
            // updateDragPosition refreshes scrollBounds and dragY, which the edge test below
            // relies on.
            updateDragPosition();
            AppLog.info("touchMoveValue", "h" + CompatUtils.getCurrentDimensionPixelSize(new int[]{R.attr.spacedp_50}, 50));
            // Auto-scroll when the dragged item reaches the top or bottom edge
            if (this.dragY <= this.scrollBounds.top) {
                this.scrollView.scrollBy(0, -this.autoScrollStep);
            } else if (this.dragY >= this.scrollBounds.bottom) {
                this.scrollView.scrollBy(0, this.autoScrollStep);
            }
            positionDragButton(this.dragX, this.dragY);
        }
        // Only one swap happens per drag: the first valid target starts animateMove and sets
        // hasSwapped. Index 0 is excluded as both source and target, so dragging index 2 onto 1
        // animates, while dragging onto 0 does nothing.
        if (!this.hasSwapped) {
            this.targetIndex = this.selectedGrid.findChildAt(this.currentX, this.currentY);
            if ((this.targetIndex > 0) && (this.targetIndex < this.selectedChannels.size()) && (this.dragSourceIndex > 0) && (this.targetIndex != this.dragSourceIndex)) {
                this.hasSwapped = true;
                this.selectedGrid.animateMove(this.dragSourceIndex, this.targetIndex, true);
            }
        }
    }

    /**
     * Clamps the copy's top-left so the whole copy stays inside the scroll view's visible screen
     * rect. With viewScreenY 400, downY 420 and currentY 300, y is 280; if the rect's top is 300,
     * y is raised to 300, and handleDragMove then scrolls up.
     */
    private void updateDragPosition() {
        this.scrollView.getGlobalVisibleRect(this.scrollBounds);
        int height = this.dragButton.getMeasuredHeight();
        int width = this.dragButton.getMeasuredWidth();
        this.scrollBounds.bottom -= height;
        this.scrollBounds.right -= width;
        int deltaX = this.currentX - this.downX;
        int x = deltaX + this.viewScreenX;
        int y = this.currentY - this.downY + this.viewScreenY;
        if (y < this.scrollBounds.top) {
            y = this.scrollBounds.top;
        } else if (y > this.scrollBounds.bottom) {
            y = this.scrollBounds.bottom;
        }
        if (x < this.scrollBounds.left) {
            x = this.scrollBounds.left;
        } else if (x > this.scrollBounds.right) {
            x = this.scrollBounds.right;
        }
        this.dragX = x;
        this.dragY = y;
    }

    /**
     * Runs only while idle and needs touchedView to be set; it uses the same margin formula as
     * showDragButton, but with the clamped x in place of viewScreenX.
     */
    private void positionDragButton(int x, int y) {
        if ((this.dragButton != null) && (isIdle())) {
            int width = this.touchedView.getWidth();
            int height = this.touchedView.getHeight();
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
            layoutParams.gravity = Gravity.TOP;
            layoutParams.setMargins(x - (int) (0.1D * width) / 2,
                    (int) (y - getContainerScreenY() - Math.ceil(height * 0.1D / 2.0D)), 0, 0);
            this.dragButton.setLayoutParams(layoutParams);
        }
    }

    /**
     * A release with no recorded source index does nothing.
     */
    private void handleRelease(MotionEvent event) {
        if (this.dragSourceIndex == noPosition) {
            return;
        }
        handleDrop();
    }

    /**
     * In drag mode the choice is between removing and dropping; outside drag mode only a quick tap
     * on an item can act, and it runs removeRunnable at once instead of posting it.
     */
    private void handleDrop() {
        if (this.touchMode == modeDrag) {
            // Dropped below the selected grid: remove the channel, otherwise put it back
            if ((!isOverSelectedGrid()) && (hasEnoughChannels())) {
                this.handler.postDelayed(this.removeRunnable, 10L);
                // The report reads the item at dragSourceIndex now, before the posted task runs.
                MTAReport.reportUserEvent("recommend_channel_cus_selected_drag_remove", "channel_id",
                        this.selectedChannels.get(this.dragSourceIndex).id);
            } else {
                this.handler.postDelayed(this.dropRunnable, 10L);
            }

        } else if ((isQuickClick()) && (this.touchedView != null) && (hasEnoughChannels())) {
            this.removeRunnable.run();
        }
    }

    final void resetDrag() {
    }

    /**
     * With minChannelCount 1, two channels give true and one channel gives false.
     */
    private boolean hasEnoughChannels() {
        return this.selectedChannels.size() > minChannelCount;
    }

    /**
     * E.g. down at 0 ms, up at 450 ms and a 10 px move make a quick tap, while the same timing
     * with a 25 px move does not; upTime is set on up or cancel.
     */
    private boolean isQuickClick() {
        boolean isShortPress = Math.abs(this.upTime - this.downTime) < clickTimeThreshold;
        if ((isShortPress) && (!isDragging())) {
            return true;
        }
        return false;
    }

    /**
     * The threshold is 20 raw pixels on either axis and is not scaled by density.
     */
    private boolean isDragging() {
        return (Math.abs(this.currentX - this.downX) > 20) || (Math.abs(this.currentY - this.downY) > 20);
    }

    private void createDropRunnable() {
        this.dropRunnable = new ChannelScrollRunnable(this);
    }

    private void createRemoveRunnable() {
        this.removeRunnable = new EditChannelScrollTask(this);
    }

    /**
     * Defaults to true when there is no copy. dragY is the copy's top edge, so with a grid bottom
     * of 800 and a 90 px copy the limit is 830, and only a dragY of 831 or more counts as off the
     * grid.
     */
    private boolean isOverSelectedGrid(){
        boolean isOver = true;
        if (this.dragButton != null) {
            Rect gridRect = new Rect();
            this.selectedGrid.getGlobalVisibleRect(gridRect);
            if (this.dragY > gridRect.bottom + (int)(this.dragButton.getMeasuredHeight() / 3.0D))
                isOver = false;
        }
        return isOver;
    }

    /**
     * Clearing the field stops handleDragMove, finishDrag and isOverSelectedGrid from using the
     * copy.
     */
    final void hideDragButton() {
        if (this.dragButton != null) {
            this.dragButton.setVisibility(View.INVISIBLE);
            this.dragButton = null;
        }
    }

    final void showDraggedView() {
        if (this.draggedView != null) {
            setViewVisible(this.draggedView, true);
            this.draggedView = null;
        }
    }

    /**
     * The index comes from the down point, not the release point. It must match
     * pendingUnselectIndex, lie in range and come from a quick tap; then the item shrinks and
     * fades, isAnimatingUnselect blocks selected-grid touches, and the grid is asked to move the
     * item to its last cell.
     */
    final void animateUnselectedDrop() {
        this.unselectedDropIndex = this.unselectedGrid.findChildAt(this.downX, this.downY);
        if (this.unselectedDropIndex >= this.unselectedChannels.size()) {
            AppLog.verbose("NewChannel", "index >= size");
        } else if ((this.unselectedDropIndex == this.pendingUnselectIndex) &&
                (this.unselectedDropIndex >= 0) && (this.unselectedDropIndex < this.unselectedChannels.size()) &&
                (isQuickClick())) {
            View itemView = this.unselectedGrid.getChildAt(this.unselectedDropIndex);
            EditChannelCollapseListener collapseListener = new EditChannelCollapseListener(this);
            AnimationSet animationSet = new AnimationSet(true);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0.0F);
            alphaAnimation.setFillAfter(true);
            alphaAnimation.setDuration(200L);
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0F, 0.0F, 1.0F, 0.0F, 1, 0.5F, 1, 0.5F);
            scaleAnimation.setFillAfter(true);
            scaleAnimation.setDuration(200L);
            animationSet.addAnimation(alphaAnimation);
            animationSet.addAnimation(scaleAnimation);
            animationSet.setAnimationListener(collapseListener);
            this.isAnimatingUnselect = true;
            itemView.clearAnimation();
            itemView.startAnimation(animationSet);
            this.unselectedGrid.animateMove(this.unselectedDropIndex, this.unselectedGrid.getChildCount() - 1, false);
        }
    }

    /**
     * Acts only while the copy is visible; the copy is set INVISIBLE before the fade starts, and
     * the fade does not fill after.
     */
    private void fadeOutDragButton(){
        if (this.dragButton != null && this.dragButton.getVisibility() == View.VISIBLE) {
            AlphaAnimation fadeOut = new AlphaAnimation(1.0F, 0.0F);
            fadeOut.setFillAfter(false);
            fadeOut.setDuration(dragAnimDuration);
            this.dragButton.setVisibility(View.INVISIBLE);
            this.dragButton.clearAnimation();
            this.dragButton.startAnimation(fadeOut);
        }
    }

    /**
     * Shrinks touchedView to nothing about its centre, fading it out if it is visible or holding
     * alpha at 0 if it is hidden, so both cases reach the listener after the same 200 ms;
     * isAnimating stays true until commitSelect clears it.
     */
    void animateDragEnd(boolean movingToEnd){
        if (this.touchedView != null) {
            EditChannelAnimationListener endListener = new EditChannelAnimationListener(this, movingToEnd);
            AnimationSet animationSet = new AnimationSet(true);
            if (this.touchedView.getVisibility() == View.VISIBLE) {
                AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0.0F);
                alphaAnimation.setFillAfter(true);
                alphaAnimation.setDuration(dragAnimDuration);
                ScaleAnimation scaleAnimation = new ScaleAnimation(1.0F, 0.0F, 1.0F, 0.0F, 1, 0.5F, 1, 0.5F);
                scaleAnimation.setFillAfter(true);
                scaleAnimation.setDuration(dragAnimDuration);
                animationSet.addAnimation(alphaAnimation);
                animationSet.addAnimation(scaleAnimation);
            } else {
                AlphaAnimation alphaAnimation = new AlphaAnimation(0.0F, 0.0F);
                alphaAnimation.setFillAfter(true);
                alphaAnimation.setDuration(dragAnimDuration);
                ScaleAnimation scaleAnimation = new ScaleAnimation(1.0F, 0.0F, 1.0F, 0.0F, 1, 0.5F, 1, 0.5F);
                scaleAnimation.setFillAfter(true);
                scaleAnimation.setDuration(dragAnimDuration);
                animationSet.addAnimation(alphaAnimation);
                animationSet.addAnimation(scaleAnimation);
            }
            animationSet.setAnimationListener(endListener);
            fadeOutDragButton();
            this.isAnimating = true;
            this.touchedView.clearAnimation();
            this.touchedView.startAnimation(animationSet);
        }
    }

    /**
     * With dragging enabled, isDropping is set and the copy slides from its centre to the hidden
     * item's centre; e.g. centres (300,500) and (320,560) give a slide of (20,60).
     */
    final void finishDrag(){
        if (this.dragButton != null){
            if(!this.selectedGrid.isDragEnabled()){
                hideDragButton();
                showDraggedView();
            } else {
                this.isDropping = true;
                Point copyCenter = getCenterPoint(this.dragButton);
                Point itemCenter = getCenterPoint(this.draggedView);
                Point origin = new Point(0, 0);
                // Move the floating copy from its current place back onto the dragged item
                Point offset = computeOffset(copyCenter, itemCenter);
                EditChannelLayoutAnimListener layoutAnimListener = new EditChannelLayoutAnimListener(this);
                startMoveAnimation(this.dragButton, origin, offset, layoutAnimListener);
            }
        }
    }

    /**
     * Uses the visible rect's top-left plus half the view's full size, so a fully shown 200x100
     * view at (100,200) gives (200,250); a null view gives (0,0).
     */
    private Point getCenterPoint(View view){
        Rect visibleRect = new Rect();
        Point point;
        if (view != null) {
            view.getGlobalVisibleRect(visibleRect);
            int centerX = visibleRect.left + view.getWidth() / 2;
            int centerY = visibleRect.top + view.getHeight() / 2;
            point = new Point(centerX, centerY);
        } else {
            point = new Point(0, 0);
        }
        return point;
    }

    /**
     * Adds a fade only when not dropping; finishDrag has already set isDropping, so the copy only
     * slides. The listener is attached to the slide, not to the set.
     */
    private void startMoveAnimation(View view, Point from, Point to, Animation.AnimationListener listener) {
        AnimationSet animationSet = new AnimationSet(true);
        if (!this.isDropping) {
            AlphaAnimation fadeOut = new AlphaAnimation(1.0F, 0.0F);
            fadeOut.setDuration(dragAnimDuration);
            animationSet.addAnimation(fadeOut);
        }
        animationSet.addAnimation(createTranslateAnimation(from, to, listener));
        view.clearAnimation();
        view.startAnimation(animationSet);
    }

    private Point computeOffset(Point from, Point to) {
        return new Point(to.x - from.x, to.y - from.y);
    }

    /**
     * The deltas are offsets from the view's own position, and fill-after leaves the view at the
     * end point once the animation is done.
     */
    private TranslateAnimation createTranslateAnimation(Point from, Point to, Animation.AnimationListener listener) {
        TranslateAnimation translateAnimation = new TranslateAnimation(from.x, to.x, from.y, to.y);
        if (this.isDropping){
            translateAnimation.setDuration(dragAnimDuration);
        }else{
            translateAnimation.setDuration(dragAnimDuration);
        }
        translateAnimation.setFillEnabled(true);
        translateAnimation.setFillAfter(true);
        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        translateAnimation.setAnimationListener(listener);
        return translateAnimation;
    }

    /**
     * Resetting dragSourceIndex makes handleRelease, showDragButton and onResume do nothing
     * afterwards.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.selectedGrid = null;
        this.dragButton = null;
        this.draggedView = null;
        this.dragSourceIndex = noPosition;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Completes a drop left from a gesture interrupted by pausing. It acts only while idle with
        // a drag source still set, and if touchMode is still modeDrag or the last touch counts as a
        // quick tap on an item.
        if (isIdle() && (this.dragSourceIndex != noPosition)) {
            handleDrop();
        }
    }

    /**
     * Registered in bindListeners, but scroll changes take no action here.
     */
    @Override
    public void onScrollChanged(ObservableScrollView sender, int l, int t, int oldl, int oldt) {
    }
}
