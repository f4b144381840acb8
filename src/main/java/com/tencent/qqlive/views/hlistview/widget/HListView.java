package com.tencent.qqlive.views.hlistview.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.qqlive.ResourceIds;

/**
 * Horizontal list: the items of a ListAdapter side by side, with an optional divider between two
 * of them.
 */
public class HListView extends AbsHListView {
    private Drawable mDivider;

    public HListView(Context context) {
        this(context, null);
    }

    public HListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.HListView, defStyle, 0);
        mDivider = a.getDrawable(ResourceIds.HListView_android_divider);
        int width = a.getDimensionPixelSize(ResourceIds.HListView_hlv_dividerWidth,
                a.getDimensionPixelSize(ResourceIds.HListView_dividerWidth, 0));
        a.recycle();
        if (width == 0 && mDivider != null) {
            width = Math.max(0, mDivider.getIntrinsicWidth());
        }
        mDividerWidth = width;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mDivider == null || mDividerWidth <= 0) {
            return;
        }
        int top = getPaddingTop();
        int bottom = getHeight() - getPaddingBottom();
        for (int i = 0; i < getChildCount() - 1; i++) {
            View child = getChildAt(i);
            mDivider.setBounds(child.getRight(), top, child.getRight() + mDividerWidth, bottom);
            mDivider.draw(canvas);
        }
    }
}
