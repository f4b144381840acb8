/*
 * Feeds a channel's list of ONA views from a cached per-channel data model, with channel ads and
 * the shared hot-spot player mixed in. switchChannel binds the model and ad loader for a channel
 * id. The model's onLoadFinish copies its data list into items, and getView builds or reuses a
 * view for each item's view type. Board and bulletin rows get delete listeners that edit items and
 * the model in place. Player and schedule-attention changes are pushed back to the list through
 * runnables posted on a main-looper handler.
 */
package com.tencent.qqlive.ona.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.qqlive.ona.channel2.ChannelDataModel;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.manager.ModelCacheFactory;
import com.tencent.qqlive.ona.model.VideoAttentModel;
import com.tencent.qqlive.ona.model.VideoAttentOptionListener;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.onaview.IAutoRefreshONAView;
import com.tencent.qqlive.ona.onaview.IONAView;
import com.tencent.qqlive.ona.onaview.ONABaseBoardView;
import com.tencent.qqlive.ona.onaview.ONABulletinBoardView;
import com.tencent.qqlive.ona.onaview.ONACompeteScheduleView;
import com.tencent.qqlive.ona.onaview.ONAGalleryAdPosterView;
import com.tencent.qqlive.ona.onaview.ONAMatchScheduleView;
import com.tencent.qqlive.ona.onaview.ONAViewTools;
import com.tencent.qqlive.ona.onaview.ONAViewTools.ItemHolder;
import com.tencent.qqlive.ona.player.HotSpotPlayer;
import com.tencent.qqlive.ona.protocol.jce.ONABulletinBoard;
import com.tencent.qqlive.ona.protocol.jce.ONACompeteSchedule;
import com.tencent.qqlive.ona.protocol.jce.ONAMatchSchedule;
import com.tencent.qqlive.ona.protocol.jce.ONATomLiveBoard;
import com.tencent.qqlive.ona.protocol.jce.VideoAttentItem;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.AttentionChecker;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.PlaybackListener;
import com.tencent.qqlive.tad.data.ChannelAdLoader;
import com.tencent.qqlive.tad.external.TadAppMonitor;
import com.tencent.qqlive.tad.manager.TadHelper;
import com.tencent.qqlive.tad.utils.TLog;
import com.tencent.qqlive.tad.utils.TadImpressionUtil;
import com.tencent.qqlive.views.PullToRefreshSimpleListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChapterListAdapter extends BaseAdapter implements LoadFinishListener, VideoAttentOptionListener, AttentionChecker {

    /**
     * These fields are package-private because the delete listeners and runnables in this package
     * read and change them directly.
     */
    Context context;
    PullToRefreshSimpleListView listView;
	/**
	 * Writes from onLoadFinish and the attention callback hold the adapter's lock; the delete
	 * listeners edit this list without it.
	 */
	List<ItemHolder> items = new ArrayList<ItemHolder>();
	ChannelDataModel dataManager;
	ChannelAdLoader adLoader;
	private String channelId;

	private PlaybackListener loadListener = null;
	private ActionClickListener actionListener = null;
	
    Handler handler = new Handler(Looper.getMainLooper());
    
    /**
     * This holds the model's refreshWording, captured on a refresh that finishes while the model
     * is still loading.
     */
    private String lastRequestId = null;
    
    public String getLastRequestId() {
		return lastRequestId;
	}

	public void setLastRequestId(String requestId) {
		this.lastRequestId = requestId;
	}

	/**
	 * switchChannel runs before listView is assigned, so nothing on that path may use listView.
	 */
	public ChapterListAdapter(Context context, String channelId, long defaultValidPeriod, PullToRefreshSimpleListView listView) {
        super();

        this.context = context;
        switchChannel(channelId, defaultValidPeriod);

        VideoAttentModel.getInstance().addListener(this);
        
        this.listView = listView;
    }
    
	/**
	 * This returns true only when the id differs from the current one; newChannelId must be
	 * non-null. clearItems detaches the old model before it is replaced, and a new ad loader is
	 * registered for the new channel.
	 */
	public boolean switchChannel(String newChannelId, long defaultValidPeriod) {
		boolean needLoad = newChannelId.equals(channelId) ? false : true;
		if (needLoad) {
			clearItems();
			channelId = newChannelId;
			dataManager = ModelCacheFactory.getUrlModel(channelId);
			if (dataManager != null) {
                dataManager.setCacheTimeout(defaultValidPeriod);
                dataManager.setCacheEnabled(true);
                dataManager.addListener(this);
			}
			adLoader = new ChannelAdLoader(newChannelId);
			TadImpressionUtil.addChannelAd(adLoader);
		}
		return needLoad;
	}
	
	/**
	 * The same map is handed to every bound view through setConfig, and it is cleared on each
	 * channel switch.
	 */
	private Map<String,String> config = new HashMap<String, String>();
	/**
	 * Views are added on every bind, so a recycled view can be listed more than once until the
	 * next load or channel switch clears the list.
	 */
	private List<IAutoRefreshONAView> autoRefreshViews=new ArrayList<IAutoRefreshONAView>();
	public void clearItems() {
		config.clear();
		if (dataManager != null)
			dataManager.removeListener(this);
		if(autoRefreshViews!=null){
			autoRefreshViews.clear();
		}
		items.clear();
		notifyDataSetChanged();
	}
	
	
	public void autoRefreshAll(){
		if(autoRefreshViews!=null){
			for(IAutoRefreshONAView v:autoRefreshViews){
				if(v!=null)
					v.onAutoRefresh();
			}
		}
	}
	

	   

     @Override
    public int getViewTypeCount(){
    	// Every type returned by getItemViewType must stay below this count, so 84 to 87 are the
    	// highest types in use.
    	return 88;
    }
    

    
    @Override
    public int getItemViewType(int position){

        // Board rows on this channel's current play position take a player type (86 or 84) when
        // auto-playing, or a cover type (87 or 85) when not.
        int viewtype= items.get(position).viewType;

        // the item playing on this page gets the player view type (86/84) or the cover view type (87/85)
    	if(position== HotSpotPlayer.getInstance().getPlayPosition()
                && channelId!=null && channelId.equals(HotSpotPlayer.getInstance().getPageKey())) {
            if (((ONAViewTools.ItemHolder) getItem(position)).data instanceof ONABulletinBoard) {
                if (((ONABulletinBoard) ((ONAViewTools.ItemHolder) getItem(position)).data).isAutoPlayer) {
                    viewtype = 86;
                } else {
                    viewtype = 87;
                }
            }else if(((ONAViewTools.ItemHolder) getItem(position)).data instanceof ONATomLiveBoard){

                if (((ONATomLiveBoard) ((ONAViewTools.ItemHolder) getItem(position)).data).isAutoPlayer) {
                    viewtype = 84;
                } else {
                    viewtype = 85;
                }

            }

        }else {
            // Away from the play position, only auto-playing boards are remapped (bulletin to 86,
            // TomLive to 84); every other row keeps its holder's viewType.
            if (((ONAViewTools.ItemHolder) getItem(position)).data instanceof ONABulletinBoard) {
                if (((ONABulletinBoard) ((ONAViewTools.ItemHolder) getItem(position)).data).isAutoPlayer) {
                    viewtype = 86;
                }
            } else if (((ONAViewTools.ItemHolder) getItem(position)).data instanceof ONATomLiveBoard) {

                if (((ONATomLiveBoard) ((ONAViewTools.ItemHolder) getItem(position)).data).isAutoPlayer) {
                    viewtype = 84;
                }

            }
        }

    	if (((ONAViewTools.ItemHolder) getItem(position)).data instanceof ONATomLiveBoard) {

            ONATomLiveBoard lb = (ONATomLiveBoard) ((ONAViewTools.ItemHolder) getItem(position)).data;

            Log.d("sf", "position="+position + "  viewType="+viewtype+" title="+(lb.poster !=null?lb.poster.firstLine:"")+"  pid="+lb.videoData.pid+" streamId="+lb.videoData.streamId);
        }
        if (((ONAViewTools.ItemHolder) getItem(position)).data instanceof ONABulletinBoard) {

            ONABulletinBoard lb = (ONABulletinBoard) ((ONAViewTools.ItemHolder) getItem(position)).data;

            Log.d("sf", "position="+position + "  viewType="+viewtype+" title="+(lb.poster !=null?lb.poster.firstLine:"")+"  pid="+lb.videoData.vid);
        }



		return viewtype;
    }

	@Override
	public int getCount() {
		// Out-of-range indexes make getItem return null rather than throw.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int index) {
		return items != null && items.size() > index ? items.get(index) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		long ts = System.currentTimeMillis();
		ItemHolder item = (ItemHolder) getItem(position);
		TLog.d("getView:" + position + "-" + item.viewType + "@" + channelId + "-->" + item.data);
		// Type 45 builds the ad gallery for this channel; every other type goes through the
		// ONAViewTools factory. A failure there is logged and null is returned.
		if (convertView == null) {
			try {
				if (item.viewType == 45) {//广告
				    convertView = new ONAGalleryAdPosterView(context, channelId);
				} else {
					convertView = (View) ONAViewTools.getONAView(item.viewType, context);
				}
			} catch (Exception e) {
				AppLog.error("ChapterListAdapter", "视图构建错误(ChannelId=" + channelId + "):viewType=" + item.viewType);
				e.printStackTrace();
			}
		}
		if (convertView != null) {
			// Schedule rows of types 6 and 33 report attention changes back to this adapter, which
			// updates matching items in onVideoAttentOptionStated.
			switch (item.viewType) {
			case 6:
			    ((ONAMatchScheduleView)convertView).setOnAttentionListener(this);
			    break;
			case 33:
			    ((ONACompeteScheduleView)convertView).setOnAttentionListener(this);
			    break;
			default:
			    break;
			}
			
			if(convertView instanceof IAutoRefreshONAView){
				autoRefreshViews.add((IAutoRefreshONAView)convertView);
			}
			
			((IONAView)convertView).setOnActionListener(actionListener);
			((IONAView)convertView).setConfig(config);

			// Board views receive getItemViewType rather than the raw viewType, so they know
			// whether they hold the player or the cover. A new delete listener is attached on each
			// bind.
			if (convertView instanceof ONAGalleryAdPosterView) {
				((ONAGalleryAdPosterView)convertView).setData(item.data, adLoader, position);
			} else if (convertView instanceof ONABulletinBoardView) {
				((ONABulletinBoardView)convertView).setData(item.data,getItemViewType(position),position,channelId,this);
				((ONABulletinBoardView)convertView).setOnDeleteListener(new BulletinDeleteListener(this));
			} else if (convertView instanceof ONABaseBoardView) {
				((ONABaseBoardView)convertView).setData(item.data,getItemViewType(position),position,channelId,this);
				((ONABaseBoardView)convertView).setIDeleteListener(new BoardDeleteListener(this));
				
			} else {
				((IONAView)convertView).SetData(item.data);
			}

			adLoader.checkEmpty(convertView, position);
		}
		AppLog.verbose("ONAView", "getONAView :" + (System.currentTimeMillis() - ts) + "," + convertView);
		return convertView;
	}

	/**
	 * A focus-ad refresh listener is supplied only when TadHelper says the channel needs
	 * refreshing; focus and stream exposure are then recorded.
	 */
	private void requestAds() {
        FocusAdRefreshListener focusAdRefreshListener = TadHelper.needRefresh(channelId) ?
                new FocusAdRefreshListener(this) : null;
        TadHelper.getChannelAd(adLoader, focusAdRefreshListener);

	    adLoader.doFocusPv();
	    adLoader.doStreamPv();
	}
	
    final void postRefresh() {
        handler.post(new ListRefreshRunnable(this));
    }
    
	/**
	 * Ads are requested before the async cache refresh starts.
	 */
	public void refreshChannel() {
		requestAds();
		dataManager.refreshCacheAsync();
	}
	
	public void onVisibilityChanged(boolean visibility) {
	    if (visibility) {
	        // This is read before loadIfExpired, so it reflects the previous load.
	        long loadTime = dataManager.getLastLoadTime();
	        int ret = dataManager.loadIfExpired();
	        // A result of -1 refreshes only the auto-refresh views. Any other result requests ads
	        // only if the model had loaded at least once before.
	        if (ret == -1) {
	        	autoRefreshAll();
	        } else if (loadTime > 0) {
	            requestAds();
	        }
	    } else {
	        requestAds();
	        dataManager.refreshIfNeeded();
	    }
	    TadImpressionUtil.setCurChannelId(channelId);
	}

	public void loadMoreData() {
		dataManager.loadNextPage();
	}
	
	public void setActionListener(ActionClickListener listener) {
		actionListener = listener;
	}
	
	public void setLoadListener(PlaybackListener listener) {
		loadListener  = listener;
	}
	
	@Override
	public void onLoadFinish(DelayedLoadModel model, int errCode, boolean isRefresh, boolean isLoadFinished) {
		
		// An empty model list replaces the rows only when the model allows empty pages. Otherwise
		// the current rows stay.
		if(!CommonUtils.isEmpty(dataManager.getDataList()) || dataManager.isEmptyPageAllowed()) {
		    synchronized (this) {
		    	autoRefreshViews.clear();
			    items.clear();
			    items.addAll(dataManager.getDataList());
		    }
			notifyDataSetChanged();
			// Focus-ad placeholders are checked only on refresh; stream-ad placeholders are
			// checked on every accepted load.
			if (isRefresh) {
				TadAppMonitor.checkFocusAdPlaceholder(adLoader, items);
			}
			TadAppMonitor.checkStreamAdPlaceholder(adLoader, items, isLoadFinished);
			if (isRefresh && dataManager.isLoading()) {
				lastRequestId = ((ChannelDataModel)model).refreshWording;
			}
		}
		// The listener hears about every callback, errors included, and is told whether items is
		// now empty.
		if (loadListener != null) {
			loadListener.onPlaybackStateChanged(errCode, isRefresh, isLoadFinished, CommonUtils.isEmpty(items));
		}
	}

	@Override
	public void onVideoAttentOptionStated(int optionErr, List<VideoAttentItem> optionVideoAttentions) {
		// Only successful results with exactly one item and a non-empty key are applied.
		if (optionErr == 0 && optionVideoAttentions != null && optionVideoAttentions.size() == 1) {
			VideoAttentItem optionVideoAttention = optionVideoAttentions.get(0);
			if (optionVideoAttention != null && !TextUtils.isEmpty(optionVideoAttention.attentKey)) {
				boolean needRefresh = false;
				synchronized (this) {
					for (ItemHolder h : items) {
						// Only schedule rows of types 6 and 33 whose key matches and whose state
						// differs are updated in place. A redraw is posted only if at least one
						// changed.
						switch (h.viewType) {
						case 6: {
				            ONAMatchSchedule schedule = (ONAMatchSchedule) h.data;
				            if (schedule != null && schedule.attentItem != null && optionVideoAttention.attentKey.equals(schedule.attentItem.attentKey)
				                    && optionVideoAttention.attentState != schedule.attentItem.attentState) {
				                schedule.attentItem.attentState = optionVideoAttention.attentState;
				                needRefresh = true;
				            }
				        }
				        break;
						case 33:{
							ONACompeteSchedule schedule = (ONACompeteSchedule) h.data;
				            if (schedule != null && schedule.attentItem != null && optionVideoAttention.attentKey.equals(schedule.attentItem.attentKey)
				                    && optionVideoAttention.attentState != schedule.attentItem.attentState) {
				                schedule.attentItem.attentState = optionVideoAttention.attentState;
				                needRefresh = true;
				            }
						}
				        break;
				            default:
				                break;
				        }
				    }
				}
				if (needRefresh) {
				    handler.post(new ListRedrawRunnable(this));
				}
			}
		}
	}

	@Override
	public boolean isAttentionAllowed(VideoAttentItem attentionItem) {
		return VideoAttentModel.getInstance().isAttention(attentionItem);
	}

	/**
	 * This always returns true after passing the requested state to the attention model.
	 */
	@Override
	public boolean isAttentionAllowedWithFlag(VideoAttentItem attentionItem, boolean allow) {
		// 进行关注操作
	    VideoAttentModel.getInstance().setAttention(attentionItem, allow);
		return true;
	}

}
