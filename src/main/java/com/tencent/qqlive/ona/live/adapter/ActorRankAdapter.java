/*
 * Supplies actor ranking entries to a list view, one row per item with avatar, name and gift
 * count. setItems replaces the list and notifies observers. getView reuses convertView and a
 * holder stored in the row tag. formatCount shortens large gift counts to two decimals in 万 or 亿
 * units.
 */
package com.tencent.qqlive.ona.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqlive.ona.protocol.jce.ActorRankItem;
import com.tencent.qqlive.ona.view.LiveRankHeadView;
import com.tencent.tvoem.R;

import java.util.ArrayList;

public class ActorRankAdapter extends BaseAdapter {

	private Context context;
	public ArrayList<ActorRankItem> items;
	private RankItemViewHolder holder;
	
	public ActorRankAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// A null list or a position past the end yields null, and getView then leaves that row's
		// views unchanged.
		return items == null || position >= items.size() ? null : items.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null){
			view = LayoutInflater.from(context).inflate(R.layout.ona_layout_actor_rank_item_view, parent, false);
		}
		
		// A recycled row carries its holder in the tag; a new row has none, so a holder is created
		// and its views are looked up once.
		holder = (RankItemViewHolder)view.getTag();
		if (holder == null){
			holder = new RankItemViewHolder(this);
			holder.faceView = (LiveRankHeadView) view.findViewById(R.id.rank_actor_face_img);
            holder.nameView = (TextView) view.findViewById(R.id.rank_actor_name);
            holder.giftCountView = (TextView) view.findViewById(R.id.rank_actor_gift_count);
            holder.sendGiftLayout = (RelativeLayout) view.findViewById(R.id.actors_send_gift);
		}
		view.setTag(holder);
		ActorRankItem item = (ActorRankItem) getItem(position);
        if (item != null) {
        	holder.nameView.setText(item.actorinfo.actorName);
        	// formatCount returns null for 0, so zero is written here directly.
        	holder.giftCountView.setText(item.giftNumber == 0 ? "0" : formatCount(item.giftNumber));
            holder.faceView.SetData(item);
        }
        
		return view;
        
	}
	public void setItems(ArrayList<ActorRankItem> items) {
		this.items = items;
		super.notifyDataSetChanged();
	}
	
	public int getExtraCount() {
		return 0;
	}
	
	/**
	 * Example: 123456 gives wan 12, end 5 and mod 34; because end is above 4, mod is rounded up to
	 * 35, which prints "12.35万".
	 */
	public static String formatCount(long count){
		if(count == 0){
			return null;
		}else{
			StringBuffer buff = new StringBuffer();
			long wan = count/10000;
			if (wan>0) { // count >= 10000
				long yi = wan/10000;
				if(yi>0){// count >= 100000000
					// This branch takes its digits from wan: 123456789 gives yi 1, mod 23 and end
					// 4, so no rounding happens and it prints "1.23亿".
					long end = wan%100/10;//保留到小数点后2位，即每万份中的百份
					long mod = wan%10000/100;
					if(end>4){
						mod ++;
						if(mod>99){
							mod = 0;
							yi++;
						}
					}
					// The zero padding keeps a hundredths value of 5 as ".05" rather than ".5".
					buff.append(yi).append(".").append(mod<10?"0":"").append(mod).append("亿");
				}else if(wan>0){// 10000 <= count < 100000000
					long end = count%100/10;//保留到小数点后2位，即每万份中的百份
					long mod = count%10000/100;
					if(end>4){
						mod ++;
						// A round-up past 99 carries into the whole part: 99995 gives wan 9 and
						// mod 99, which becomes 100, so it prints "10.00万".
						if(mod>99){
							mod = 0;
							wan++;
						}
					}
					buff.append(wan).append(".").append(mod<10?"0":"").append(mod).append("万");
				}
			} else {
				// Counts below 10000 print in full whether or not end is zero: 1234 gives "1234"
				// and 999 gives "999".
				long mod = (int)count%10000;
				long end = mod/1000;
				String tmp = String.valueOf(mod);
				mod = mod%1000;
				if(end>0){
					buff.append(tmp);
				}else
					buff.append(mod);
			}
			return buff.toString();
		}
	}
	
}
