/*
 * Groups download records into one list entry. The first record added sets the title, subtitle,
 * display name, group mark and display type, and each later record only adds its file size to the
 * running total. Callers set state and count separately from the records, while getItemCount
 * reports how many records were actually added.
 */
package com.tencent.qqlive.ona.offlinecache.downloadmanager;

import com.tencent.httpproxy.api.IDownloadRecord;
import com.tencent.qqlive.common.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class DownloadDisplayItem {
	public void setState(int state) {
		this.state = state;
	}
	public int getState() {
		return state;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public int getCount() {
		return count;
	}
	public enum DisplayType{
		DISPLAYTYPE_SINGLE,
		DISPLAYTYPE_COVER,
		DISPLAYTYPE_COLUM,
		DISPLAYTYPE_DOWNLING
	};
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getSubtitle() {
		return subtitle;
	}
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	public int getItemCount() {
		return items.size();
	}
	public long getTotalSize() {
		return totalSize;
	}
	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}
	
	public DisplayType getDisplayType() {
		return displayType;
	}
	public void setDisplayType(DisplayType displayType) {
		this.displayType = displayType;
	}
	
	public String getGroupMark() {
		return groupMark;
	}
	public void setGroupMark(String groupMark) {
		this.groupMark = groupMark;
	}
	
	
	
	public String getDisplayName() {
		return displayName;
	}
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	/**
	 * A null item is ignored. For the first record, the subtitle is set to its image URL and the
	 * display name to its local path.
	 */
	public void addItem(DownloadRecordInfo item) {
		if(item != null) {
			if(items.size() == 0) {
				setSubtitle(item.getImageUrl());
				if(CollectionUtils.isEmpty(item.getGroupKey())) {
					if(!CollectionUtils.isEmpty(item.getVideoName())) {
						// Without a group key, the episode name is appended unless it is empty or
						// equals the video name. For example, video "Show" with episode "Ep 3"
						// gives "Show(Ep 3)", episode "Show" gives just "Show", and an empty video
						// name falls back to the episode name.
						if(CollectionUtils.isEmpty(item.getEpisodeName()) || item.getEpisodeName().equals(item.getVideoName())) {
							setTitle(item.getVideoName());
						} else {
							setTitle(item.getVideoName() + "(" + item.getEpisodeName() + ")");
						}
					} else {
						setTitle(item.getEpisodeName());
					}
				} else {
					if(!CollectionUtils.isEmpty(item.getVideoName())) {
						setTitle(item.getVideoName());
					} else {
						setTitle(item.getEpisodeName());
					}
				}
				setDisplayName(item.getLocalPath());
				setTotalSize(item.getTotalFileSize());
				// Ungrouped records are marked by episode id and shown as single items. Grouped
				// records are marked by group key and shown as a cover entry when the cover id
				// equals that key, otherwise as a column entry.
				if(CollectionUtils.isEmpty(item.getGroupKey())) {
					setGroupMark(item.getEpisodeId());
					setDisplayType(DisplayType.DISPLAYTYPE_SINGLE);
				} else {
					setGroupMark(item.getGroupKey());
					if(!CollectionUtils.isEmpty(item.getCoverId()) && item.getCoverId().equals(item.getGroupKey())) {
						setDisplayType(DisplayType.DISPLAYTYPE_COVER);
					} else {
						setDisplayType(DisplayType.DISPLAYTYPE_COLUM);
					}
				}
				
			} else {
				// Later records never change the title or type, even if their group differs; only
				// the size accumulates, so sizes 100 then 250 give 350.
				setTotalSize(getTotalSize() + item.getTotalFileSize());
			}
			items.add(item);
		}
	}
	
	public void setDownloadRecord(IDownloadRecord downloadRecord) {
		this.downloadRecord = downloadRecord;
	}

	public IDownloadRecord getDownloadRecord() {
		return downloadRecord;
	}
	
	/**
	 * Returns the internal list itself, so a caller's changes affect getItemCount but not
	 * totalSize.
	 */
	public List<DownloadRecordInfo> getItems() {
		return items;
	}



	private String title = null;
	private String subtitle = null;
	private String displayName;
	private long totalSize = 0;
	private IDownloadRecord downloadRecord;
	private DisplayType displayType = null;
	private String groupMark = null;
	private int state = 0;
	private int count;
	
	

	private List<DownloadRecordInfo> items = new ArrayList<DownloadRecordInfo>();
}
