/*
 * Lays out channel entries as a grid of equal cells and animates neighbouring views shifting when
 * an entry is moved to another slot. setLayoutSize must run first to fix the cell size. setItems
 * then turns ChannelListItem objects into entries, and addItemViews builds one child view per
 * entry, tagged with that entry. The items list holds the visual order, while each child view
 * keeps its insertion index; an entry's selectedPosition links the two, so moveItem reorders only
 * the list and getChildPosition finds the matching view. onMeasure derives columns and rows from
 * the width, animateMove slides views toward their new slots, and layoutItems clears those
 * translations and places every view in list order.
 */
package com.tencent.qqlive.ona.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.tencent.qqlive.ona.protocol.jce.ChannelListItem;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.CompatUtils;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.tvoem.R;

import java.util.ArrayList;

public class DragDropGrid extends LinearLayout {
    /**
     * Each translation lasts animDuration ms, and stepDelay is the extra start offset added for
     * each further neighbour in animateMove.
     */
    private static int animDuration = 180;
    /**
     * Alpha out of 255 applied to the icon and title colour of fixed (position 0) entries, so they
     * draw at about half opacity.
     */
    private static int textAlpha = 125;
    public static int itemSpacing = 107;
    public static int buttonHeight = 62;
    public static int spacingUnit = 2;
    private static int stepDelay = 30;
    /**
     * Used both as the spacing between cells and as the extra hit-test margin around each view.
     */
    private int gap;
    private int itemWidth;
    private int itemHeight;
    private int rowCount;
    /**
     * columnCount and remainderWidth are written by computeRows during onMeasure and read by both
     * layout passes, which divide by columnCount, so a measure must run before either lays out.
     */
    private int columnCount;
    private int remainderWidth;
    /**
     * Content height from the latest measure; it can grow past baseHeight, which fixes the
     * measured height.
     */
    private int fullHeight;
    private boolean dragEnabled;
    /**
     * Number of leading items that setItems marks as fixed (position 0); set it before calling
     * setItems.
     */
    private int fixedCount;
    private boolean addMode;
    AnimationStateListener listener = null;
    private ActionCallback layoutCallback = null;
    int tempIndex = 0;
    /**
     * Translations still expected from the current animateMove; animateShift lowers it for each
     * view it skips because it is not visible.
     */
    int pendingAnims = 0;
    public boolean animating = false;
    /**
     * -1 means not yet measured; the first onMeasure stores its height here and later passes reuse
     * it.
     */
    private int baseHeight = -1;
    /**
     * Visual order of the grid; each entry's selectedPosition is the child index of its view,
     * which does not change when the list is reordered.
     */
    public ArrayList<ChannelListEntry> items = new ArrayList();
    private Context context;

    public DragDropGrid(Context context) {
        super(context);
        this.context = context;
    }

    public DragDropGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setFixedCount(int fixedCount) {
        this.fixedCount = fixedCount;
    }

    public void setAddMode(boolean addmode) {
        this.addMode = addmode;
    }

    public void setListener(AnimationStateListener listener) {
        this.listener = listener;
    }

    public void setLayoutCallback(ActionCallback callback) {
        this.layoutCallback = callback;
    }

    /**
     * Moves one entry without touching the views, e.g. moveItem(1, 3) turns [A, B, C, D] into [A,
     * C, D, B]; the views follow only when layout reads the list again.
     */
    public void moveItem(int from, int to) {
        this.items.add(to, this.items.remove(from));
    }

    /**
     * A null argument leaves the current entries in place. Entries with index below fixedCount get
     * position 0 and the rest position 1, e.g. fixedCount 2 marks the first two as fixed.
     */
    public void setItems(ArrayList<ChannelListItem> items) {
        if (items != null) {
            this.items.clear();
            int i = 0;
            while (i < items.size()) {
                ChannelListItem item = items.get(i);
                ChannelListEntry entry = i < this.fixedCount ? new ChannelListEntry(item, 0) : new ChannelListEntry(item, 1);
                this.items.add(entry);
                i++;
            }
        }
    }

    /**
     * Expects setLayoutSize to have run, since every view is sized from itemWidth and itemHeight.
     * Position 0 gives a dimmed category view, 2 or 3 a plain button, and 1 or any other value an
     * add-style view.
     */
    public void addItemViews() {
        int n = this.items.size();
        int i = 0;
        while (i < n) {
            View item;
            ChannelListEntry entry = this.items.get(i);
            ChannelListItem channelItem = entry.channelItem;
            if (entry.position == 0) {
                item = createCategoryView(channelItem);
            } else if (entry.position == 1) {
                item = createAddView(channelItem);
            } else if (entry.position == 2 || entry.position == 3) {
                item = createButton();
            } else {
                item = createAddView(channelItem);
            }
            // Records the child index so getChildPosition can still reach this view after moveItem
            // reorders the list.
            entry.selectedPosition = i;
            item.setTag(entry);
            addView(item, i);
            i++;
        }
    }

    private Button createButton() {
        // Buttons are sized to one cell and made non-focusable and non-clickable, so the grid's
        // own hit testing decides what is touched.
        Button btn = (Button) LayoutInflater.from(this.context).inflate(R.layout.drag_grid_button, null, false);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(this.itemWidth, this.itemHeight);
        btn.setMinimumHeight(this.itemHeight);
        btn.setMinWidth(this.itemWidth);
        btn.setLayoutParams(params);
        btn.setFocusable(false);
        btn.setFocusableInTouchMode(false);
        btn.setClickable(false);
        btn.setGravity(Gravity.CENTER);
        return btn;
    }

    private View createCategoryView(ChannelListItem item) {
        View categoryView = LayoutInflater.from(this.context).inflate(R.layout.item_category, null);
        // Fixed entries get a grey background plus the dimmed alpha below, marking them as not
        // movable.
        categoryView.setBackgroundResource(R.drawable.comm_btn_gary_backgary_nn);
        TXImageView imageview = (TXImageView) categoryView.findViewById(R.id.imageview);
        if (CompatUtils.isApi11()) {
            imageview.setAlpha(textAlpha);
        }
        TextView textView = (TextView) categoryView.findViewById(R.id.textview);
        textView.setTextColor(Color.argb(textAlpha, 0, 0, 0));
        imageview.setImageUrl(item.iconUrl, ScalingUtils.ScaleType.CENTER_CROP, R.raw.default_bg_transparent, true);
        textView.setText(item.title);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(this.itemWidth, this.itemHeight);
        categoryView.setMinimumHeight(this.itemHeight);
        categoryView.setLayoutParams(params);
        categoryView.setFocusable(false);
        categoryView.setFocusableInTouchMode(false);
        categoryView.setClickable(false);
        return categoryView;
    }

    private View createAddView(ChannelListItem item) {
        View addView = LayoutInflater.from(this.context).inflate(R.layout.item_category, null);
        TXImageView imageview = (TXImageView) addView.findViewById(R.id.imageview);
        imageview.setImageUrl(item.iconUrl, ScalingUtils.ScaleType.CENTER_CROP, R.raw.default_bg_transparent, true);
        ((TextView) addView.findViewById(R.id.textview)).setText(item.title);
        // addMode is read only when the view is built; changing it later does not restyle views
        // that already exist.
        if (this.addMode) {
            addView.setBackgroundResource(R.drawable.add_category_flag_n);
        } else {
            addView.setBackgroundResource(R.drawable.comm_btn_gary_nn);
        }
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(this.itemWidth, this.itemHeight);
        addView.setMinimumHeight(this.itemHeight);
        addView.setLayoutParams(params);
        addView.setFocusable(false);
        addView.setFocusableInTouchMode(false);
        addView.setClickable(false);
        return addView;
    }

    /**
     * from and to are indexes into items. The view at from moves to to's slot when animated is
     * true, and each view in between shifts one slot back toward from. pendingAnims starts at the
     * number of views expected to move.
     */
    public void animateMove(int from, int to, boolean animated) {
        if (from != to) {
            this.animating = true;
            // One translation per shifted neighbour, plus one for the dragged view when it
            // animates; e.g. from 2 to 5 expects 3 shifts, or 4 when animated.
            this.pendingAnims = Math.abs(to - from);
            if (animated) {
                this.pendingAnims++;
            }
            long start = 0;
            if (animated) {
                // The dragged view starts at once with no delay; the neighbours follow with
                // staggered delays below.
                animateShift(getChildAt(getChildPosition(from)), getChildAt(getChildPosition(to)), 0);
            } else {
                // Without animation the dragged view is hidden but keeps its slot, and the
                // neighbour shifts start after 200 ms.
                start = 200;
                getChildAt(getChildPosition(from)).setVisibility(View.INVISIBLE);
            }
            int i;
            View view;
            View target;
            // Moving forward, items from+1..to each take the previous slot. For from 2 to 5 the
            // delays are 30, 60 and 90 ms when animated, or 230, 260 and 290 ms when not.
            if (from < to) {
                int end = to + 1;
                i = from + 1;
                while (i < end) {
                    view = getChildAt(getChildPosition(i));
                    target = getChildAt(getChildPosition(i - 1));
                    start += (long) stepDelay;
                    animateShift(view, target, start);
                    i++;
                }
                return;
            }
            // Moving backward, items from-1 down to to each take the next slot, with the same
            // stagger; e.g. from 5 to 2 shifts items 4, 3 and 2.
            int end = to - 1;
            i = from - 1;
            while (i > end) {
                view = getChildAt(getChildPosition(i));
                target = getChildAt(getChildPosition(i + 1));
                start += (long) stepDelay;
                animateShift(view, target, start);
                i--;
            }
        }
    }

    /**
     * Converts a list index into the child index stored in that entry, so views are found in the
     * list's current order.
     */
    private int getChildPosition(int beforePos) {
        return this.items.get(beforePos).selectedPosition;
    }

    /**
     * Translates a view by the window-coordinate offset between its own cell and the target's
     * cell. A hidden view, such as the dragged one when animation is off, is skipped and its
     * expected animation is taken off the count.
     */
    private void animateShift(View dragged, View target, long delay) {
        if (dragged.getVisibility() != View.VISIBLE) {
            this.pendingAnims--;
            return;
        }
        Point offset = offsetBetween(locationOf(dragged), locationOf(target));
        startTranslate(dragged, new Point(0, 0), offset, delay);
    }

    /**
     * Returns the list index, not the child index, of the first entry whose view contains the
     * screen point (with the gap margin), or -1 if none does. Indexes at or past the list size are
     * passed over.
     */
    public int findChildAt(int screenX, int screenY) {
        int N = getChildCount();
        int dataSetLength = this.items.size();
        int i = 0;
        while (i < N) {
            if (i < dataSetLength) {
                View view = getChildAt(getChildPosition(i));
                if (view == null) {
                    AppLog.verbose("DragDropGrid", "child is null");
                } else if (hitTest(screenX, screenY, view)) {
                    return i;
                }
            }
            i++;
        }
        return -1;
    }

    /**
     * Window coordinates are used here for animation offsets; hit testing uses screen coordinates
     * instead.
     */
    private Point locationOf(View v) {
        int[] loc = new int[2];
        v.getLocationInWindow(loc);
        return new Point(loc[0], loc[1]);
    }

    /**
     * fillAfter keeps the view at its end offset after the animation finishes, and clearAnimation
     * first cancels any translation still running on it.
     */
    private void startTranslate(View v, Point from, Point to, long offset) {
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(createTranslate(from, to));
        set.setStartOffset(offset);
        set.setFillAfter(true);
        v.clearAnimation();
        v.startAnimation(set);
    }

    private Point offsetBetween(Point from, Point to) {
        return new Point(to.x - from.x, to.y - from.y);
    }

    private TranslateAnimation createTranslate(Point from, Point to) {
        TranslateAnimation anim = new TranslateAnimation((float) from.x, (float) to.x, (float) from.y, (float) to.y);
        anim.setDuration((long) animDuration);
        anim.setFillEnabled(true);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        // Every translation shares a listener bound to this grid, so completions are reported back
        // here.
        anim.setAnimationListener(new DragDropAnimationListener(this));
        return anim;
    }

    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    /**
     * Splits the screen width into column cells with gap-wide margins, e.g. width 1920, 6 columns,
     * gap 20 gives (1920 - 140) / 6 = 296 px. The height comes from a styled dimension with 135 as
     * its fallback.
     */
    public void setLayoutSize(int column, int gap) {
        this.itemWidth = (DisplayUtils.getScreenWidth(this.context) - ((column + 1) * gap)) / column;
        this.itemHeight = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_90}, 135);
        this.gap = gap;
    }

    public boolean isDragEnabled() {
        return this.dragEnabled;
    }

    /**
     * Like findItemView, but returns null when the view's entry has position 0, 2 or 3, so only
     * position 1 and other values can be picked up for dragging.
     */
    public View getItemViewAt(int screenX, int screenY) {
        View item = findItemView(screenX, screenY);
        if (item == null || !(((ChannelListEntry) item.getTag()).position == 3 || ((ChannelListEntry) item.getTag()).position == 2 || ((ChannelListEntry) item.getTag()).position == 0)) {
            return item;
        }
        return null;
    }

    /**
     * Scans in list order and returns the first view hit; null children are skipped, and null is
     * returned if nothing is hit.
     */
    public View findItemView(int screenX, int screenY) {
        int dataSetLength = this.items.size();
        int i = 0;
        while (i < dataSetLength) {
            View item = getChildAt(getChildPosition(i));
            if (item == null || !hitTest(screenX, screenY, item)) {
                i++;
            } else {
                return item;
            }
        }
        return null;
    }

    private boolean hitTest(float px, float py, View v) {
        int[] loc = new int[2];
        v.getLocationOnScreen(loc);
        return hitTestAt(px, py, v, loc[0], loc[1]);
    }

    // The hit area extends by the gap on every side of the view.
    private boolean hitTestAt(float px, float py, View v, int x, int y) {
        // E.g. gap 20 with a view at x 100 and width 296 accepts any x strictly between 80 and
        // 416.
        int einH = this.gap;
        int einV = this.gap;
        return px > ((float) (x - einH)) && px < ((float) ((v.getWidth() + x) + einH)) && py > ((float) (y - einV)) && py < ((float) ((v.getHeight() + y) + einV));
    }

    public int getFullHeight() {
        return this.fullHeight;
    }

    /**
     * Children are measured before counting rows. The measured height is baseHeight plus 2,
     * clipped by the parent's spec through resolveSize.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // Without a width limit the width falls back to the display width.
        int width = widthMode != MeasureSpec.UNSPECIFIED ? measuredWidth : display.getWidth();
        int vgap = this.gap;
        // Children get exactly itemWidth and at most itemHeight.
        int childWidth = MeasureSpec.makeMeasureSpec(this.itemWidth, MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(this.itemHeight, MeasureSpec.AT_MOST);
        int count = getChildCount();
        for (int index = 0; index < count; index++) {
            getChildAt(index).measure(childWidth, childHeight);
        }
        // computeRows returns the ceiling of children over columns minus one, so the +1 restores
        // the full row count: 14 children in 6 columns gives 2 + 1 = 3 rows. With no children this
        // yields 0, and the clamp turns it into 1.
        this.rowCount = computeRows(widthMeasureSpec, heightMeasureSpec) + 1;
        this.rowCount = this.rowCount > 0 ? this.rowCount : 1;
        // The measured height stays at the first computed value; later passes only update fullHeight.
        if (this.baseHeight == -1) {
            // Each row takes a cell height plus a gap, with one more gap at the bottom, e.g. 3
            // rows of 135 px with gap 20 give 3 * 155 + 20 = 485.
            this.baseHeight = (this.rowCount * (this.itemHeight + vgap)) + vgap;
            this.fullHeight = this.baseHeight;
        } else {
            this.fullHeight = (this.rowCount * (this.itemHeight + vgap)) + vgap;
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(this.baseHeight + 2, heightMeasureSpec));
    }

    /**
     * Also stores columnCount and remainderWidth as side effects for the layout passes.
     */
    private int computeRows(int widthMeasureSpec, int heightMeasureSpec) {
        int vgap = this.gap;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        if (widthMode == MeasureSpec.UNSPECIFIED) {
            width = display.getWidth();
        }
        int usableWidth = width - vgap;
        // Each column needs itemWidth plus one gap after the leading gap, e.g. (1920 - 20) / (296
        // + 20) = 6 columns with 4 px left over.
        this.columnCount = usableWidth / (this.itemWidth + vgap);
        this.remainderWidth = usableWidth % (this.itemWidth + vgap);
        this.columnCount = this.columnCount > 0 ? this.columnCount : 1;
        int count = getChildCount();
        // E.g. 12 children in 6 columns give 2, and the exact fit lowers it to 1, which onMeasure
        // turns back into 2 rows.
        int rowCount = count / this.columnCount;
        if (count % this.columnCount == 0) {
            rowCount--;
        }
        return rowCount;
    }

    /**
     * Places every view in the current list order, then calls layoutCallback, which has to be set
     * before this runs.
     */
    public void layoutItems() {
        int hgap = this.gap;
        int vgap = this.gap;
        int childWidthAlloc = this.itemWidth;
        int maxChildHeight = this.itemHeight;
        int xpos = 0;
        int ypos = 0;
        int column = 0;
        // Leftover width is shared per column; half of each share is added to a cell's left edge.
        int reminderWidthAlloc = this.remainderWidth / this.columnCount;
        int dataSetLength = this.items.size();
        int i = 0;
        while (i < dataSetLength) {
            View item = getChildAt(getChildPosition(i));
            if (item == null) {
                AppLog.verbose("DragDropGrid", "child is null");
            } else {
                // Clearing the animation drops the translation that fillAfter kept, so the view
                // shows at its new laid-out slot.
                item.clearAnimation();
                int cw = item.getMeasuredWidth();
                int ch = item.getMeasuredHeight();
                int wpad = (childWidthAlloc - cw) / 2;
                int left = xpos + (wpad + hgap);
                // Left edge: running x, plus padding that centres the view in its cell, plus one
                // gap, plus half the leftover share; e.g. the second column with 296 px cells and
                // gap 20 starts at 316 + 20 = 336.
                int rbound = left + (reminderWidthAlloc / 2);
                // The first row sits at the top with no gap; every later row's top adds one gap
                // below the row above.
                if (i < this.columnCount) {
                    left = ((maxChildHeight - ch) / 2) + ypos;
                } else {
                    left = (((maxChildHeight - ch) / 2) + ypos) + vgap;
                }
                item.layout(rbound, left, rbound + cw, left + ch);
                // After the last column, x goes back to 0 and y moves down one cell, plus a gap
                // for every row after the first.
                if (column >= this.columnCount - 1) {
                    column = 0;
                    if (i < this.columnCount) {
                        ypos += maxChildHeight;
                        xpos = 0;
                    } else {
                        ypos += maxChildHeight + vgap;
                        xpos = 0;
                    }
                } else {
                    column++;
                    xpos += (childWidthAlloc + hgap) + reminderWidthAlloc;
                }
            }
            i++;
        }
        this.layoutCallback.onAction();
    }

    /**
     * Uses the same placement as layoutItems but does not clear animations or call layoutCallback.
     */
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int hgap = this.gap;
        int vgap = this.gap;
        int childWidthAlloc = this.itemWidth;
        int maxChildHeight = this.itemHeight;
        int xpos = 0;
        int ypos = 0;
        int column = 0;
        int reminderWidthAlloc = this.remainderWidth / this.columnCount;
        int count = getChildCount();
        int dataSetLength = this.items.size();
        int i = 0;
        while (i < count) {
            View child;
            if (i < dataSetLength) {
                child = getChildAt(getChildPosition(i));
                if (child == null) {
                    AppLog.verbose("DragDropGrid", "child is null");
                    // A missing child stops the whole pass, so later children keep their old
                    // positions.
                    return;
                }
                int cw = child.getMeasuredWidth();
                int ch = child.getMeasuredHeight();
                int wpad = (childWidthAlloc - cw) / 2;
                int left = xpos + (wpad + hgap);
                int rbound = left + (reminderWidthAlloc / 2);
                int childTop = i < this.columnCount ? ((maxChildHeight - ch) / 2) + ypos : vgap + (((maxChildHeight - ch) / 2) + ypos);
                child.layout(rbound, childTop, rbound + cw, childTop + ch);
                if (column >= this.columnCount - 1) {
                    column = 0;
                    if (i < this.columnCount) {
                        ypos += maxChildHeight;
                        xpos = 0;
                    } else {
                        ypos += maxChildHeight + vgap;
                        xpos = 0;
                    }
                } else {
                    column++;
                    xpos += (childWidthAlloc + hgap) + reminderWidthAlloc;
                }
            }
            i++;
        }
    }
}
