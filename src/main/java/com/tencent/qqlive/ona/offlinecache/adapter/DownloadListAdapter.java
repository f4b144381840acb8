/*
 * Base adapter for the offline download list that copies the display items of the shared
 * DownloadModel into its own list and passes download events on to an optional PositionListener.
 * notifyDataSetChanged reloads that list from the model before the redraw, so the rows change only
 * when it is called. Events reach the listener as codes: 1 for nearly every event, with 2 added on
 * removals and on every tenth progress tick. Subclasses supply getView. unregisterListener undoes
 * registerListener on the same model.
 */
package com.tencent.qqlive.ona.offlinecache.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.tencent.httpproxy.api.IDownloadListener;
import com.tencent.qqlive.ona.offlinecache.callback.DownloadModel;
import com.tencent.qqlive.ona.offlinecache.downloadmanager.DownloadDisplayItem;
import com.tencent.qqlive.ona.offlinecache.downloadmanager.DownloadDisplayItem.DisplayType;
import com.tencent.qqlive.ona.utils.CollectionUtils;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载列表抽象适配器，向外提供业务不相关的接口方法，及数据绑定
 */
public abstract class DownloadListAdapter extends BaseAdapter implements IDownloadListener{
	/**
	 * Counts progress events since the last code-2 notice; it goes back to 0 on the tenth tick and
	 * on removals.
	 */
	private long updateCounter = 0;
	/**
	 * Snapshot of the model's display items. It is final, so ItemClickListener and subclasses
	 * share this one reference, and notifyDataSetChanged refills it in place.
	 */
	protected final List<DownloadDisplayItem> items = new ArrayList<DownloadDisplayItem>();
	protected Context context;
	protected DownloadModel downloadManager;
	protected LayoutInflater inflater;
	
	protected PositionListener listener;
	
	/**
	 * 构造方法
	 * @param context 上下文, 必须是Activity
	 */
	public DownloadListAdapter(Context context) {
		this.context = context;
		this.downloadManager = DownloadModel.getInstance();
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * 返回数据列表
	 * @return 返回下载视频展示对象列表
	 */
	protected List<DownloadDisplayItem> getItems() {
		return items;
	}
	
	/**
	 * @return
	 * 		返回正在下载视频个数
	 */
	public int getDownloadingCount() {
		// A downloading group, when present, sits at index 0, and its getState() value is returned
		// as the count; any other first item gives 0.
		if (items != null && items.size() > 0 && items.get(0) != null && items.get(0).getDisplayType() == DisplayType.DISPLAYTYPE_DOWNLING) {
			return items.get(0).getState();
		}
		
		return 0;
	}
	
	/**
	 * @return
	 * 		返回已经下载完成视频个数
	 */
	public int getVideoCount() {
		int videoCount = 0;
		// The downloading group is skipped, so only finished groups add their item counts; for
		// example, groups of 3 and 1 give 4.
		if (!CollectionUtils.isEmpty(items)) {
			for (DownloadDisplayItem item : items) {
				if (item.getDisplayType() == DisplayType.DISPLAYTYPE_DOWNLING) {
					continue;
				}
				videoCount += item.getItemCount();
			}
		}
		
		return videoCount;
	}
	
	/**
	 * 模型数据改变监听回调
	 */
    public void registerListener() {
        downloadManager.addDownloadListener(this);
    }

    /**
     * 取消模型监听
     */
    public void unregisterListener() {
        downloadManager.removeDownloadListener(this);
    }

    /**
     * 设置列表数据改变回调
     * @param listener
     */
    public void setListener(PositionListener listener) {
        this.listener = listener;
    }
    
	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// Items and ids are not exposed through these methods; subclasses and ItemClickListener
		// read the items list directly.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public void notifyDataSetChanged() {
		// A null list from the model keeps the previous items, but the view is still told to
		// redraw.
		List<DownloadDisplayItem> displayInfoList = downloadManager.getDisplayItems();
		if (displayInfoList != null) {
		    items.clear();
		    items.addAll(displayInfoList);
		}
		
		super.notifyDataSetChanged();
	}
	
	/**
	 * 模型有新增记录时回调事件
	 */
	@Override
	public void onDownloadAdded(String id) {
		if (listener != null) {
			listener.onPositionChanged(1);
		}
	}
	
    @Override
    public void onDownloadFailedToAdd(String logicId) {
        if (listener != null) {
            listener.onPositionChanged(1);
        }
    }
    
	/**
	 * 模型有新增下载进度时回调事件，每10次进度额外通知一次
	 */
    @Override
    public void onDownloadProgress(String id) {
        if (listener != null) {
            listener.onPositionChanged(1);
            // The counter only advances while a listener is set. On every tenth tick it also sends
            // code 2 and starts again from 0, so the next code 2 comes ten ticks later.
            if (++updateCounter%10 == 0) {
                listener.onPositionChanged(2);
                updateCounter = 0;
            }
        }
    }
    
    /**
     * 下载任务出错时回调事件
     */
    @Override
    public void onDownloadError(String id) {
        if (listener != null) {
            listener.onPositionChanged(1);
        }
    }
    
    /**
     * 视频下载完成时回调事件
     */
    @Override
    public void onDownloadFinish(String id) {
        if (listener != null) {
            listener.onPositionChanged(1);
        }
    }
    
    /**
     * 模型有删除操作时回调事件
     */
    @Override
    public void onDownloadRemoved(String id) {
        if (listener != null) {
            // Removals always send code 2 as well and restart the progress count, so the periodic
            // code 2 starts again from here.
            listener.onPositionChanged(1);
            listener.onPositionChanged(2);
            updateCounter = 0;
        }
    }
    
    @Override
    public void onDownloadFailedToRemove(String id) {
        if (listener != null) {
            listener.onPositionChanged(1);
        }
    }

    @Override
    public void onDownloadStarted(String id) {
        if (listener != null) {
            listener.onPositionChanged(1);
        }
    }

    @Override
    public void onDownloadFailedToStart(String id) {
        if (listener != null) {
            listener.onPositionChanged(1);
        }
    }

    @Override
    public void onDownloadStoped(String id) {
        if (listener != null) {
            listener.onPositionChanged(1);
        }
    }

    @Override
    public void onDownloadFailedToStop(String id) {
        if (listener != null) {
            listener.onPositionChanged(1);
        }
    }

    @Override
    public void onDownloadStateChanged(String id) {
        if (listener != null) {
            listener.onPositionChanged(1);
        }
    }

    @Override
    public void onDownloadBatchedRemoved(List<Object> startedRecordList,
            List<Object> stopedRecordList) {
        if (listener != null) {
            listener.onPositionChanged(1);
            listener.onPositionChanged(2);
            updateCounter = 0;
        }
        //删除成功
        ToastUtils.showShort(R.string.delete_success);
    }

    @Override
    public void onDownloadBatchedStarted(List<Object> startedRecordList,
            List<Object> stopedRecordList) {
        if (listener != null) {
            listener.onPositionChanged(1);
        }
    }

    @Override
    public void onDownloadBatchedStopped(List<Object> startedRecordList,
            List<Object> stopedRecordList) {
        if (listener != null) {
            listener.onPositionChanged(1);

        }
    }
}
