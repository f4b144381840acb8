/*
 * Shows a two-option filter header that colours the chosen label and can draw a nine-patch
 * selection background behind it. Styled attributes, when given, replace the default item size,
 * margins, text size, unselected colour and selection drawable, and also set the offset between
 * the two items. A tap on an item notifies the OnToggleListener and then calls select. select
 * recolours both labels and can call moveIndicator, which works out the background's left edge
 * from the index and a fraction of the offset. The background is drawn in onDraw only when
 * drawSelection is true, and moveIndicator redraws only then.
 */
package com.tencent.qqlive.ona.circle.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqlive.ResourceIds;
import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.tvoem.R;

public class CircleFilterView extends LinearLayout implements View.OnClickListener{

    private OnToggleListener listener;
    private TextView firstFilter;
    private TextView secondFilter;
    private View split;

    /**
     * Gates both the drawing of the selection background and the redraw in moveIndicator.
     */
    private boolean drawSelection;

    private int selectionLeft;
    private int selectionWidth;

    /**
     * Either 0 (first item) or 1 (second item). When allowReselect is false, tapping the item that
     * is already selected does nothing.
     */
    private int selectedIndex = 0;
    private boolean allowReselect = false;
    private int unselectedColor = Color.parseColor("#222222");
    private NinePatchDrawable selectedDrawable;
    /**
     * Defaults are 60 dp wide with 15 dp margins; styled attributes in init overwrite them.
     */
    private int itemWidth = AppUtils.dip2px(QQLiveApplication.getAppContext(), 60);
    private int rightMargin = AppUtils.dip2px(QQLiveApplication.getAppContext(), 15);
    private int leftMargin = AppUtils.dip2px(QQLiveApplication.getAppContext(), 15);
    private int secondOffset = 0;

    public CircleFilterView(Context context) {
        super(context);
        // Loads the default background before init, so it exists even without attributes; the cast
        // requires a nine-patch resource.
        selectedDrawable = (NinePatchDrawable) getResources().getDrawable(R.drawable.bg_circle_selected_title);
        init(context, null);
    }

    public CircleFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectedDrawable = (NinePatchDrawable) getResources().getDrawable(R.drawable.bg_circle_selected_title);
        init(context, attrs);
    }

    public CircleFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        selectedDrawable = (NinePatchDrawable) getResources().getDrawable(R.drawable.bg_circle_selected_title);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs){
        LayoutInflater.from(context).inflate(R.layout.ona_circle_filter, this);
        setGravity(Gravity.CENTER);
        secondFilter = (TextView) this.findViewById(R.id.second_filter);
        firstFilter = (TextView) this.findViewById(R.id.first_filter);
        split = this.findViewById(R.id.split);

        secondFilter.setOnClickListener(this);
        firstFilter.setOnClickListener(this);

        // Attributes are read by index 0 to 6 in the styleable's order. Without attributes, both
        // items keep their layout-file parameters and only the default sizes feed secondOffset.
        if (attrs != null){
            TypedArray typedArray = context.obtainStyledAttributes(attrs,
                    ResourceIds.CircleFilterView);
            itemWidth = typedArray.getDimensionPixelSize(0, AppUtils.dip2px(context, 60));
            int itemHeight = typedArray.getDimensionPixelSize(1, AppUtils.dip2px(context, 30));
            rightMargin = typedArray.getDimensionPixelSize(2, AppUtils.dip2px(context, 15));
            leftMargin = typedArray.getDimensionPixelSize(3, AppUtils.dip2px(context, 15));
            int textSize = typedArray.getDimensionPixelSize(4, AppUtils.dip2px(context, 15));
            unselectedColor = typedArray.getInt(5, Color.parseColor("#222222"));
            selectedDrawable = (NinePatchDrawable) typedArray.getDrawable(6);
            typedArray.recycle();
            // Uses the default selection drawable when the attribute gives none.
            if (selectedDrawable == null) {
                selectedDrawable = (NinePatchDrawable) getResources().getDrawable(R.drawable.bg_circle_selected_title);
            }
            LayoutParams firstLayoutParam = new LayoutParams(itemWidth, itemHeight);
            firstLayoutParam.setMargins(0, 0, rightMargin, 0);
            firstFilter.setLayoutParams(firstLayoutParam);

            LayoutParams secondLayoutParam = new LayoutParams(itemWidth, itemHeight);
            secondLayoutParam.setMargins(leftMargin, 0, 0, 0);
            secondFilter.setLayoutParams(secondLayoutParam);
            secondFilter.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            firstFilter.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            secondFilter.setTextColor(unselectedColor);
        }
        // Distance between the two items' left edges: with the defaults, 60 + 15 + 15 = 90 dp. It
        // is the background's left for item 1 and its full travel at rate 1.
        secondOffset = itemWidth + leftMargin + rightMargin;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.second_filter:
                // The second argument is true only for a reselect, which can happen only when
                // allowReselect is set.
                if (allowReselect || selectedIndex != 1) {
                    if (listener != null) {
                        listener.onToggle(1, selectedIndex == 1);
                    }
                    select(1, true);
                }
                break;
            case R.id.first_filter:
                if (allowReselect || selectedIndex != 0) {
                    if(listener != null){
                        listener.onToggle(0, selectedIndex == 0);
                    }
                    select(0, true);
                }
                break;

        }
    }

    /**
     * An index other than 0 or 1 leaves the colours and selectedIndex alone; with animation it
     * still moves the background to left 0.
     */
    public void select(int selectedIndex, boolean withAnimation) {
        if (selectedIndex == 0) {
            firstFilter.setTextColor(Color.parseColor("#ff7000"));
            secondFilter.setTextColor(unselectedColor);
            this.selectedIndex = 0;
        } else if (selectedIndex == 1) {
            secondFilter.setTextColor(Color.parseColor("#ff7000"));
            firstFilter.setTextColor(unselectedColor);
            this.selectedIndex = 1;
        }
        if (withAnimation) {
            moveIndicator(selectedIndex, 0f);
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // An exception from drawing the children is caught and dropped, so the frame ends without
        // them.
        try {
            super.dispatchDraw(canvas);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawn before super.onDraw, so it sits behind the content. It is centred vertically at
        // its own height: view 44 px and drawable 30 px give top 7.
        if (drawSelection && selectedDrawable != null) {
            int height = selectedDrawable.getIntrinsicHeight();
            int top = (getHeight() - height) / 2;
            selectedDrawable.setBounds(selectionLeft, top, selectionLeft + selectionWidth, top + height);
            selectedDrawable.draw(canvas);
        }
        super.onDraw(canvas);
    }

    /**
     * rate adds that fraction of secondOffset to the base left. For example, index 0 with first
     * left 0, rate 0.5 and offset 90 gives left 45. A redraw is requested only when the bounds
     * change and drawSelection is on.
     */
    public void moveIndicator(int itemIndex, float rate) {
        int left = 0;
        if(itemIndex == 0){
            left = firstFilter.getLeft();
        }else if(itemIndex == 1){
            left = secondOffset;
        }

        int width = itemWidth;
        left = (left + (int) (secondOffset * rate));
        Log.d("CircleFilterView", String.format("itemIndex = %d, rate = %s, width = %d, offset = %d",
                itemIndex, rate, width, left));
        if (left != selectionLeft || width != selectionWidth) {
            selectionLeft = left;
            selectionWidth = width;
            if (drawSelection) {
                invalidate();
            }
        }
    }
}
