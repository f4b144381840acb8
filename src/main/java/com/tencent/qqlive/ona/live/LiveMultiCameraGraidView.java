/*
 * Wraps an inflated GridView, reading an orientation flag and a column count from styled
 * attributes (defaults 0 and 2). It pads itself horizontally so the fixed 150dp columns with 15dp
 * gaps are centred on the short or long side of the screen. When the device rotates away from the
 * configured orientation while the grid is visible, a GraidViewListener is told
 * onVisibilityChange(false).
 */
package com.tencent.qqlive.ona.live;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewConfiguration;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.tencent.qqlive.ResourceIds;
import com.tencent.qqlive.ona.utils.CompatUtils;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.tvoem.R;

public class LiveMultiCameraGraidView extends FrameLayout  {

    protected GridView gridView;

    private int columnCount = 2;
    private int touchSlop;
    private int orientation = 0;
    private int tapTimeout;

    GraidViewListener listener;

    public LiveMultiCameraGraidView(Context context) {
        this(context, null, 0);
    }

    public LiveMultiCameraGraidView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveMultiCameraGraidView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attribute index 0 is the orientation and index 1 the column count; the TypedArray is
        // recycled right after reading, as the platform requires.
        TypedArray array = context.obtainStyledAttributes(attrs, ResourceIds.LiveMultiCameraGraidView);
        orientation = array.getInteger(0, 0);
        columnCount = array.getInteger(1, 2);
        array.recycle();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Press duration plus tap timeout, read once at construction.
        tapTimeout = ViewConfiguration.getPressedStateDuration() + ViewConfiguration.getTapTimeout();

        initView(context);
    }

    protected void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.live_portrait_multi_camera_graid_layout, this);
        gridView = (GridView) findViewById(R.id.grid_view);
        // 关闭回弹效果
        if (CompatUtils.isApi9()) {
            gridView.setOverScrollMode(GridView.OVER_SCROLL_NEVER);
        }
        int width = DisplayUtils.getScreenWidth(context);
        int height = DisplayUtils.getScreenHeight(context);
        // The XOR swap forces width to the shorter side and height to the longer, whatever the
        // current rotation; 1920x1080 becomes width 1080, height 1920.
        if (width > height) {
            width = width ^ height;
            height = width ^ height;
            width = width ^ height;
        }
        gridView.setNumColumns(columnCount);
        int margin;
        // Orientation 0 centres across the short side, any other value across the long side. With
        // width 1080 px at 3x density and 2 columns: (1080 - (450*2 + 45*1)) / 2 = 67 px per side.
        if (orientation == 0) {
            margin = (width - (DisplayUtils.dpToPx(context, 150.0F) * columnCount + DisplayUtils.dpToPx(context, 15.0F) * (columnCount -1))) / 2;
        } else {
            margin = (height - (DisplayUtils.dpToPx(context, 150.0F) * columnCount + DisplayUtils.dpToPx(context, 15.0F) * (columnCount -1))) / 2;
        }
        this.setPadding(margin, 0, margin, 0);
        // Clicks on the frame itself, such as its padding, go to GraidClickListener.
        setOnClickListener(new GraidClickListener(this));
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // The listener is notified before super handles the change: orientation 0 reacts to
        // landscape and 1 to portrait, and only while visible with a listener set.
        boolean portrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
        if (orientation == 0 && !portrait && getVisibility() == VISIBLE
                && listener != null) {
            listener.onVisibilityChange(false);
        }
        if (orientation == 1 && portrait && getVisibility() == VISIBLE
                && listener != null) {
            listener.onVisibilityChange(false);
        }
        super.onConfigurationChanged(newConfig);
    }

    public void setListener(GraidViewListener listener) {
        this.listener = listener;
    }

    public void setAdapter(BaseAdapter adapter) {
        // The adapter goes straight to the inner grid; the columns set in initView stay in place.
        gridView.setAdapter(adapter);
    }


    public GridView getGridView() {
        return gridView;
    }
}
