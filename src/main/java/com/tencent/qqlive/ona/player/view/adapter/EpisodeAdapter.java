/*
 * Feeds the player controller's episode list, which mixes cover rows and video rows. Data comes
 * either as a direct video list or from two cached models: a video model with its cover map, and a
 * cover model. Both load asynchronously and report through onLoadFinish. setItems stores the lists
 * and refreshIndexes recomputes the selected positions. Row layout depends on the selection: with
 * no cover selected, only the covers are listed (or the videos when there are no covers); with a
 * cover selected, the video sequence is inserted right after it.
 */
package com.tencent.qqlive.ona.player.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqlive.ona.channel2.DetailCoverListModel;
import com.tencent.qqlive.ona.channel2.DetailVideoListModel;
import com.tencent.qqlive.ona.manager.ModelCacheFactory;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.net.APN;
import com.tencent.qqlive.ona.offlinecache.callback.DownloadModel;
import com.tencent.qqlive.ona.player.EpisodeListInfo;
import com.tencent.qqlive.ona.player.PlayerInfo;
import com.tencent.qqlive.ona.protocol.jce.CoverDataList;
import com.tencent.qqlive.ona.protocol.jce.CoverItemData;
import com.tencent.qqlive.ona.protocol.jce.VideoItemData;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * This is to place items on the list view used to order a video episode list on
 * the player controller.
 *
 */
public class EpisodeAdapter extends BaseAdapter implements LoadFinishListener {

	private final Context context;
    /**
     * Receives each load's error code and flags after the lists have been updated.
     */
    private final ShowStateListener loadListener;

	private final PlayerInfo playerInfo;

	/**
	 * Replaced by empty lists in setItems when null, so both are non-null after the first setItems
	 * call.
	 */
	private List<VideoItemData> videoItems;
	private List<CoverItemData> coverItems;
	/**
	 * Models being listened to; null when not requested or when direct items were given.
	 * onLoadFinish matches callers against these by identity.
	 */
	private DetailVideoListModel videoListRequest;
	private DetailCoverListModel coverListRequest;
	/**
	 * The index of the selected video item.
	 */
	private int selectedVideoIndex;

	/**
	 * The index of the selected cover item.
	 */
	private int selectedCidIndex;

    /**
     * 用来存储比较多的数据。
     */
    private Map<Integer,CoverDataList> coverDataMap;

    /**
     * Selection keys; refreshIndexes derives positions from them, so the selection survives list
     * reloads.
     */
    private String selectedVid,selectedCid;
	/**
	 * 创建一个剧集列表的适配器
	 *
	 * @param context 当前activity的上下文
	 * @param playerInfo 播放信息
	 */
    public EpisodeAdapter(Context context, PlayerInfo playerInfo, ShowStateListener l) {

		// Up refs to context and player info
		this.context = context;
        this.playerInfo=playerInfo;
        this.loadListener=l;
	}

    public void updatePlayer(EpisodeListInfo info){
        // Direct items drop both models and the cover map, so later callbacks from earlier models
        // match neither field.
        if(!CommonUtils.isEmpty(info.getVideoItems())){
            coverDataMap = null;
            videoListRequest = null;
            coverListRequest = null;
            setItems(info.getVideoItems() , null);
        }else if(info.hasContent()){
            //请求更多的信息
            if(!TextUtils.isEmpty(info.getBadge())){
                videoListRequest = ModelCacheFactory.getVidModel(info.getTertiaryLabel(), info.getSubLabel(),
                        info.getTopLabel(), info.getTag(), info.getBadge());
                videoListRequest.addListener(this);
                // An empty cached list starts a refresh whose result arrives through onLoadFinish;
                // whatever is cached now is shown below.
                if(CommonUtils.isEmpty(videoListRequest.getFilteredVideoList())){
                    videoListRequest.refreshOrNotify();
                }
                // The cover map only comes from the video model.
                coverDataMap = videoListRequest.getCoverMap();
            }else{
                videoListRequest = null;
                coverDataMap = null;
            }
            // A non-empty desc requests the cover model the same way, loading it only when its
            // cached list is empty.
            if(!TextUtils.isEmpty(info.getDesc())){
                coverListRequest = ModelCacheFactory.getCidModel(info.getTertiaryLabel(), info.getSubLabel(),
                        info.getTopLabel(), info.getDesc());
                coverListRequest.addListener(this);
                if(CommonUtils.isEmpty(coverListRequest.getDataList())){
                    coverListRequest.reloadData();
                }
            }else{
                coverListRequest = null;
            }
            // Shows what each requested model holds right now. When neither is requested, setItems
            // is not called, so the old lists stay even though coverDataMap has been cleared.
            if(coverListRequest != null && videoListRequest != null){
                setItems(videoListRequest.getFilteredVideoList(), coverListRequest.getDataList());
            }else if(videoListRequest != null){
                setItems(videoListRequest.getFilteredVideoList(), null);
            }else if(coverListRequest != null){
                setItems(null, coverListRequest.getDataList());
            }
        }
    }

    /**
     * Stores the new keys and runs setItems again on the current lists, which recomputes the
     * indexes and notifies; with no data yet, both lists become empty.
     */
    public void setSelection(String vid , String cid){
        selectedVid = vid;
        selectedCid = cid;
        setItems(videoItems , coverItems);
    }

    private void setItems(List<VideoItemData> items , List<CoverItemData> coveritems){
        // So a single video never gets its own row.
        if(items == null || items.size()<=1){//如果items里面只有一个或者为空的时候
            videoItems = new ArrayList<VideoItemData>();
        }else{
            videoItems=items;
        }
        if(coveritems == null)
            coverItems = new ArrayList<CoverItemData>();
        else
            coverItems = coveritems;
        refreshIndexes();
    }

    public void refreshIndexes(){
        selectedVideoIndex = -1;
        //videoItems从头到尾，找出要选择的vid，同时在vid出现多次的情况下，取最靠后的一个
        for(int i = 0;i<videoItems.size() ; i++){
            if(videoItems.get(i).vid != null && videoItems.get(i).vid.equals(selectedVid)){
                selectedVideoIndex = i;
            }
        }
        // Scanning from the end and stopping at the first hit also gives the last matching cid. A
        // null selectedCid matches nothing, since equals(null) is false.
        selectedCidIndex = -1 ;
        //coverItems从尾到头，找出选择的cid
        for(int i = coverItems.size()-1 ; i>-1;i--){
            if(coverItems.get(i).cid.equals(selectedCid)){
                selectedCidIndex = i;
                break;
            }
        }
        notifyDataSetChanged();
    }

	/**
	 * Gets the selected cover item index
	 *
	 * @return selectedCidIndex the index
	 */
	public int getSelectedCidIndex() {
		return selectedCidIndex;
	}

	/**
	 * Gets the selected video item index
	 *
	 * @return selectedVideoIndex the index
	 */
	public int getSelectedVideoIndex() {
		return selectedVideoIndex;
	}

	@Override
	public int getCount() {
		int count = 0 ;
        if(coverDataMap != null){//如果coverDataLists不为空
            CoverDataList coverList = coverDataMap.get(0);
            if(coverList != null && coverList.coverList != null){
                count += coverList.coverList.size();
            }
            coverList = coverDataMap.get(1);
            if(coverList != null && coverList.coverList != null){
                count += coverList.coverList.size();
            }
        }
        //如果当前选中了cover项
        if(selectedCidIndex != -1){
            count += coverItems == null ? 0 : coverItems.size() ;
            count += videoItems != null ? videoItems.size() : 0;
        }else if(CommonUtils.isEmpty(coverItems)){//如果没有cover项
            count += videoItems != null ?videoItems.size() : 0 ;
        }else{
            count = coverItems != null ? coverItems.size() : 0;
        }

        return count;
	}

    /**
     * Length of the sequence getItemAt walks: leading map covers, videos and trailing map covers.
     */
    public int getVideoCount(){
        int count = 0 ;
        if(coverDataMap != null){//如果coverDataLists不为空
            CoverDataList coverList = coverDataMap.get(0);
            if(coverList != null && coverList.coverList != null){
                count += coverList.coverList.size();
            }
            coverList = coverDataMap.get(1);
            if(coverList != null && coverList.coverList != null){
                count += coverList.coverList.size();
            }
        }

        count += videoItems != null ?videoItems.size() : 0 ;

        return count;
    }

    /**
     * Map covers plus cover items; getView hides the video row's title view completely only when
     * this is zero.
     */
    private int getTotalItemCount(){
        int count = 0 ;
        if(coverDataMap != null){//如果coverDataLists不为空
            CoverDataList coverList = coverDataMap.get(0);
            if(coverList != null && coverList.coverList != null){
                count += coverList.coverList.size();
            }
            coverList = coverDataMap.get(1);
            if(coverList != null && coverList.coverList != null){
                count += coverList.coverList.size();
            }
        }

        count += coverItems != null ? coverItems.size() : 0;

        return count;
    }

    /**
     * Walks leading map covers, then videos, then trailing map covers, subtracting each passed
     * list's size from index; past the end it returns null.
     */
    public Object getItemAt(int index){
        if(coverDataMap != null){
            //判断是不是在最前面
            CoverDataList coverList = coverDataMap.get(0);
            if(coverList != null && coverList.coverList != null){
                if(index < coverList.coverList.size()){
                    return coverList.coverList.get(index);
                }else{
                    index = index - coverList.coverList.size();
                }
            }
        }

        if(videoItems != null){
            //判断前面部分在不在中间
            if(index < videoItems.size()){
                return videoItems.get(index);
            }else{
                index = index - videoItems.size();
            }
        }

        if(coverDataMap != null){
            //判断后面部分在不在最后面
            CoverDataList coverList = coverDataMap.get(1);
            if(coverList != null && coverList.coverList != null){
                if(index < coverList.coverList.size()){
                    return coverList.coverList.get(index);
                }
            }
        }
        return null;
    }

	@Override
	public Object getItem(int index) {

		Object item = null;
        // With no cover selected, rows are either the cover list or, when that is empty, the
        // getItemAt sequence.
        if(selectedCidIndex==-1){
            if(CommonUtils.isEmpty(coverItems)){
                item = getItemAt(index);
            }else{
                item = coverItems.get(index);
            }
        }else if(index <= selectedCidIndex){
            if(coverItems != null){
                item = coverItems.get(index);
            }
        }else if(videoItems != null && index > selectedCidIndex + getVideoCount()){
            int startIndex = index - getVideoCount();
            if(coverItems != null && startIndex >= 0 && startIndex < coverItems.size()){
                item = coverItems.get(startIndex);
            }
        }else{
            int getstart = index - (selectedCidIndex + 1);
            item = getItemAt(getstart);
        }
		return item;
	}

	@Override
	public long getItemId(int index) {
		return index;
	}


	@Override
	public View getView(final int index, View convertView, ViewGroup parent) {

		// Either reuse the existing view or build a new one
        final ViewHolder holder;
		// Reuses convertView when possible; new rows are inflated against the parent without being
		// attached to it.
		if (convertView == null) {

			// Create the view holder and capture references to child views
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.episode_horiz_item, parent, false);
			holder.container = (RelativeLayout) convertView
					.findViewById(R.id.content_layout);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.episode_name);
			holder.subtitleView = (TextView) convertView
					.findViewById(R.id.season_name);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.season_time);
			holder.divider = convertView.findViewById(R.id.trailor);
            holder.shadowView = convertView.findViewById(R.id.divider);

			// Add the view holder as the view tag
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

        // Only the first row gets 35dp of top padding and hides shadowView; every other row resets
        // both, which recycled views need.
        if(index == 0){
            convertView.setPadding(0, DisplayUtils.dpToPxRounded(context, 35), 0, 0);
            holder.shadowView.setVisibility(View.GONE);
        }else{
            convertView.setPadding(0, 0, 0, 0);
            holder.shadowView.setVisibility(View.VISIBLE);
        }
		// See if this is body item
		Object item = getItem(index);
        // The view held in divider is hidden on every bind.
        holder.divider.setVisibility(View.GONE);
        if(item != null){
		    if (item instanceof CoverItemData) {

			    CoverItemData coverItem = (CoverItemData) item;
                holder.timeView.setVisibility(View.GONE);
                // An empty date leaves the title INVISIBLE, so it keeps its space.
                if (TextUtils.isEmpty(coverItem.date))
                    holder.titleView.setVisibility(View.INVISIBLE);
                else {
                    holder.titleView.setText(coverItem.date);
                    holder.titleView.setVisibility(View.VISIBLE);
                }
                holder.subtitleView.setText(coverItem.poster.firstLine);
                holder.subtitleView.setVisibility(View.VISIBLE);
                // Cover rows are disabled whenever there is no network; unlike video rows,
                // download state is not checked.
                if (playerInfo.getApn() == APN.NO_NETWORK) {
                    holder.subtitleView.setEnabled(false);
                    convertView.setEnabled(false);
                } else {
                    holder.subtitleView.setEnabled(true);
                    convertView.setEnabled(true);
                }
                // A cover is drawn as selected only when no video row is selected.
                if(coverItem.cid.equals(selectedCid) && selectedVideoIndex == -1){//如果是选中的项
                    holder.subtitleView.setSelected(true);
                }else{
                    holder.subtitleView.setSelected(false);
                }
                // The container takes cover clicks and the time view's listener is cleared, since
                // a recycled view may still carry one from a video row.
                holder.container.setOnClickListener(new SelectClickListener(EpisodeAdapter.this , item , index));
				holder.timeView.setOnClickListener(null);

			}else if ( item instanceof VideoItemData) {  // Concrete item

				VideoItemData videoItem = (VideoItemData) item;
                // With no cover rows at all, the title collapses (GONE); otherwise it is INVISIBLE
                // and still takes its space.
                if(getTotalItemCount() == 0)
                    holder.titleView.setVisibility(View.GONE);
                else
                    holder.titleView.setVisibility(View.INVISIBLE);
                holder.subtitleView.setVisibility(View.GONE);
				holder.timeView.setText(videoItem.poster.firstLine);
				// With no network, a video is disabled unless its download task status is 2.
				if (playerInfo.getApn() == APN.NO_NETWORK && DownloadModel.getInstance().getTaskStatus(videoItem.vid)!=2) {
					holder.timeView.setEnabled(false);
					convertView.setEnabled(false);
				} else {
					holder.timeView.setEnabled(true);
					convertView.setEnabled(true);
				}
                if(videoItem.vid != null && videoItem.vid.equals(selectedVid)){
                    holder.timeView.setSelected(true);
                }else{
                    holder.timeView.setSelected(false);
                }
                holder.timeView.setVisibility(View.VISIBLE);
				// The reverse of the cover case: the container's listener is cleared and the time
				// view takes the click.
				holder.container.setOnClickListener(null);
				holder.timeView.setOnClickListener(new ActionClickListener(EpisodeAdapter.this , item , index));

			}
		}

		return convertView;
	}

    /**
     * Asks the cover model for its next page, whose result arrives through onLoadFinish; does
     * nothing without a cover model.
     */
    public void reloadCovers(){
        if(coverListRequest != null){
            coverListRequest.loadNextPage();
        }
    }

    public boolean hasMoreCovers(){
        return coverListRequest != null ? coverListRequest.hasMorePages() : false;
    }

    @Override
    public void onLoadFinish(DelayedLoadModel manager, int errCode, boolean isReload, boolean isBackData) {
        // Callers are told apart by identity. The reporting model's list is read again, and the
        // other side's current list is kept. A callback from neither model updates no list but is
        // still forwarded.
        if(manager == videoListRequest){
            setItems(videoListRequest.getFilteredVideoList() , coverItems);
        }else if(manager == coverListRequest){
            setItems(videoItems , coverListRequest.getDataList());
        }
        if(this.loadListener!=null) {
            this.loadListener.onStateChanged(errCode, isReload, isBackData);
        }
    }

    ItemActionListener selectionListener;

    public void setSelectionListener(ItemActionListener itemActionListener){
        selectionListener = itemActionListener;
    }

}
