/*
 * Shows a follower count as a row of single-digit TextView tiles under a title, padded with
 * leading zeros to at least seven digits. SetData picks the title, falling back to a string
 * resource when the item has none, and the theme font color. It then passes either a polled count
 * or the item's own count to showNumberViews. showNumberViews reuses the existing tiles from the
 * right, inserts missing ones at the left and removes any extras. The two-argument SetData stores
 * a polled count, which takes precedence over the item's count whenever it is positive.
 */
package com.tencent.qqlive.ona.onaview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.ONALiveAttentNumber;
import com.tencent.qqlive.ona.protocol.jce.UIStyle;
import com.tencent.qqlive.ona.utils.AKeyValue;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.Map;

public class ONALiveAttentNumberView extends LinearLayout implements IONAView {
    // 数字之间的左右间距
    private int PX_4 = DisplayUtils.getStyledDimensionPixelSize(new int[] {R.attr.spacedp_4}, 4 * 2);

    /**
     * Minimum number of digit tiles. Shorter counts are padded with leading zeros up to this
     * length.
     */
    private static final int DEFAULT_BIT = 7;
    /**
     * Static, so the last count shown by any instance is visible to every instance. It starts at
     * -1 before any count is shown.
     */
    private static long currentAttentNumber = -1;


    private TextView numberTitle;
    private LinearLayout mumberLayout;
    private UIStyle mStyle;
    private ONALiveAttentNumber structHolder;
    
    public ONALiveAttentNumberView(Context context){
        super(context);
        init(context, null);
    }
    
    public ONALiveAttentNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attr) {
        setOrientation(LinearLayout.VERTICAL);
        int avagePadding = DisplayUtils.getStyledDimensionPixelSize(new int[] {R.attr.spacedp_10}, 20);
        setPadding(avagePadding, avagePadding, avagePadding, avagePadding);

        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.ona_layout_attent_number, this);
        numberTitle = (TextView) root.findViewById(R.id.title_text);
        mumberLayout = (LinearLayout) root.findViewById(R.id.attent_number_layout);
    }
    
    @Override
    public void SetData(Object obj) {
        if (obj != null && obj instanceof ONALiveAttentNumber) {
            if (structHolder == null || structHolder != obj || ((ONALiveAttentNumber) obj).attentNumber != structHolder.attentNumber) {
                this.structHolder = (ONALiveAttentNumber) obj;
                // Digits default to opaque white unless the theme gives a font color. The color is
                // applied only to newly created tiles; reused tiles keep the color they were
                // created with.
                int textColor = 0xffffffff;
                if(mStyle != null && !TextUtils.isEmpty(mStyle.fontColor)){
                    textColor = Color.parseColor(mStyle.fontColor);
                }
                
                String title = TextUtils.isEmpty(structHolder.title) ? getResources().getString(R.string.book_number_now) : structHolder.title;
                numberTitle.setText(title);
                
                // mPollAttentNumber starts at -1, so the item's own count is shown until a
                // positive polled count is supplied. A polled 0 also falls back to the item's
                // count.
                if(mPollAttentNumber > 0){//轮询更新的关注数
                    showNumberViews(mPollAttentNumber, textColor);
                }else{
                    showNumberViews(structHolder.attentNumber, textColor);
                }
            }
        }
    }

    
    private void showNumberViews(long number, int textColor) {
        ONALiveAttentNumberView.currentAttentNumber = number;
        String attentNumber = String.valueOf(ONALiveAttentNumberView.currentAttentNumber);
        int countLayoutCount = mumberLayout.getChildCount();
        // Example: a count of 1234 gives tickLength 7 and the text 0001234. A count of 12345678
        // keeps all 8 digits with no padding.
        int tickLength = Math.max(attentNumber.length(), DEFAULT_BIT);
        if (attentNumber.length() < tickLength) {
            String supply = "";
            for (int i = attentNumber.length(); i < tickLength; i++) {
                supply += "0";
            }
            if (!TextUtils.isEmpty(supply)) {
                attentNumber = supply + attentNumber;
            }
        }

        // 复用
        int j = countLayoutCount - 1;
        // Digits and existing tiles are walked together from the right. With 5 tiles and 7 digits,
        // digit positions 6 to 2 reuse tiles 4 to 0. Digits 1 and 0 become new tiles inserted at
        // index 0, each one in front of the last.
        for (int i = tickLength - 1; i >= 0; i--) {
            String innerDigtal = String.valueOf(attentNumber.charAt(i));
            if (j >= 0) {
                TextView v = (TextView) mumberLayout.getChildAt(j);
                // setText is called only when the digit differs, so unchanged tiles are left
                // alone.
                if (v.getText() == null || !innerDigtal.equals(v.getText().toString())) {
                    v.setText(innerDigtal);
                }
                j--;
            } else {
                TextView newView = generateTextView(String.valueOf(attentNumber.charAt(i)), textColor);
                mumberLayout.addView(newView, 0);
                // A new TextView has layout params only after addView creates them, so the margins
                // and sizes are set after insertion. They are changed in place on that params
                // object. New tiles get a left and right margin of PX_4, whose fallback is 8
                // pixels.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) newView.getLayoutParams();
                if (null != params) {
                    params.leftMargin = PX_4;
                    params.rightMargin = PX_4;
                    params.width = LayoutParams.WRAP_CONTENT;
                    params.height = LayoutParams.WRAP_CONTENT;
                }
            }
        }

        // 多余的删除
        for (int i = 0; i <= j; i++) {
            // After the loop, j is the index of the last unused tile, and tiles 0 to j are the
            // leftmost surplus. For example, 9 tiles and 7 digits leave j at 1, so index 0 is
            // removed twice.
            mumberLayout.removeViewAt(0);
        }
    }

    private TextView generateTextView(String innerDigtal, int textColor) {
        TextView v = new TextView(getContext());
        // Each tile uses 35dp centered text on the bg_digital background.
        v.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 35);
        v.setGravity(Gravity.CENTER);
        v.setBackgroundResource(R.drawable.bg_digital);
        v.setTextColor(textColor);
        v.setText(innerDigtal);
        return v;
    }

    @Override
    public void setOnActionListener(ActionClickListener l) {
    }

    @Override
    public ArrayList<Action> getActionList() {
        return null;
    }
    
    private long mPollAttentNumber = - 1;
    /**
     * The polled count is stored before delegating, so it stays in effect for later one-argument
     * SetData calls as well.
     */
    public void SetData(Object obj,long attentNumber) {
        mPollAttentNumber = attentNumber;
        SetData(obj);
    }

    @Override
    public void setThemeStyle(UIStyle style) {
        this.mStyle = style;
    }

    @Override
    public ArrayList<AKeyValue> getPosterExposureReport() {
        return null;
    }

    @Override
    public void setConfig(Map<String, String> configMap) {}

    @Override
    public boolean launchVideoPlayer(int position, int pageId, int moduleId) {
        return false;
    }

    @Override
    public int getPlayerViewExposureArea(int position, int pageId, int moduleId) {
        return 0;
    }

    @Override
    public int getPlayerViewDimension(int position) {
        return 0;
    }
}
