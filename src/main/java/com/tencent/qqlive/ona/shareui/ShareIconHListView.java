/*
 * A LinearLayout wrapping a horizontal HListView of share icons, with its adapter given this view.
 * Icon instances come from a static map filled once per process using the application context, so
 * every instance shares the same ShareIcon objects. refreshItems rebuilds the list from
 * showCircleIcon and notifies the adapter, so changing that flag needs a refreshItems call to show
 * up.
 */
package com.tencent.qqlive.ona.shareui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.views.hlistview.widget.HListView;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareIconHListView extends LinearLayout {

    private static Map<Integer, ShareIcon> iconMap = new HashMap<Integer, ShareIcon>();
    List<ShareIcon> items = new ArrayList<ShareIcon>();
    ShareIconClickListener listener;
    private ShareIconHAdapter adapter;
    private boolean showCircleIcon = true;
    static {
        iconMap.put(201, new ShareIcon(201, R.drawable.icon_circle
                , QQLiveApplication.getAppContext().getResources().getString(R.string.share_to_circle)));
    }
    private HListView listView;

    public ShareIconHListView(Context context) {
        this(context, null);
    }


    public ShareIconHListView(Context context,  AttributeSet attrs) {
        super(context, attrs);
        this.setGravity(Gravity.CENTER);
        // With a margin of 20, the list gets left 20, top and bottom 26 after truncating 26.0, and
        // right 10. The list height comes from another attribute, with 60 as its fallback.
        int margin = DisplayUtils.getAttrDimension(new int[] {R.attr.spacedp_10}, 20);

        listView = new HListView(getContext());

        LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                DisplayUtils.getAttrDimension(new int[] {R.attr.spacedp_30}, 60));
        lllp.leftMargin = margin;
        lllp.topMargin = (int) (margin * 1.3);
        lllp.rightMargin = margin / 2;
        lllp.bottomMargin = (int) (margin * 1.3);
        adapter = new ShareIconHAdapter(this);

        listView.setAdapter(adapter);
        addView(listView, lllp);
    }

    public void setListener(ShareIconClickListener listener) {
        this.listener = listener;
    }


    public void setShowCircleIcon(boolean showCircleIcon) {
        this.showCircleIcon = showCircleIcon;
    }

    public void refreshItems() {
        items.clear();

        // When the flag is false, the list ends up empty.
        if (showCircleIcon)
            items.add(iconMap.get(201));
        adapter.notifyDataSetChanged();
    }


}
