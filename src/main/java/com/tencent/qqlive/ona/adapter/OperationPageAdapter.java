/*
 * Feeds a ListView with the items of an OperationPageModel taken from ModelCacheFactory for a
 * module type and data key. The adapter registers as the model's LoadFinishListener. Its refresh
 * and paging methods only ask the model to load, and onLoadFinish copies the model's items and
 * page metadata in, notifies the list and reports the outcome to the PlaybackListener. getView
 * builds or reuses an ONA view for each item's viewType and gives it the action listener, the
 * shared config map and the item data. The adapter also answers attention queries from schedule
 * views through VideoAttentModel.getInstance.
 */
package com.tencent.qqlive.ona.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.channel2.OperationPageModel;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.manager.ModelCacheFactory;
import com.tencent.qqlive.ona.model.VideoAttentModel;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.onaview.IONAView;
import com.tencent.qqlive.ona.onaview.ONACompeteScheduleView;
import com.tencent.qqlive.ona.onaview.ONAMatchScheduleView;
import com.tencent.qqlive.ona.onaview.ONAViewTools;
import com.tencent.qqlive.ona.protocol.jce.GameDownloadItemData;
import com.tencent.qqlive.ona.protocol.jce.ShareItem;
import com.tencent.qqlive.ona.protocol.jce.VideoAttentItem;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.AttentionChecker;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.PlaybackListener;
import com.tencent.qqlive.ona.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 运营位适配器
 */
public class OperationPageAdapter extends BaseAdapter implements LoadFinishListener, AttentionChecker {

	/**
	 * Holds the model's action type value, set on successful loads that report more data;
	 * getDataCount returns it.
	 */
	private int dataCount = 0;
	public GameDownloadItemData gameDownloadData = null;
	private ShareItem shareItem = null;
	private VideoAttentItem attentionItem = null;
	private String pageKey = null;
	/**
	 * Rows shown by the list, replaced as a whole from the model after each successful non-empty
	 * load.
	 */
	private List<ONAViewTools.ItemHolder> items = new ArrayList<ONAViewTools.ItemHolder>();
	private ActionClickListener actionListener = null;
	private PlaybackListener loadListener = null;
	public OperationPageModel dataModel = null;
	private Context context = null;
	/**
	 * Map shared by every item view; it holds the module type under "type" until clearData empties
	 * it.
	 */
	private Map<String, String> config = new HashMap<String, String>();
    private VideoAttentModel attentionModel;
	
	public OperationPageAdapter(Context context, String mod_type, String data_key) {
		this.context = context;
		this.config.put("type", mod_type);
		// This adapter then listens to the model and receives each load result in onLoadFinish.
		this.dataModel = ModelCacheFactory.getTwoKeyModel(mod_type, data_key);
		this.dataModel.addListener(this);
	}
	
	/**
	 * Detaches from the model so later loads no longer reach this adapter, then empties the rows
	 * and the config map.
	 */
	public void clearData() {
		this.items.clear();
		this.config.clear();
		if (this.dataModel != null) {
            this.dataModel.removeListener(this);
        }
	}
	
	/**
	 * Only asks the model to load; the rows change when onLoadFinish is called back.
	 */
	public void refresh() {
		this.dataModel.loadData();
	}
	
	public void loadMore() {
		this.dataModel.refreshIfNeeded();
	}
	
	public void release() {
		this.dataModel.loadNextPage();
	}
	
	public String getPageKey() {
		return this.pageKey;
	}
	
	public ShareItem getShareItem() {
		return this.shareItem;
	}
	
	public VideoAttentItem getAttentionItem() {
	    return this.attentionItem;
	}
	
	public int getDataCount() {
		return this.dataCount;
	}

	@Override
	public int getViewTypeCount() {
		// Every item's viewType must lie in 0..69, because ListView requires getItemViewType to be
		// below this count when it recycles views.
		return 70;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public int getItemViewType(int position) {
		return this.items.get(position).viewType;
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ONAViewTools.ItemHolder item = (ONAViewTools.ItemHolder) getItem(position);
		try {
		    // A convertView is reused as it is; ListView passes back only views of the same type,
		    // so it matches item.viewType.
		    view = (View) (convertView != null ? convertView : ONAViewTools.getONAView(item.viewType, this.context));
		} catch (Exception e) {
		    // When building the view throws, the error is logged and shown as a toast, and view
		    // stays null.
		    AppLog.error("OperationPageAdapter", "视图构建错误:viewType=" + item.viewType + Log.getStackTraceString(e));
		    ToastUtils.showLong("" + Log.getStackTraceString(e));
		    e.printStackTrace();
		}
		if (view != null) {
		    switch (item.viewType) {
		    // Schedule views of type 6 and 33 get this adapter as their AttentionChecker for
		    // follow state.
		    case 6:
		        ((ONAMatchScheduleView) view).setOnAttentionListener(this);
		        break;
		    case 33:
		        ((ONACompeteScheduleView) view).setOnAttentionListener(this);
		        break;
		    }
		    ((IONAView) view).setOnActionListener(this.actionListener);
		    ((IONAView) view).setConfig(this.config);
		    ((IONAView) view).SetData(item.data);
		}
		// A blank View stands in when no ONA view could be built, so the list still gets a row.
		return view != null ? view : new View(QQLiveApplication.getAppContext());
	}

	@Override
	public void onLoadFinish(DelayedLoadModel model, int errorCode, boolean hasMoreData, boolean hasNextPage) {
		// A failed load leaves the rows and metadata unchanged, but it is still reported to the
		// listener below.
		if (errorCode == 0) {
			// The title, share item, attention item, action type and download data are refreshed
			// only when the model reports more data.
			if (hasMoreData) {
			    this.pageKey = this.dataModel.getTitle();
			    this.shareItem = this.dataModel.getShareItem();
			    this.attentionItem = this.dataModel.getAttentItem();
				this.dataCount = this.dataModel.getActionType();
				this.gameDownloadData = this.dataModel.apkInfo;
			}
			// An empty result keeps the previous rows instead of clearing them.
			if (!CommonUtils.isEmpty(this.dataModel.getDataList())) {
				this.items.clear();
				this.items.addAll(this.dataModel.getDataList());
				notifyDataSetChanged();
			}
		} 
		if (this.loadListener != null) {
			// The last argument tells the listener whether the list is empty after this load.
			this.loadListener.onPlaybackStateChanged(errorCode, hasMoreData, hasNextPage, CommonUtils.isEmpty(this.items));
		}
	}
	
	/**
	 * 设定该运营位页面点击动作的监听器
	 * @param listener 点击动作所触发的监听器
	 */
	public void setActionListener(ActionClickListener listener) {
		this.actionListener = listener;
	}
	
	/**
	 * 该运营位页面加载数据结束会调用该监听器，可以设置该监听器获取加载的结果
	 * @param listener 加载结束后回调的监听器
	 */
	public void setLoadListener(PlaybackListener listener) {
		this.loadListener = listener;
	}

    @Override
    public boolean isAttentionAllowed(VideoAttentItem attentItem) {
        if (attentionModel == null) {
            // The VideoAttentModel instance is fetched on first use and kept for later calls.
            attentionModel = VideoAttentModel.getInstance();
        }
        return attentionModel != null ? attentionModel.isAttention(attentItem) : false;
    }

    @Override
    public boolean isAttentionAllowedWithFlag(VideoAttentItem attentItem, boolean isAttention) {
        if (attentionModel == null) {
            attentionModel = VideoAttentModel.getInstance();
        }
        if (attentionModel != null) {
            attentionModel.setAttention(attentItem, isAttention);
        }
        // Returns true whether or not a model was available to record the change.
        return true;
    }
    
}
