/*
 * Concrete download list adapter that draws two kinds of row and keeps a multi-selection used for
 * deletion. getView builds or reuses a row, choosing the downloading layout only for a downloading
 * group at position 0. It then binds either progress, speed and status, or title, size, cover and
 * label, and finally sets the check box from editMode, allSelected and selectedIds. Finished
 * groups are selected by group mark, while the downloading group is covered only by the
 * allSelected flag. deleteSelectedItems turns the selection into one model delete call and shows a
 * loading dialog; onDownloadBatchedRemoved dismisses it and turns notifications back on. While
 * notifyEnabled is false, notifyDataSetChanged does nothing, so the rows and selection stay
 * frozen.
 */
package com.tencent.qqlive.ona.offlinecache.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.tencent.httpproxy.api.IDownloadListener;
import com.tencent.httpproxy.api.IDownloadRecord;
import com.tencent.qqlive.ona.dialog.LoadingDialog;
import com.tencent.qqlive.ona.offlinecache.downloadmanager.DownloadDisplayItem;
import com.tencent.qqlive.ona.offlinecache.downloadmanager.DownloadDisplayItem.DisplayType;
import com.tencent.qqlive.ona.offlinecache.downloadmanager.DownloadHelper;
import com.tencent.qqlive.ona.offlinecache.downloadmanager.StorageUtils;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.qqlive.ona.utils.CollectionUtils;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 离线缓存列表适配器，支持多个选择操作
 */

public class SelectableDownloadAdapter extends DownloadListAdapter implements IDownloadListener{
	/**
	 * Row kind codes passed to createItemView.
	 */
	private final int typeDownload = 0;
	private final int typeDownloading = 1;

	/**
	 * Covers only the downloading group; finished groups are tracked in selectedIds.
	 */
	private boolean allSelected;
	/**
	 * Created by deleteSelectedItems and dismissed when the batch-removal callback arrives.
	 */
	private AlertDialog progressDialog;
	/**
	 * Package-private so ItemClickListener can put it into the intent for a group.
	 */
	boolean needJumpToChoicePage = true;
	
	private View.OnClickListener itemClickListener = new ItemClickListener(this);
	
	/**
	 * Group marks of the selected finished groups. addSelectedId keeps out empty strings and
	 * duplicates.
	 */
	private ArrayList<String> selectedIds = new ArrayList<String>();
	
	/**
	 * Read by ItemClickListener to choose between toggling the selection and opening a screen.
	 */
	boolean editMode = false;
	boolean notifyEnabled = true;
	
	/**
	 * 构造方法
	 * @param context 上下文，需要传Activity
	 */
	public SelectableDownloadAdapter(Context context) {
		super(context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View layout = null;
		// items is indexed directly, so the position must lie within the current snapshot.
		final DownloadDisplayItem item = items.get(position);
		
		if (convertView == null) {
			if (position == 0 && item.getDisplayType() == DisplayType.DISPLAYTYPE_DOWNLING) {
				layout  = createItemView(typeDownloading);
			} else {
				layout  = createItemView(typeDownload);
			}
		} else {
			// A recycled view may be of the other row kind. Its holder's field for this kind
			// (downloadingProgress or videoTitle) is then null, so a fresh row is inflated instead
			// of rebinding the wrong layout.
			if (position == 0 && item.getDisplayType() == DisplayType.DISPLAYTYPE_DOWNLING) {
				if (((ViewHolder) convertView.getTag()).downloadingProgress == null) {//防止列表上划，置变
					layout  = createItemView(typeDownloading);
				} else {
					layout = convertView;
				}
			} else {
				if (((ViewHolder) convertView.getTag()).videoTitle == null) {//防止列表上划，置变
					layout  = createItemView(typeDownload);
				} else {
					layout = convertView;
				}
			}
		}
		
		// layout stays null only when the inflater is null.
		if (layout != null) {
			final ViewHolder h = (ViewHolder) layout.getTag();
			
			if (item.getDisplayType() == DisplayType.DISPLAYTYPE_DOWNLING && position == 0) {
				bindDownloadingView(h, item);
			} else {
				h.videoTitle.setText(item.getTitle());
				h.videoSize.setText(StorageUtils.formatSize(item.getTotalSize()));
		        // Every visibility is set in both branches because rows are reused. A single video
		        // shows its own image and hides the count and folder; a group shows the cover, the
		        // item count and the folder.
		        if (item.getDisplayType() == DisplayType.DISPLAYTYPE_SINGLE) {
		        	h.singleVideoImage.setImageUrl(item.getSubtitle(), ScalingUtils.ScaleType.CENTER_CROP, R.raw.default_bg_transparent, true);
		            h.videoCount.setVisibility(View.GONE);
		            h.coverDirectory.setVisibility(View.GONE);
		            h.singleVideoImage.setVisibility(View.VISIBLE);
		        } else {
		            h.coverImage.setImageUrl(item.getSubtitle(), ScalingUtils.ScaleType.CENTER_CROP, R.raw.default_bg_transparent, true);
		            h.videoCount.setText(Integer.toString(item.getItemCount())+context.getString(R.string.video_counts));
		            h.videoCount.setVisibility(View.VISIBLE);
		            h.singleVideoImage.setVisibility(View.GONE);
		            h.coverDirectory.setVisibility(View.VISIBLE);
		        }
		        
		        /*
		         * 设置标识
		         */
		        String displayName = item.getDisplayName();
				// displayName has the form "text;color". The text before the first semicolon
				// becomes the label, and the rest goes to Color.parseColor as the background; for
				// example, "ABC;#FF0000" gives ABC on red. A semicolon at index 0 fails the > 0
				// test, so the whole string is shown with no colour change.
				if (!CollectionUtils.isEmpty(displayName)) {
					if (displayName.indexOf(";") > 0) {
						h.copyright.setText(displayName.substring(0, displayName.indexOf(";")));
						h.copyright.setBackgroundColor(Color.parseColor(displayName.substring(displayName.indexOf(";")+1)));
					} else {
						h.copyright.setText(displayName);
					}
					h.copyright.setVisibility(View.VISIBLE);
				} else {
					h.copyright.setVisibility(View.GONE);
				}
			}
			
			if (editMode) {
				h.choiceBox.setVisibility(View.VISIBLE);
				
				// Row 0 shows allSelected only while a download is running, which matches the
				// toggle rule in ItemClickListener.
				if (getDownloadingCount() > 0) {
					if (position == 0) {
						h.choiceBox.setChecked(isAllSelected());
					} else {
						if (item != null) {
							h.choiceBox.setChecked(isSelected(item.getGroupMark()));
						}
					}
				} else {
					if (item != null) {
						h.choiceBox.setChecked(isSelected(item.getGroupMark()));
					}
				}
			} else {
				h.choiceBox.setVisibility(View.GONE);
				// Unchecked outside edit mode so that a reused row carries no stale tick into the
				// next edit session.
				h.choiceBox.setChecked(false);
			}
			
			// Stored for ItemClickListener, which looks the item up by this position.
			h.position = position;
			layout.setOnClickListener(itemClickListener);
		}
		
		return layout;
	}
	
	/**
	 * 根据ListView条目创建视图对象
	 * @param type 创建类型, 1代表正在下载, 0代表已下载
	 * @return 返回条目视图对象
	 */
	private View createItemView(int type) {
		View layout = null;
		ViewHolder h;
		if (inflater != null) {
			// Each layout gets a holder that fills only its own kind's fields; the rest stay null,
			// and getView's reuse check relies on that.
			if (type ==typeDownloading) {
				layout  = inflater.inflate(R.layout.ona_item_listview_video_downloading_new, null);
				h = new ViewHolder(this);
				h.choiceBox = (CheckBox) layout.findViewById(R.id.choice);
				h.coverImage = (TXImageView) layout.findViewById(R.id.downloading_image);
				h.downloadingTitle = (TextView) layout.findViewById(R.id.downloading_title);
				h.downloadingCount = (TextView) layout.findViewById(R.id.downloading_num);
				h.downloadingSpeed = (TextView) layout.findViewById(R.id.downloading_speed);
				h.downloadingSubtitle = (TextView) layout.findViewById(R.id.downloading_subtitle);
				h.downloadingProgress = (ProgressBar) layout.findViewById(R.id.downloading_progressbar);
				h.downloadingProgress.setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_download));
				layout.setTag(h);
			} else if (type ==typeDownload) {
				layout  = inflater.inflate(R.layout.ona_item_listview_video_download, null);
				h = new ViewHolder(this);
				h.choiceBox = (CheckBox) layout.findViewById(R.id.choice);
		        h.coverImage = (TXImageView) layout.findViewById(R.id.cover_video_image);
		        h.singleVideoImage = (TXImageView) layout.findViewById(R.id.single_video_image);
		        h.videoTitle = (TextView) layout.findViewById(R.id.video_title);
		        h.videoCount = (TextView) layout.findViewById(R.id.video_num);
		        h.videoSize = (TextView) layout.findViewById(R.id.video_size);
		        h.coverDirectory = (RelativeLayout) layout.findViewById(R.id.cover_directory_image);
		        h.copyright = (TextView) layout.findViewById(R.id.video_copyright);
		        layout.setTag(h);
			}
		}
		
		return layout;
	}
	
    /**
     * 绑定正在下载视图
     * @param holder 缓存对象
     */
    private void bindDownloadingView(ViewHolder holder, DownloadDisplayItem item) {
        String downloadingTitle = context.getString(R.string.download_downloading);
        // When the model's isNetworkDownloadEnabled is true, an extra resource string is appended
        // in parentheses.
        if (downloadManager.isNetworkDownloadEnabled()) {
        	downloadingTitle += "("+context.getString(R.string.download_downloading_in_free_mobilenet)+")";
        }
        holder.downloadingTitle.setText(downloadingTitle);
        holder.downloadingCount.setText(Integer.toString(item.getState()));
        holder.downloadingCount.setVisibility(View.VISIBLE);
        
        LayoutParams lp = (LayoutParams) holder.downloadingCount.getLayoutParams();
        lp.topMargin = AppUtils.dip2px(context, 11.f);
        lp.height = AppUtils.dip2px(context, 16.f);
        // The badge stays a 16dp square for counts up to 99; counts of 100 or more get
        // WRAP_CONTENT width so the digits fit.
        if (item.getState() >= 100) {
        	lp.width = LayoutParams.WRAP_CONTENT;
        } else {
        	lp.width = AppUtils.dip2px(context, 16.f);
        }
        holder.downloadingCount.setLayoutParams(lp);
        holder.coverImage.setImageResource(R.drawable.dl_downloading_directory);
        
        // With a running record, its name, progress and speed are shown; without one, a status
        // line is shown and progress is reset to 0.
        IDownloadRecord runningItem = item.getDownloadRecord();
        if (runningItem != null) {
            // 获取标题
            String strTitle = new String();
            // Video name, followed by the episode name in parentheses when the two differ; for
            // example, "Show" and "Ep 3" give "Show(Ep 3)". With no video name, the episode name
            // alone is used.
            if (!CollectionUtils.isEmpty(runningItem.getVideoName())) {
                strTitle += runningItem.getVideoName();
                if (!CollectionUtils.isEmpty(runningItem.getEpisodeName()) && !strTitle.equals(runningItem.getEpisodeName())) {
                    strTitle += "(" + runningItem.getEpisodeName() + ")";
                }
            } else {
                strTitle = runningItem.getEpisodeName();
            }
            holder.downloadingSubtitle.setText(strTitle);
            
            // 设置进度
            long currFileSize = runningItem.getCurrFileSize();
            long totalFileSize = runningItem.getTotalFileSize();
            int uiProgress = 0;
            // Whole percent of bytes done; for example, 30 of 120 gives 25. A zero total shows 0
            // instead of dividing by zero. The multiply is done in long, so large sizes do not
            // overflow before the division.
            if (totalFileSize != 0) {
                uiProgress = (int) (currFileSize * 100 / totalFileSize);
            }
            holder.downloadingProgress.setProgress(uiProgress);
            holder.downloadingProgress.setMax(100);
            
            
            // 网速
            int downloadSpeed = runningItem.getDownloadSpeed();
            // The speed is labelled KB/s and switched to whole MB/s only above 1024. For example,
            // 2560 shows 2MB/s, while exactly 1024 still shows 1024KB/s.
            if(downloadSpeed > 1024){
                downloadSpeed = downloadSpeed / 1024;
                holder.downloadingSpeed.setText(Integer.toString(downloadSpeed)+"MB/s");
            } else {
                holder.downloadingSpeed.setText(Integer.toString(downloadSpeed)+"KB/s");
            }
            holder.downloadingSpeed.setVisibility(View.VISIBLE);
        } else {
            // 设置状态
            String status = context.getString(R.string.download_pause);
            // With no entries the row reads as paused. Otherwise the checks run in order: network
            // restriction first, then storage trouble, then the waiting text.
            if (item.getCount() > 0) {
            	if (DownloadHelper.isDownloadNotAllowed()) {
            		status = DownloadHelper.getNetErrorHint(false);
            	} else if (DownloadHelper.isStorageAbnormal(downloadManager.getCurrentStoragePath())) {
            		//磁盘异常
            		status = context.getString(R.string.download_disk_exception);
            	} else {
            		//等待状态
            		status = context.getString(R.string.download_temp_waitting);
            	}
            }
            holder.downloadingSubtitle.setText(status);
            holder.downloadingProgress.setProgress(0);
            holder.downloadingSpeed.setVisibility(View.GONE);
        }
    }
    
    /**
     * 是否需要通知改变
     * @param notifyEnabled true通知改变, false禁用通知改变
     */
	public void setNotifyEnabled(Boolean notifyEnabled) {
		this.notifyEnabled = notifyEnabled;
	}
	
	/**
	 * 设置进入离线缓存主页面，是否需要跳转到编辑页面
	 * @param need true需要跳转编辑页面，false不需要
	 */
	public void setNeedJumpToChoicePage(boolean need) {
		needJumpToChoicePage = need;
	}
	
	/**
	 * 获取选择Id缓存列表
	 * @return 列表数据
	 */
	public ArrayList<String> getSelectedIds() {
		return selectedIds;
	}
	
	/**
	 * 返回被选择视频个数
	 * @return 返回选择个数
	 */
	public int getSelectedCount() {
		// Starts from the downloading count when allSelected is set. It then adds the item count
		// of the first finished group that matches each selected mark. For example, 2 running plus
		// selected groups of 3 and 1 gives 6.
		int selectedId = isAllSelected() ? getDownloadingCount() : 0;
		if (selectedIds != null) {
			for (String groupMark : selectedIds) {
				for (DownloadDisplayItem item : items) {
					if (item.getDisplayType() != DisplayType.DISPLAYTYPE_DOWNLING) {
						if (item.getGroupMark().equals(groupMark)) {
							selectedId += item.getItemCount();
							break;
						}
					} else {
						continue;
					}
				}
			}
		}
		
		return selectedId;
	}
    
	/**
	 * 设置是否是编辑模式
	 * @param editMode true编辑模式, false显示模式
	 */
	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}
	
	/**
	 * 返回当前模式
	 * @return true编辑模式, false展示模式
	 */
	public boolean isEditMode() {
		return this.editMode;
	}
	
	/**
	 * 设置是否全选
	 * @param allSelected true为全选, false为非全选
	 */
	public void setAllSelected(boolean allSelected) {
		this.allSelected = allSelected;
	}
	
	/**
	 * 判断当前是否为全选
	 * @return true当前为全选状态, false非全选状态
	 */
    public boolean isAllSelected () {
        return allSelected;
    }
    
    /**
     * 清除选择
     */
    public void clearSelection() {
    	if (selectedIds != null) {
    		selectedIds.clear();
    	}
    	allSelected = false;
    }
    
    /**
     * 判断指定Id是否被选择
     * @param id 查询Id
     * @return true被选择, false没有被选择
     */
    private boolean isSelected(String id) {
		boolean selected = false;
		// An empty id is never reported as selected.
		if (TextUtils.isEmpty(id) || selectedIds ==null) {
			selected = false;
		} else {
			selected = selectedIds.contains(id);
		}
		
		return selected;
	}
    
    /**
     * 把可选的条目加入选择列表
     */
	public void selectAll() {
		// Only finished groups go into selectedIds; the downloading group is covered by setting
		// allSelected. Marks already present are kept once, because addSelectedId skips
		// duplicates.
		int cnt = items == null ? 0 : items.size();
		for (int i=0; i<cnt; ++i) {
			DownloadDisplayItem item = items.get(i);
			if (item != null && item.getDisplayType() !=DisplayType.DISPLAYTYPE_DOWNLING) {
				addSelectedId(item.getGroupMark());
			}
		}
		setAllSelected(true);
	}
	
	/**
	 * 把指定Id加入选择队列
	 * @param id 需添加item的Id
	 */
	void addSelectedId(String id) {
	    // Empty ids are ignored and duplicates skipped, so each mark appears at most once.
	    if (!TextUtils.isEmpty(id) && !selectedIds.contains(id)) {
	        selectedIds.add(id);
	    }
	}
	
	/**
	 * 把指定Id从选择队列中移除
	 * @param id 需要被移除items的Id
	 */
	void removeSelectedId(String id) {
		if (!TextUtils.isEmpty(id) && selectedIds != null && selectedIds.contains(id)) {
			selectedIds.remove(id);
		}
	}
	
    /**
     * 删除已选择的条目
     */
    public boolean deleteSelectedItems() {
        boolean deleteDownloading = false;
        // These locals hide the fields of the same names but refer to the same lists.
        List<DownloadDisplayItem> items = getItems();
        ArrayList<String> selectedIds = getSelectedIds();
        List<DownloadDisplayItem> deleteItems = new ArrayList<DownloadDisplayItem>();
        
        // 删除正在下载的条目
        if (isAllSelected() && getDownloadingCount() > 0) {
        	deleteDownloading = true;
        }
        
        // 删除下载完成的条目
        if (!CollectionUtils.isEmpty(items)) {
            String groupMark = null;
            for (int i = 0; i < items.size(); ++i) {
                DownloadDisplayItem item = items.get(i);
                if (item.getDisplayType() == DisplayType.DISPLAYTYPE_DOWNLING) {
                	continue;
                }
                groupMark = item.getGroupMark();
                // Because selectedIds holds each mark once, an item is added at most once for a
                // matching mark.
                if (!CollectionUtils.isEmpty(selectedIds) && !CollectionUtils.isEmpty(groupMark)) {
                	for (String sId : selectedIds) {
                		if (groupMark.equals(sId)) {
                			deleteItems.add(item);
                		}
                	}
                }
            }
        }
        if (deleteItems.size() > 0 || deleteDownloading) {
        	//展示对话框
        	if (!(((Activity) context).isFinishing())) {
                progressDialog = new LoadingDialog(context, null);
                progressDialog.show();
            }
        	// The model receives the finished groups and the downloading flag in one call, and
        	// edit mode ends right away.
        	downloadManager.deleteDisplayItems(deleteItems, deleteDownloading);
        	setEditMode(false);
        } else {
        	// Nothing was chosen: notifications are turned back on and a toast from
        	// select_operating_records is shown.
        	setNotifyEnabled(true);
        	ToastUtils.showToast(context.getResources().getString(R.string.select_operating_records), 0);
        }
        
        // The selection is cleared in both cases, after deleteItems has already been built from
        // it.
        clearSelection();
        
        // True only when the downloading group was part of this deletion.
        return deleteDownloading;
    }
    
    /**
     * 获取缓存视频总大小
     * @return 缓存总大小
     */
    public long getDownloadedSize() {
    	return downloadManager != null ? downloadManager.getTotalSize() : 0;
    }
    
    /**
     * 获取下载存储路径
     * @return
     * 		返回下载视频存储的路径
     */
    public String getDownloadPath() {
    	return downloadManager.getStorageRootPath();
    }
    
    @Override
	public void notifyDataSetChanged() {
    	// While disabled, the base reload is skipped too, so items keeps its old snapshot.
    	if (notifyEnabled) {
    		super.notifyDataSetChanged();
    		
	    	// If the downloading group has gone after the reload, allSelected is dropped so it no
	    	// longer adds to the selected count or to the next deletion.
	    	if (editMode && isAllSelected() && getDownloadingCount() <= 0) {
	    		setAllSelected(false);
	    	}
    	}
	}
    
	/**
	 * 当批量删除条目被移除时回调接口
	 */
	@Override
	public void onDownloadBatchedRemoved(List<Object> startedRecordList,
			List<Object> stopedRecordList) {
		// Runs before the base method so notifications are on again and the dialog is closed
		// before the listener receives codes 1 and 2 and the toast appears.
		setNotifyEnabled(true);
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		super.onDownloadBatchedRemoved(startedRecordList, stopedRecordList);
	}
	
}
