/*
 * GridView whose height comes from a configured row count rather than from its content, and whose
 * width is the screen width. The first onMeasure computes rowCount times topHeight plus twice the
 * vertical spacing and caches it. The cache stays until resetCachedHeight, so call that after
 * changing rowCount, topHeight or spacing; computeHeight works out the same value fresh.
 */
package com.tencent.qqlive.ona.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.tvoem.R;

public class FilterGridView extends GridView {
    private int verticalSpacing = 0;
    private int columns = 4;
    private int cachedHeight = -1;
    /**
     * Height given to each row in the height calculation, read from a styled dimension with 110 as
     * its fallback.
     */
    private int topHeight;
    private int posterMargin;
    private int marginRight;
    private Context context;
    public int horizontalSpacing;
    public int rowSpacing;
    public int stretchMode;
    public int columnWidth;
    public int numColumns;
    private int rowCount;

    public FilterGridView(Context context) {
        super(context);
        this.context = context;
        this.topHeight = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.live_filter_top_height}, 110);
    }

    /**
     * Configures spacing, stretch mode, column width and count in one step. Padding uses
     * marginRight on both sides and posterMargin above and below.
     */
    public FilterGridView(Context context, int horizontalSpacing, int verticalSpacing, int stretchMode, int columnWidth, int numColumns, int rowCount) {
        super(context);
        this.topHeight = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.live_filter_top_height}, 110);
        this.posterMargin = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.fg_videoposter_margin}, 20);
        this.marginRight = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.fg_exListView_margin_right}, 20);
        this.context = context;
        this.horizontalSpacing = horizontalSpacing;
        this.rowSpacing = verticalSpacing;
        this.stretchMode = stretchMode;
        this.columnWidth = columnWidth;
        this.numColumns = numColumns;
        this.rowCount = rowCount;
        setSelector(R.drawable.translucent_background);
        setHorizontalSpacing(horizontalSpacing);
        setVerticalSpacing(verticalSpacing);
        setStretchMode(stretchMode);
        setColumnWidth(columnWidth);
        setNumColumns(numColumns);
        setPadding(this.marginRight, this.posterMargin, this.marginRight, this.posterMargin);
    }

    public FilterGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.topHeight = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.live_filter_top_height}, 110);
        this.posterMargin = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.fg_videoposter_margin}, 20);
        this.marginRight = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.fg_exListView_margin_right}, 20);
        setHorizontalSpacing(2);
        setVerticalSpacing(2);
        setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        setNumColumns(this.columns);
        // One extra pixel of left padding when the width does not split evenly into columns.
        int excessWidth = (DisplayUtils.getScreenWidth(this.context) - (this.marginRight * 2)) - ((this.columns + 1) * 2);
        // E.g. a 1920 px screen with marginRight 20 gives 1920 - 40 - 10 = 1870, and 1870 % 4 = 2,
        // so the left padding becomes 3.
        setPadding((excessWidth % this.columns != 0 ? 1 : 0) + 2, 2, 2, 2);
    }

    public FilterGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.topHeight = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.live_filter_top_height}, 110);
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    /**
     * Keeps its own copy of the spacing because the height calculation needs it.
     */
    public void setVerticalSpacing(int verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
        super.setVerticalSpacing(verticalSpacing);
    }

    public void setTopHeight(int topHeight) {
        // Negative values are ignored and the previous height is kept.
        this.topHeight = topHeight < 0 ? this.topHeight : topHeight;
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (this.cachedHeight == -1) {
            // E.g. 3 rows of 110 px with spacing 2 give 330 + 4 = 334; a row count of 0 gives a
            // height of 0.
            this.cachedHeight = this.rowCount == 0 ? 0 : (this.rowCount * this.topHeight) + (this.verticalSpacing * 2);
        }
        int value = this.cachedHeight;
        setMeasuredDimension(DisplayUtils.getScreenWidth(this.context), resolveSize(value, heightMeasureSpec));
    }

    public int computeHeight() {
        // With a row count of 0 this returns the cached value, which is -1 before the first
        // measure or after resetCachedHeight.
        return this.rowCount == 0 ? this.cachedHeight : (this.rowCount * this.topHeight) + (this.verticalSpacing * 2);
    }

    public void resetCachedHeight() {
        this.cachedHeight = -1;
    }
}
