/*
 * Feeds a list on DetailIntroductionActivity from two parallel lists, one of view-type codes and
 * one of data objects, which share indexes. getView picks the view kind from the type code: codes
 * below 70 get an ONA view from ONAViewTools, 70 gets a VideoIntroHeaderView titled with the
 * activity's pageTitle, and any other code gets a blank View. Types 11 and 10 are filled with
 * extra data from the activity's introData and videoListData, and the other ONA types only get
 * their item.
 */
package com.tencent.qqlive.ona.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.qqlive.ona.onaview.IONAView;
import com.tencent.qqlive.ona.onaview.ONADetailsPosterListView;
import com.tencent.qqlive.ona.onaview.ONADetailsVideoListView;
import com.tencent.qqlive.ona.onaview.ONALiveIntroductionView;
import com.tencent.qqlive.ona.onaview.ONAViewTools;
import com.tencent.qqlive.ona.protocol.jce.ONADetailsPosterList;
import com.tencent.qqlive.ona.protocol.jce.ONADetailsVideoList;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.view.VideoIntroHeaderView;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.List;

public class DetailIntroductionAdapter extends BaseAdapter {
    final DetailIntroductionActivity activity;
    private List<Integer> viewTypes = new ArrayList<>();
    private List<Object> dataList = new ArrayList<>();

    public DetailIntroductionAdapter(DetailIntroductionActivity activity) {
        this.activity = activity;
    }

    /**
     * Both lists grow only when neither input is empty, so an empty side adds nothing at all;
     * callers must pass lists of equal length to keep types and data aligned.
     */
    public void addItems(List<Integer> types, List<Object> items) {
        if(!CommonUtils.isEmpty(types) && !CommonUtils.isEmpty(items)) {
            this.viewTypes.addAll(types);
            this.dataList.addAll(items);
        }

    }

    @Override
    public int getCount() {
        // The count comes from viewTypes alone, so dataList must hold at least as many entries or
        // getItem fails for the extra positions.
        return CommonUtils.isEmpty(this.viewTypes)?0:this.viewTypes.size();
    }

    @Override
    public Object getItem(int position) {
        return CommonUtils.isEmpty(this.dataList)?null:this.dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long)position;
    }

    @Override
    public int getViewTypeCount() {
        // Android requires every code from getItemViewType to be below this count, so type codes
        // must stay between 0 and 71.
        return 72;
    }

    @Override
    public int getItemViewType(int position) {
        return CommonUtils.isEmpty(this.viewTypes)?-1:this.viewTypes.get(position).intValue();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = this.getItemViewType(position);
        // A recycled convertView is reused as it is; Android only passes back views that were made
        // for the same type code, which keeps the casts below valid.
        if(convertView == null) {
            if(viewType < 70) {
                convertView = (View)ONAViewTools.getONAView(viewType, this.activity);
            } else if(viewType == 70) {
                convertView = new VideoIntroHeaderView(this.activity, this.activity.pageTitle);
            } else {
                convertView = new View(this.activity);
            }
        }

        // Each ONA view gets the activity as its action listener before it receives data.
        if(viewType < 70) {
            ((IONAView)convertView).setOnActionListener(this.activity);
            if(viewType == 11) {
                ONADetailsPosterList posterList = (ONADetailsPosterList)this.getItem(position);
                ((ONADetailsPosterListView)convertView).setSelectFocusEnable(false);
                ((ONADetailsPosterListView)convertView).SetData(this.getItem(position), this.activity.introData.getCoverList(posterList.dataKey), null);
            } else if(viewType == 10) {
                ONADetailsVideoList videoList = (ONADetailsVideoList)this.getItem(position);
                // If videoListData has not loaded, the video list view is returned without new
                // data.
                if(this.activity.videoListData != null) {
                    ((ONADetailsVideoListView)convertView).setSelectFocusEnable(false);
                    ((ONADetailsVideoListView)convertView).SetData(this.getItem(position), this.activity.videoListData.getFilteredVideoList(), this.activity.videoListData.getCoverMap(), null, null);
                }
            } else {
                // Type 30 takes its line spacing from the spacedp_10 theme attribute, with 20
                // passed as the default.
                if(viewType == 30) {
                    ((ONALiveIntroductionView)convertView).setLineSpacing(DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_10}, 20));
                }

                ((IONAView)convertView).SetData(this.getItem(position));
            }
        } else if(viewType == 70) {
            ((VideoIntroHeaderView)convertView).setIntroduction(this.getItem(position));
        }

        return convertView;
    }
}
