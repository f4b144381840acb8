/*
 * Lists channel categories from the shared pinned-channel model in a grid or list. The adapter
 * subscribes to the model and loads it if empty. On each successful load it rebuilds the displayed
 * channels and the set of selected channels. Rows show the icon and title, plus a corner mark for
 * channels the model reports as new, and that flag is cached per channel id.
 */
package com.tencent.qqlive.ona.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils.ScaleType;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.ona.channel2.PinnedChannelListModel;
import com.tencent.qqlive.ona.manager.ModelCacheFactory;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.protocol.jce.ChannelListItem;
import com.tencent.qqlive.ona.protocol.jce.IconTagText;
import com.tencent.qqlive.ona.protocol.jce.MarkLabel;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ChannelCategoryAdapter extends BaseAdapter implements LoadFinishListener{
	private Context  context = null;
	private ArrayList<ChannelListItem> channels = new ArrayList<ChannelListItem>();
	/**
	 * These are the channels used only by isSelected; they are never displayed.
	 */
	private ArrayList<ChannelListItem> selectedChannels = new ArrayList<ChannelListItem>();

	private PinnedChannelListModel channelManager = null;
	/**
	 * This caches isNewChannel per channel id. The shown code never clears it, so each channel's
	 * flag is computed once per adapter.
	 */
	private HashMap<String, Boolean> attentionCache = new HashMap<String, Boolean>();

	public ChannelCategoryAdapter(Context context) {
		super();
		this.context = context;
		channelManager = ModelCacheFactory.getPinnedInfoModel();
		channelManager.addListener(this);
		channelManager.loadIfEmpty();
	}

	@Override
	public int getCount() {
		return CommonUtils.isEmpty(channels)? 0 : channels.size();
	}
	
	public ChannelListItem getChannel(int position) {
		// This returns null only when the list is empty; a null item makes getView produce an
		// invisible placeholder.
		return CommonUtils.isEmpty(channels)? null : channels.get(position);
	}
	
	
	@Override
	public Object getItem(int position) {
		return getChannel(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		final ChannelListItem item = getChannel(position);
		
		// The placeholder fills the parent and carries no tag, so it is never reused as a real
		// row.
		if(item == null) {
			convertView = new View(context);
			convertView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			convertView.setVisibility(View.INVISIBLE);
		} else {
			CategoryViewHolder holder;
			// Views without a holder tag, including placeholders, are replaced by a freshly
			// inflated row.
			if(convertView ==null || convertView.getTag() == null)
			{
				convertView = LayoutInflater.from(context).inflate(R.layout.item_category_all, null);
				holder = new CategoryViewHolder();
				holder.imageView = (TXImageView) convertView.findViewById(R.id.imageview);
				holder.titleView = (TextView) convertView.findViewById(R.id.textview);
				holder.cornerView = (TXImageView) convertView.findViewById(R.id.new_corner);
				convertView.setTag(holder);
			}
			else 
			{
				holder = (CategoryViewHolder) convertView.getTag();
			}
			
			convertView.setVisibility(View.VISIBLE);

			holder.imageView.setImageUrl(item.iconUrl, ScaleType.CENTER_CROP, R.raw.default_bg_transparent, true);
			
			holder.titleView.setText(item.title);

			holder.titleView.setTag(item);
			
			Boolean isNew = attentionCache.get(item.id);
			if(isNew == null)
			{
				isNew = channelManager.isNewChannel(item.id);
				attentionCache.put(item.id, isNew);
			}
			// The corner mark is shown only for new channels whose "111" label has a non-empty
			// mark list, using the first mark's image URL. In every other case it stays invisible.
			if(isNew){
				holder.cornerView.setVisibility(View.INVISIBLE);
				IconTagText iconTagText = item.labels.get("111");
				if(iconTagText != null && !CommonUtils.isEmpty(iconTagText.markLabelList)){
					MarkLabel markLabel = iconTagText.markLabelList.get(0);
					if(markLabel != null && !TextUtils.isEmpty(markLabel.markImageUrl)){
						holder.cornerView.setImageUrl(markLabel.markImageUrl, 0);
						holder.cornerView.setVisibility(View.VISIBLE);
					}
				}
			}else{
				holder.cornerView.setVisibility(View.INVISIBLE);
			}
		
		}
		
		return convertView;
	}
	
	@Override
	public void onLoadFinish(DelayedLoadModel model, int errCode,boolean isLoadAll, boolean isLoadRefresh) {
		if(errCode ==0 ) {
			// When the model is unchanged and the user is a logged-in VIP, both lists take the
			// first group that splitChannelList returns for the extra items. Otherwise channels
			// are the extra items and the selected channels are the model's main items.
			if(!channelManager.isChanged() && LoginManager.getInstance().isLoggedIn() && LoginManager.getInstance().isVip()){
				ArrayList<ArrayList<ChannelListItem>> allItems = channelManager.splitChannelList(channelManager.getExtraItems() , null);
				channels.clear();
				channels.addAll(allItems.get(0));

				allItems = channelManager.splitChannelList(channelManager.getExtraItems() , null);
				selectedChannels.clear();
				selectedChannels.addAll(allItems.get(0));
				allItems.clear();
			}else{
				channels.clear();
				channels.addAll(channelManager.getExtraItems());

				selectedChannels.clear();
				selectedChannels.addAll(channelManager.getItems());
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * This does a linear scan by id; channel must be non-null.
	 */
	public boolean isSelected(String channel) {
		boolean result = false;
		for(ChannelListItem item : selectedChannels){
			if(channel.equals(item.id)){
				result = true;
				break;
			}
		}
		return result;
	}

}
