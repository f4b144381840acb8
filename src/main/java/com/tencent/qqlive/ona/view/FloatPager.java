/*
 * Wraps a FloatViewPager built from an inflated layout and installs FloatPagerTransformer on it,
 * keeping up to 5 off-screen pages alive on each side. resize shrinks the pager height by
 * scaleRatio and pads it by a third of the width on each side, so the current page fills the
 * middle third and its neighbours show in the padding. Adapter, listener and page selection calls
 * are passed straight to the inner pager.
 */
package com.tencent.qqlive.ona.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tencent.tvoem.R;

public class FloatPager extends LinearLayout {
    static float scaleX = 1.2f;
    static float scaleRatio = 1.2f;
    private FloatViewPager pager;
    private Context context;

    public FloatPager(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public FloatPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public void resize(int width, int height) {
        ViewGroup.LayoutParams params = this.pager.getLayoutParams();
        // E.g. width 900 and height 600 give a pager 500 px high with 300 px of padding on each
        // side.
        params.height = (int) (((float) height) / scaleRatio);
        params.width = width;
        this.pager.setPadding(width / 3, 0, width / 3, 0);
        this.pager.setClipToPadding(false);
        // The cast expects this view's layout params to be LinearLayout params.
        LayoutParams params1 = (LayoutParams) getLayoutParams();
        params1.height = height;
        params1.width = width;
    }

    private void initView() {
        // Clipping is off so children can draw outside their bounds.
        setOrientation(LinearLayout.VERTICAL);
        setClipChildren(false);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(this.context).inflate(R.layout.floatpager_main, this);
        this.pager = (FloatViewPager) findViewById(R.id.floatpager_viewpager);
        this.pager.setPageTransformer(true, new FloatPagerTransformer(this));
        this.pager.setOffscreenPageLimit(5);
    }

    public void setPageChangeListener(android.support.v4.view.ViewPager.OnPageChangeListener listener) {
        this.pager.setOnPageChangeListener(listener);
    }

    public void setAdapter(android.support.v4.view.PagerAdapter adapter) {
        this.pager.setAdapter(adapter);
    }

    public void setCurrentPage(int page) {
        this.pager.setCurrentItem(page);
    }

    /**
     * Fills the view with black at the given alpha, e.g. 10 becomes "a", is padded to "0a", and
     * gives "#0a000000". Values outside 0 to 255 produce a hex string that parseColor rejects;
     * that exception is ignored and the background is left as it was.
     */
    void applyAlphaBackground(View view, int alpha) {
        String hex = Integer.toHexString(alpha);
        String colorBG = "#" + (hex.length() == 1 ? "0" + hex : hex) + "000000";
        try {
            view.setBackgroundColor(Color.parseColor(colorBG));
        } catch (Exception e) {
        }
    }
}
