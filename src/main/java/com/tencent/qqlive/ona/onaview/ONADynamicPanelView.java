/*
 * A panel with no visible content that requests user vote data for its entry. SetData stores the
 * ONADynamicPanel and calls onAutoRefresh at once; as an IAutoRefreshONAView it can be refreshed
 * again later, and each call repeats the request from the stored data.
 */
package com.tencent.qqlive.ona.onaview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.model.UserVoteModel;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.ONADynamicPanel;
import com.tencent.qqlive.ona.protocol.jce.UIStyle;
import com.tencent.qqlive.ona.utils.AKeyValue;
import com.tencent.qqlive.ona.utils.AppLog;

import java.util.ArrayList;
import java.util.Map;

public class ONADynamicPanelView extends LinearLayout implements IAutoRefreshONAView{
    private ONADynamicPanel structHolder;

    public ONADynamicPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public ONADynamicPanelView(Context context) {
        super(context);
    }

    @Override
    public void setOnActionListener(ActionClickListener listener) {
    }

    @Override
    public void SetData(Object data) {
        // There is no identity check, so every call, even with the same object, sends a new
        // request.
        if (data != null && data instanceof ONADynamicPanel) {
            structHolder = (ONADynamicPanel) data;
            onAutoRefresh();
        }
    }

    @Override
    public ArrayList<Action> getActionList() {
       return null;
    }

    @Override
    public void setThemeStyle(UIStyle style) {
        
    }

    @Override
    public ArrayList<AKeyValue> getPosterExposureReport() {
        return null;
    }

    @Override
    public void setConfig(Map<String, String> config) {
       
    }

    @Override
    public void onAutoRefresh() {
        // Needs both a dataKey and a type; only a type equal to UserVote in any letter case sends
        // the dataKey to UserVoteModel, and other types do nothing.
        if (structHolder!=null && !TextUtils.isEmpty(structHolder.dataKey) && !TextUtils.isEmpty(structHolder.type)) {
            if (structHolder.type.equalsIgnoreCase("UserVote")) {
                AppLog.verbose("ONADynamicPanelView", structHolder.type);
                UserVoteModel.getInstance().requestUserVote(structHolder.dataKey);
            }
        }
    }
    
    /**
     * The remaining methods return defaults, as the panel has no player.
     */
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
