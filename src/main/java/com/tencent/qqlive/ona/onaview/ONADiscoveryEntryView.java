/*
 * Builds a row of up to four discovery entry views from an ONADiscoveryEntry, each given an equal
 * share of the screen width less padding. SetData stores new data and calls fillDataToView, which
 * clears the row and adds one DiscoveryEntryView per usable item. getPosterExposureReport reports
 * a fixed event while the stored data has entries.
 */
package com.tencent.qqlive.ona.onaview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.DiscoveryEntryItem;
import com.tencent.qqlive.ona.protocol.jce.ONADiscoveryEntry;
import com.tencent.qqlive.ona.protocol.jce.UIStyle;
import com.tencent.qqlive.ona.utils.AKeyValue;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.view.DiscoveryEntryView;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.Map;

public class ONADiscoveryEntryView extends LinearLayout implements IONAView{

    private static final int DEFAULT_VIEW_SIZE = 4;
    private LinearLayout mDiscoveryGroupView;
    private int mScreenWidth = 0;
    private ONADiscoveryEntry mDiscoveryEntry;
    
    /**
     * An instance field, so it is set before the constructor body calls init, and the side padding
     * set there already sees it; 26 is the fallback for the style lookup.
     */
    int DIP_PADDING = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_13}, 26);
    
    public ONADiscoveryEntryView(Context context) {
        super(context);
        init(context, null);
    }
    public ONADiscoveryEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }
    
    private void init(Context context, AttributeSet attr) {
        View root = LayoutInflater.from(context).inflate(R.layout.ona_layout_discovery_entry_view, this);
        mDiscoveryGroupView = (LinearLayout) root.findViewById(R.id.discovery_entry_group);
        
        setPadding(DIP_PADDING, 0, DIP_PADDING, 0 );
        // The width basis for every child, taken once at construction.
        mScreenWidth = DisplayUtils.getMinScreenSize(context);
    }
    
    @Override
    public void setThemeStyle(UIStyle style) {
        
    }
    @Override
    public void setOnActionListener(ActionClickListener actionListener) {
        
    }
    @Override
    public ArrayList<Action> getActionList() {
        return null;
    }
    @Override
    public ArrayList<AKeyValue> getPosterExposureReport() {
        // One fixed exposure event is reported when entries exist; otherwise null.
        if (mDiscoveryEntry != null && !CommonUtils.isEmpty(mDiscoveryEntry.discoveryEntryLists)) {
            ArrayList<AKeyValue> eventInfos = new ArrayList<AKeyValue>();
            eventInfos.add(new AKeyValue("page_module_items_explore_52", "event_id=page_module_items_explore&modtype=52"));
            return eventInfos;
        }
        return null;
    }
    
    @Override
    public void SetData(Object object) {
        if(object != null && object instanceof ONADiscoveryEntry) {
            // The same instance is skipped, so rebinding unchanged data keeps the children already
            // built.
            if(object == mDiscoveryEntry){
                return;
            }
            mDiscoveryEntry = (ONADiscoveryEntry) object;
            fillDataToView(mDiscoveryEntry);
        }
    }
    
    /**
     * Expects a non-null argument, since its list field is read before any check.
     */
    public void fillDataToView(ONADiscoveryEntry entrys) {
        // A null or empty list clears the entries built for the last data and returns.
        if (entrys.discoveryEntryLists == null
                || entrys.discoveryEntryLists.size() <= 0) {
            if (mDiscoveryGroupView != null) {
                mDiscoveryGroupView.removeAllViews();
            }
            return;
        }

        int listSize = entrys.discoveryEntryLists.size();
        // discoveryEntryLists大小大于DEFAULT_VIEW_SIZE的默认取前DEFAULT_VIEW_SIZE个
        if (listSize > DEFAULT_VIEW_SIZE) {
            listSize = DEFAULT_VIEW_SIZE;
        }

        // The loop covers indices 0 through listSize - 1, at most the first four items.
        int ITEM_VIEW_MAX_SIZE = listSize - 1;
        int ITEM_VIEW_MIN_SIZE = 0;
        // The width divides by the capped count, including items skipped later: a 1080 px width,
        // 26 px padding and six items give (1080 - 52) / 4 = 257 px each.
        int childViewWidth = (mScreenWidth - DIP_PADDING * 2) / (listSize);

        // One LayoutParams instance is shared by every child added below.
        LayoutParams mLayoutParams = new LayoutParams(childViewWidth,
                LayoutParams.WRAP_CONTENT);

        // Old children are removed before rebuilding so repeated calls do not stack entries.
        if (mDiscoveryGroupView != null) {
            mDiscoveryGroupView.removeAllViews();
        }
        for (int i = ITEM_VIEW_MIN_SIZE; i < listSize; i++) {

            DiscoveryEntryView childView = new DiscoveryEntryView(getContext());

            DiscoveryEntryItem item = entrys.discoveryEntryLists.get(i);

            // Null items and items whose itemType is 3 add nothing to the row.
            if (item != null) {
                if (item.itemType == 3) {
                    continue;
                }
                
                childView.setEntryItem(item);

                childView.setLayoutParams(mLayoutParams);

                if (mDiscoveryGroupView != null) {
                    mDiscoveryGroupView.addView(childView);
                }
            }
        }
    }
    /**
     * The remaining interface methods return empty defaults.
     */
    @Override
    public void setConfig(Map<String, String> config) {
    
    }
    @Override
    public boolean launchVideoPlayer(int flg, int as, int policy) {
    
        return false;
    }
    @Override
    public int getPlayerViewExposureArea(int marginTop, int marginBottom, int direction) {
    
        return 0;
    }
    @Override
    public int getPlayerViewDimension(int dimension) {
        return 0;
    }
}
