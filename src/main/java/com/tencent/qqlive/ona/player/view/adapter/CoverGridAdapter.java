/*
 * Feeds a six-column grid of episode cells to the player controller. Items come either from a
 * video list passed in directly or from a cached video list model. That model loads asynchronously
 * and calls back through onLoadFinish, and its cover map adds cover entries before (key 0) and
 * after (key 1) the videos. getCount and getItem treat these three lists as one flat sequence, and
 * refreshSelection maps the selected vid to a position in it. getView binds each cell and works
 * out its padding and divider style from its row and column.
 */
package com.tencent.qqlive.ona.player.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.tencent.qqlive.ona.view.MarkLabelView;
import com.tencent.tvoem.R;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This is to place items on the grid view used to cover a video episode list on
 * the player controller.
 */
public class CoverGridAdapter extends BaseAdapter implements LoadFinishListener {

    private final Context context;
    private final PlayerInfo playerInfo;

    /**
     * Cover lists under key 0 (shown before the videos) and key 1 (shown after them); null when
     * the adapter was given a direct video list.
     */
    private Map<Integer,CoverDataList> coverDataMap;
    private String selectedVid;
    /**
     * Flat position of the video whose vid equals selectedVid, or -1 when no vid is set or none
     * matches.
     */
    private int selectedIndex;
    /**
     * Null until data first arrives; getCount and getItem treat null as no videos.
     */
    private List<VideoItemData> videoItems;
    /**
     * Model this adapter listens to; null when videos were passed in directly, which makes
     * onLoadFinish drop its callbacks.
     */
    private DetailVideoListModel dataManager;

    /**
     * Creates an instance of the adapter. This does not initialize the data
     * items for the controller grid; this must be done by the caller via the
     * <code>updatePlayer</code> method.
     *
     * @param context the context
     * @param playerInfo the player info
     */
    public CoverGridAdapter(Context context, PlayerInfo playerInfo) {

        // Up refs to context and player info
        this.context = context;
        this.playerInfo = playerInfo;

        // Clear the selection (by vid)
        selectedVid = "";
    }

    /**
     * Rebuilds all the items managed by the adapter. This will cause the data
     * corresponding grid list view to be refreshed.
     *
     * @param videoList 视频列表
     */
    public void updatePlayer(EpisodeListInfo videoList) {
        // A direct video list takes priority: the model and its cover map are dropped, so only
        // these items show. When the info has neither items nor content, nothing changes.
        if (!CommonUtils.isEmpty(videoList.getVideoItems())) {
            coverDataMap = null;
            dataManager = null;
            setVideoItems(videoList.getVideoItems());
        } else if (videoList.hasContent()) {
            // Without direct items, the labels select a shared cached model, and this adapter
            // registers for its load results.
            dataManager = ModelCacheFactory.getVidModel(videoList.getTertiaryLabel(), videoList.getSubLabel(),
                    videoList.getTopLabel(), videoList.getTag(),videoList.getBadge());
            dataManager.addListener(this);
            coverDataMap = dataManager.getCoverMap();
            // An empty filtered list starts a refresh whose result arrives in onLoadFinish;
            // otherwise the cached list is shown at once.
            if(CommonUtils.isEmpty(dataManager.getFilteredVideoList())){
                dataManager.refreshOrNotify();
            }else{
                setVideoItems(dataManager.getFilteredVideoList());
            }
        }
    }

    /**
     * Sets the data items used by the adapter.
     *
     * @param videoItems the video items
     */
    private void setVideoItems(List<VideoItemData> videoItems) {

        // Update the video items and trigger the selection to be found
        this.videoItems = videoItems;
        // The selection is stored as a position, so it must be recomputed whenever the item list
        // changes.
        refreshSelection();
    }

    public void setSelectedVid(String vid){
        // A null or empty vid clears the selection.
        selectedVid = vid;
        refreshSelection();
    }

    /**
     * Tries to update the grid selection based on the selected vid.
     */
    private void refreshSelection() {

        // Rest the selection to be invalid
        selectedIndex = -1;
        // Figure out how many items should be in the grid

        if(!TextUtils.isEmpty(selectedVid)){
            // Scans the whole flat sequence, so cover entries count toward the index, but only
            // VideoItemData entries are compared; the first match wins. Example: with two leading
            // covers and the vid at videoItems[3], selectedIndex is 5.
            int itemCount = getCount();
            // Scan and look for the matching vid
            for (int index = 0; index < itemCount; index++) {
                Object item = getItem(index);
                if (item != null && item instanceof VideoItemData) {
                    VideoItemData videoItem = (VideoItemData) item;
                    if (!selectedVid.equals(videoItem.vid))
                        continue;
                    selectedIndex = index;
                    break;
                }
            }
            // Trigger an adapter refresh
            notifyDataSetChanged();
            // Both paths notify, so the grid rebinds and redraws its selection state.
            return;
        }
        // Clear the selection
        notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public int getCount() {
        // Total is leading covers plus videos plus trailing covers; a null map or a null cover
        // list adds nothing.
        int count = 0;
        if(coverDataMap != null){
            CoverDataList coverList = coverDataMap.get(0);
            if(coverList != null && coverList.coverList != null){
                count += coverList.coverList.size();
            }
            coverList = coverDataMap.get(1);
            if(coverList != null && coverList.coverList != null){
                count += coverList.coverList.size();
            }
        }

        if (videoItems != null) {
            count += videoItems.size();
        }
        return count;
    }

    @Override
    public Object getItem(int index) {

        // Walks the three lists in order and subtracts each list's size from index as it passes
        // it. Example: 2 leading covers, 10 videos, 3 trailing covers: index 1 gives leading[1];
        // index 5 becomes 3 and gives videoItems[3]; index 13 becomes 11, then 1, and gives
        // trailing[1]. Any index past the end gives null.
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
    public long getItemId(int i) {
        // The position doubles as the id.
        return i;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup viewGroup) {
        final CoverGridViewHolder holder;
        // Reuses convertView when possible; the holder stored as its tag avoids repeating the
        // findViewById lookups.
        if (convertView == null) {
            holder = new CoverGridViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.controller_grid_menu_item, null);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.grid_item_layout);
            holder.titleView = (TextView) convertView.findViewById(R.id.text);
            holder.rightDivider = convertView.findViewById(R.id.right_devider);
            holder.bottomDivider = convertView.findViewById(R.id.bottom_devider);
            holder.markLabelView = (MarkLabelView) convertView.findViewById(R.id.item_markbel);
            convertView.setTag(holder);
        } else
            holder = (CoverGridViewHolder) convertView.getTag();

        // Selection, enabled state and label visibility are set in both branches, because a
        // recycled cell keeps whatever its previous item left.
        Object item = getItem(index);
        if (item != null) {
            if (item instanceof CoverItemData) {
                CoverItemData coverItem = (CoverItemData) item;
                holder.titleView.setText(coverItem.poster.firstLine);
                holder.titleView.setTag(index);
                if (index == selectedIndex) {
                    holder.layout.setSelected(true);
                    holder.titleView.setSelected(true);
                } else {
                    holder.layout.setSelected(false);
                    holder.titleView.setSelected(false);
                }
                // Cover cells are always enabled, whatever the network state.
                holder.titleView.setEnabled(true);
                convertView.setEnabled(true);
                if(coverItem.poster!=null&&!CommonUtils.isEmpty(coverItem.poster.markLabelList)){
                    holder.markLabelView.setVisibility(View.VISIBLE);
                    holder.markLabelView.bindLabels(coverItem.poster.markLabelList);
                }else{
                    holder.markLabelView.setVisibility(View.GONE);
                }
            } else {
                VideoItemData videoItem = (VideoItemData) item;
                // A title made only of digits goes through extractDigits, which returns its first
                // run of digits.
                if (TextUtils.isDigitsOnly(videoItem.poster.firstLine))
                    holder.titleView.setText(extractDigits(videoItem.poster.firstLine));
                else
                    holder.titleView.setText(videoItem.poster.firstLine);
                holder.titleView.setTag(index);
                if (index == selectedIndex) {
                    holder.layout.setSelected(true);
                    holder.titleView.setSelected(true);
                } else {
                    holder.layout.setSelected(false);
                    holder.titleView.setSelected(false);
                }
                // With no network, a video is disabled unless its download task status is 2.
                if (playerInfo.getApn() == APN.NO_NETWORK && DownloadModel.getInstance().getTaskStatus(videoItem.vid)!=2) {
                    holder.titleView.setEnabled(false);
                    convertView.setEnabled(false);
                } else {
                    holder.titleView.setEnabled(true);
                    convertView.setEnabled(true);
                }
                if(videoItem.poster!=null&&!CommonUtils.isEmpty(videoItem.poster.markLabelList)){
                    holder.markLabelView.setVisibility(View.VISIBLE);
                    holder.markLabelView.bindLabels(videoItem.poster.markLabelList);
                }else{
                    holder.markLabelView.setVisibility(View.GONE);
                }
            }
        }

        // Pad the first and last rows, then update the dividers
        applyPadding(index, convertView);
        updateDividers(holder, index);
        updateDividerBackgrounds(holder, index);
        return convertView;
    }

    /**
     * Adds 35dp above every cell in the first row and below every cell in the last row, with six
     * cells per row. The last row is a trailing partial row, or the final full row when getCount()
     * is a multiple of 6. Example: with 14 items, cells 12 and 13 get bottom padding (row 3 > 14/6
     * = 2) but cell 11 does not; with 12 items, cells 6 to 11 get it (row 2 == 12/6).
     */
    private void applyPadding(int index, View view) {
        view.setPadding(0, index < 6 ? DisplayUtils.dpToPxRounded(context, 35) : 0,
                0,
                index / 6 + 1 > getCount() / 6 ? DisplayUtils.dpToPxRounded(context, 35) : index / 6 + 1 == getCount() / 6 && getCount() % 6 == 0 ? DisplayUtils.dpToPxRounded(context, 35) : 0);
    }

    /**
     * Returns the first run of digits in source, or null when there is none.
     */
    private String extractDigits(String source) {
        Pattern p = Pattern.compile("\\d+");
        Matcher m = p.matcher(source);
        if (m.find())
            return m.group(0);
        return null;
    }

    @Override
    public void onLoadFinish(DelayedLoadModel dataManager, int rspNetAps, boolean isRefresh, boolean isSuccess) {
        // The callback's arguments are ignored and the current model's filtered list is read
        // again. A null model means the adapter switched to direct items, so the result is
        // dropped.
        if (this.dataManager == null) {
            return;
        }
        setVideoItems(this.dataManager.getFilteredVideoList());
    }

    private void updateDividers(CoverGridViewHolder holder, int index){

        // The right divider is hidden in the sixth column, for example at indexes 5, 11 and 17.
        if((index+1)%6 ==0){
            holder.rightDivider.setVisibility(View.INVISIBLE);
        }else{
            holder.rightDivider.setVisibility(View.VISIBLE);
        }

        // The bottom divider is hidden on the last row, using the same rule as applyPadding.
        if(index/6 + 1 > getCount()/6){
            holder.bottomDivider.setVisibility(View.INVISIBLE);
        }else if(index/6 + 1 == getCount()/6 && getCount()%6==0){
            holder.bottomDivider.setVisibility(View.INVISIBLE);
        }else{
            holder.bottomDivider.setVisibility(View.VISIBLE);
        }

    }

    private void updateDividerBackgrounds(CoverGridViewHolder holder, int index){
        // The default drawables are set again first, because recycled cells keep the previous
        // cell's drawables.
        holder.bottomDivider.setBackgroundResource(R.drawable.fullplayer_drama_line);
        holder.rightDivider.setBackgroundResource(R.drawable.fullplayer_drama_line);

        if( (index + 1) % 6 ==0 ){
            holder.bottomDivider.setBackgroundResource(R.drawable.fullplayer_drama_line_right);
        }

        if( index < 6 ){
            holder.rightDivider.setBackgroundResource(R.drawable.fullplayer_drama_line_top);
        }

        // This last-row check runs after the first-row check, so in a one-row grid the right
        // divider ends up with the bottom drawable. Example: with 4 items, index 2 first gets the
        // top drawable, then the bottom one, because 1 > 4/6 = 0.
        if( index / 6 + 1 > getCount() / 6 ){
            holder.rightDivider.setBackgroundResource(R.drawable.fullplayer_drama_line_bottom);
        }else if( index / 6 + 1 == getCount() / 6 && getCount() % 6 == 0 ){
            holder.rightDivider.setBackgroundResource(R.drawable.fullplayer_drama_line_bottom);
        }

        if(index % 6 == 0){
            holder.bottomDivider.setBackgroundResource(R.drawable.fullplayer_drama_line_left);
        }

    }

}
