/*
 * Shows a horizontal row of ranked actor portraits for an ONAChinaVoiceList item and handles
 * liking each one. SetData stores the item and copies its actorInfoList into starList, which
 * PotraitAdapter reads directly. When a dataKey is present, a DynamicDataModel is started, and its
 * cache load refills the row through onLoadFinish. Vote results arrive in onVoteOperationFinished
 * and are sent to the visible VoteView whose vote key matches. The RankVoteHandler in mController
 * is read by VoteView during binding and clicks, so it is rebuilt on attach and the adapter is
 * refreshed.
 */
package com.tencent.qqlive.ona.onaview;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.qqlive.ona.base.ActivityStack;
import com.tencent.qqlive.ona.base.BaseActivity;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.model.DynamicDataModel;
import com.tencent.qqlive.ona.model.VoteListener;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.ActorInfo;
import com.tencent.qqlive.ona.protocol.jce.ONAChinaVoiceList;
import com.tencent.qqlive.ona.protocol.jce.UIStyle;
import com.tencent.qqlive.ona.protocol.jce.VoteData;
import com.tencent.qqlive.ona.rank.RankVoteHandler;
import com.tencent.qqlive.ona.utils.AKeyValue;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.views.hlistview.widget.HListView;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ONAChinaVoiceListView extends LinearLayout implements LoadFinishListener, VoteListener, IAutoRefreshONAView {
    ActionClickListener mListener;
	ONAChinaVoiceList data;
	Context context;
    /**
     * Filled by setConfig and read only by setControllerParams, for the "pageFrom" and "channelId"
     * keys.
     */
    private Map<String, String> mConfigs = new HashMap<String, String>();
    private HListView mListView;
    private View moreText;
    private View titleText;
    private PotraitAdapter mAdapter;
    /**
     * The adapter holds this exact list, so it is only ever cleared and refilled, never replaced.
     */
    final ArrayList<ActorInfo> starList = new ArrayList<ActorInfo>();
    int mScreenWidth;
    /**
     * Border colours indexed by row position. Positions 4 and above all use the last entry.
     */
    final static String[] circleColors = new String[]{"#e42b18", "#ff7000", "#fdc531", "#979797"};
    private DynamicDataModel mModel;

    public ONAChinaVoiceListView(Context context) {
        super(context);
        init(context, null);
    }

    public ONAChinaVoiceListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Stays null when neither the context nor ActivityStack yields an activity. VoteView then
     * hides the like count. Init sets it, detaching clears it, and attaching creates it again.
     */
    RankVoteHandler mController;
    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        // Must be set before PotraitAdapter is constructed below, because its constructor reads
        // mScreenWidth to size the portraits.
        mScreenWidth = DisplayUtils.getMinScreenSize(context);
    	
    	View inflate = LayoutInflater.from(context).inflate(R.layout.ona_layout_buss_votelist_view, this);
    	moreText = inflate.findViewById(R.id.group_more);
    	titleText = inflate.findViewById(R.id.group_title_layout);
    	moreText.setVisibility(GONE);
    	titleText.setVisibility(GONE);
    	mListView = (HListView) inflate.findViewById(R.id.video_list_view);
        mAdapter = new PotraitAdapter(this);
        mListView.setAdapter(mAdapter);

        createController();
    }

    /**
     * Prefers the view's own context when it is an Activity, and otherwise falls back to
     * ActivityStack's current activity.
     */
    private void createController() {
        if(getContext() instanceof Activity) {
        	mController = new RankVoteHandler((Activity) getContext());
        } else {
        	BaseActivity currentActivity = ActivityStack.getCurrentActivity();
        	if(currentActivity != null) {
        		mController = new RankVoteHandler(currentActivity);
        	}
        }
    }

    @Override
    public void setThemeStyle(UIStyle uiStyle) {
    }

    @Override
    public void setOnActionListener(ActionClickListener listener) {
    	mListener = listener;
    }

    @Override
    public ArrayList<Action> getActionList() {
        return null;
    }

    @Override
    public void SetData(Object object) {
    	if(object == null || !(object instanceof ONAChinaVoiceList)) {
    		return;
    	}
    	
    	// This is an identity check. Passing the same object again does nothing, while a new
    	// object with equal content is still refilled.
    	if(object != data) {
    		data = (ONAChinaVoiceList) object;
    		fillDatTiView(data);
    		// Hidden only when there is neither a local list nor a key to load one. When only the
    		// list exists, onAutoRefresh returns without loading.
    		if(TextUtils.isEmpty(data.dataKey) && CommonUtils.isEmpty(data.actorInfoList)) {
    			setPadding(0, 0, 0,0);
    			mListView.setVisibility(View.GONE);
    		} else {
    			onAutoRefresh();
    		}
    	}
    }

    /**
     * On an empty list the row is hidden, but starList keeps its previous entries. Config from
     * setConfig is applied here, so it has to be set before the data arrives to take effect.
     */
    private void fillDatTiView(ONAChinaVoiceList data) {
    	if(data ==  null || CommonUtils.isEmpty(data.actorInfoList)) {
    		this.setPadding(0, 0, 0,0);
            mListView.setVisibility(View.GONE);
            return;
    	}
        setControllerParams(data);
        
        mListView.setVisibility(View.VISIBLE);
        // Left, top and bottom padding come from theme attributes, with 12, 10 and 30 px as
        // fallbacks.
        this.setPadding(
    			DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_6}, 12),
    			DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_5}, 10),
    			0,
    			DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_15}, 30));
        starList.clear();
        starList.addAll(data.actorInfoList);
        mAdapter.notifyDataSetChanged();
    }
    
    @Override
    public void onAutoRefresh() {
    	// The existing model is re-keyed rather than rebuilt, so its listener and state are kept
    	// across refreshes.
    	if(data != null && !TextUtils.isEmpty(data.dataKey)) {
    		if(mModel == null){
    			mModel = new DynamicDataModel(data.type, data.dataKey);
    		} else {
    			mModel.updateKey(data.type, data.dataKey);
    		}
    		mModel.addListener(this);
    		mModel.loadIfNeeded();
    	}
    }
    
    /**
     * Only searches children currently laid out. An actor scrolled off screen gets no update, and
     * a recycled child matches by whatever vote data it was last bound to.
     */
    private VoteView findByVoteKey(String voteKey) {
    	if(TextUtils.isEmpty(voteKey) || mListView == null || mListView.getChildCount() <= 0) {
    		return null;
    	}
    	int childCount = mListView.getChildCount();
    	for (int i = 0; i< childCount; i++) {
    		View childAt = mListView.getChildAt(i);
    		if(childAt == null || !(childAt instanceof VoteView)) {
    			continue;
    		}
    		VoteView voteView = (VoteView) childAt;
    		if(voteView.isSameKey(voteKey)) {
    			return voteView;
    		}
    	}
    	return null;
    }
    
    @Override
    public synchronized void onVoteOperationFinished(int operatorType, VoteData data, boolean result, int ret) {
		if(data == null || TextUtils.isEmpty(data.voteKey)) {
			return ;
		}
		// For operatorType 0, a successful result applies the returned counts. For any other type,
		// only a failure is acted on, and it rolls back the local counts.
		if (operatorType == 0) {
			if (result) {
				VoteView voteView = findByVoteKey(data.voteKey);
				if(voteView != null) {
					voteView.onVote(data);
				}
			}
		} else if (!result) {
			VoteView voteView = findByVoteKey(data.voteKey);
			if(voteView != null) {
				voteView.onVoteFailed();
			}
		}
	}


    @Override
    public ArrayList<AKeyValue> getPosterExposureReport() {
        // Returns null when there is no data or no stars. Without reportParams, dataKey "k" yields
        // "event_id=page_module_items_explore&modtype=49&datakey=k". A null dataKey is appended as
        // the text "null".
        if(data != null && !CommonUtils.isEmpty(starList)) {
            ArrayList<AKeyValue> params = new ArrayList<AKeyValue>();
            if(TextUtils.isEmpty(data.reportParams)) {
                StringBuilder sb = new StringBuilder();
                sb.append("event_id=page_module_items_explore");
                sb.append("&modtype=");
                sb.append(49);
                sb.append("&datakey=");
                sb.append(data.dataKey);
                params.add(new AKeyValue("page_module_items_explore_49", sb.toString()));
            } else {
                params.add(new AKeyValue("page_module_items_explore_49", data.reportParams));
            }
            return params;
        }
        return null;
    }
    
    /**
     * Does nothing without a handler. A detail page wins over a channel id; if neither is present,
     * the handler's existing from value is left alone.
     */
    private void setControllerParams(ONAChinaVoiceList data) {
        if(mController != null) {
        	mController.setVoteParams(data.desc, data.unit, data.shareItem, data.propsDataKey);
        	
        	boolean isDetailPage = false;
        	if(!CommonUtils.isEmpty(mConfigs) && "VideoDetailActivity".equals(mConfigs.get("pageFrom"))) {
        		isDetailPage = true;
        	}
        	String channelId = CommonUtils.isEmpty(mConfigs) ? null : mConfigs.get("channelId");
        	if(isDetailPage) {
        		mController.setFrom(3);
        	} else if(!TextUtils.isEmpty(channelId)) {
        		mController.setFrom(5);
        	}
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The model is recreated by the next onAutoRefresh. The vote handler is recreated when the
        // view is attached again.
        setOnActionListener(null);
        if(mModel != null) {
        	mModel.removeListener(this);
        }
        mModel = null;
        mController = null;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only rebuilds what onDetachedFromWindow cleared. The adapter is then notified so each
        // VoteView is rebound and its like count becomes visible again, now that a handler exists.
        if(mController == null) {
        	createController();
        	if(mController != null && data != null) {
        		setControllerParams(data);
        		mAdapter.notifyDataSetChanged();
        	}
        }
    }

    @Override
    public boolean launchVideoPlayer(int playIndex, int forward, int posID) {
        return false;
    }

    @Override
    public int getPlayerViewExposureArea(int topY, int bottomY, int topMargin) {
        return 0;
    }

    @Override
    public int getPlayerViewDimension(int position) {
        return 0;
    }


    @Override
    public void onLoadFinish(DelayedLoadModel model, int type, boolean cacheResult,
            boolean networkResult) {
        // Only the cache result of load type 0 is used; the network flag is ignored.
        if(type != 0 || !cacheResult) {
            return ;
        }
        // Comparing against mModel discards callbacks from a model released on detach.
        if(mModel == model && !CommonUtils.isEmpty(mModel.getItemHolders())) {
            // use the first china-voice item (view type 49) of the loaded data
            for (ONAViewTools.ItemHolder itemHolder : mModel.getItemHolders()) {
                if(itemHolder == null || itemHolder.viewType != 49 || !(itemHolder.data instanceof ONAChinaVoiceList)) {
                    continue;
                }
                fillDatTiView((ONAChinaVoiceList)itemHolder.data);
                break;
            }
        }
    }

    @Override
    public void setConfig(Map<String, String> config) {
        // Replaces the previous config entirely; null leaves it empty.
        mConfigs.clear();
        if(config!= null) {
            mConfigs.putAll(config);
        }
    }

}
