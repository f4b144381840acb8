/*
 * One view class shows either a single fan-ranking row built from an ActorRankItem
 * (VIEW_TYPE_FANS) or a star ranking (VIEW_TYPE_STARS). A star ranking is either one featured
 * actor with a send-gift button or a horizontal list backed by ActorRankAdapter. setViewType must
 * run before SetData, because it inflates the layout and creates the holder or adapter that the
 * fill methods write to. If no layout has been built yet, SetData picks the type from the class of
 * the data. Taps on a gift button or a list item send the actor's action to the listener.
 */
package com.tencent.qqlive.ona.onaview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils.ScaleType;
import com.tencent.qqlive.ona.live.adapter.ActorRankAdapter;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.ActorRankItem;
import com.tencent.qqlive.ona.protocol.jce.ONAActorRank;
import com.tencent.qqlive.ona.protocol.jce.UIStyle;
import com.tencent.qqlive.ona.utils.AKeyValue;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.view.LiveRankHeadView;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.qqlive.views.hlistview.widget.AdapterView;
import com.tencent.qqlive.views.hlistview.widget.HListView;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.Map;

public class ONAActorRankView extends LinearLayout implements IONAView {
	
	/**
	 * Resolved once, when the class loads.
	 */
	private final static int PX_15 = DisplayUtils.getStyledDimensionPixelSize(new int[] {
        R.attr.spacedp_15
    }, 30);
	public static final int VIEW_TYPE_FANS = 0;
	public static final int VIEW_TYPE_STARS = 1;
	/**
	 * initView creates this holder in fans mode, mSingleActorHolder in single-star mode and
	 * actorRankDeatilAdapter in list mode; SetData treats all three being null as "no layout yet".
	 */
	private ViewHolder holder;
	private Context mContext;
    private View root;
    ActionClickListener mActionListener;
    ActorRankAdapter actorRankDeatilAdapter;
	private int viewType;
	/**
	 * Read only when viewType is VIEW_TYPE_STARS.
	 */
	private boolean isSingleActor = false;

	public class ViewHolder {
		LiveRankHeadView mRank_face_img;
		TextView mRank_number;
		TextView mRank_name;
		TextView mRank_gift_count;
		TXImageView mRank_gift_image;
	}

	public class SingleActorHolder {
		LiveRankHeadView actorView;
		TextView actorName, giftCount;
		LinearLayout sentGift;
	}

	private SingleActorHolder mSingleActorHolder;
	/**
	 * Last item shown: the fans data, or the first item of an ONAActorRank in single mode. SetData
	 * compares against it by identity, and the gift button reads its actor info.
	 */
	ActorRankItem mRankItem;

    public ONAActorRankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public ONAActorRankView(Context context) {
        super(context);
        this.mContext = context;
    }

	/**
	 * Builds the layout for the current viewType and isSingleActor pair; a viewType matching
	 * neither constant inflates nothing.
	 */
	private void initView() {
		setOrientation(LinearLayout.VERTICAL);

		if (viewType == VIEW_TYPE_FANS) {
			root = LayoutInflater.from(mContext).inflate(R.layout.ona_layout_actor_rank_item_detail_view, this);
			holder = new ViewHolder();
			holder.mRank_number = (TextView)root.findViewById(R.id.rank_number);
			holder.mRank_name = (TextView)root.findViewById(R.id.rank_name);
			holder.mRank_gift_count = (TextView)root.findViewById(R.id.rank_gift_count);
			holder.mRank_face_img = (LiveRankHeadView)root.findViewById(R.id.rank_face_img);
			holder.mRank_gift_image =  (TXImageView)root.findViewById(R.id.rank_gift_image);
			holder.mRank_face_img.setUseInvisible(false);
			root.setTag(holder);
		} else if (VIEW_TYPE_STARS == viewType) {
			if (isSingleActor) {
				root = LayoutInflater.from(mContext).inflate(R.layout.ona_layout_actor_single_rank_view, this);
				mSingleActorHolder = new SingleActorHolder();
				mSingleActorHolder.actorView = (LiveRankHeadView)root.findViewById(R.id.rank_single_actor_img);
				mSingleActorHolder.actorName = (TextView)root.findViewById(R.id.rank_single_actor_name);
				mSingleActorHolder.giftCount = (TextView)root.findViewById(R.id.rank_single_actor_gift_count);
				mSingleActorHolder.sentGift = (LinearLayout)root.findViewById(R.id.send_gift);
				root.setTag(mSingleActorHolder);

				// The item is read at click time, so the button acts on whatever item the latest
				// SetData stored.
				mSingleActorHolder.sentGift.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						mActionListener.onActionClick(mRankItem.actorinfo.action, arg0, mRankItem.actorinfo);
					}
				});

			} else {

				HListView view = (HListView) LayoutInflater.from(mContext)
						.inflate(R.layout.ona_layout_actor_rank_view, this).findViewById(R.id.rank_star_listview);

				actorRankDeatilAdapter = new ActorRankAdapter(mContext);
				view.setAdapter(actorRankDeatilAdapter);
				view.setOnItemClickListener(new com.tencent.qqlive.views.hlistview.widget.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// The item is looked up by position in the adapter; the tap is dropped
						// when the item, its actor info or the listener is missing.
						ActorRankItem info = (ActorRankItem) actorRankDeatilAdapter.getItem(position);
						if (info != null && info.actorinfo != null && mActionListener != null) {
							mActionListener.onActionClick(info.actorinfo.action, view, info.actorinfo);
						}
					}
				});
			}
		}
	}

    @Override
    public void setOnActionListener(ActionClickListener listener) {
        mActionListener = listener;
    }

    @Override
    public ArrayList<Action> getActionList() {
        return null;
    }

	@Override
	public void setThemeStyle(UIStyle uiStyle) {
	}

    @Override
    public void SetData(Object object) {
        // Only an ActorRankItem already shown is skipped; an ONAActorRank never equals mRankItem,
        // so it is applied again on every call.
        if (null == object || object == mRankItem){
            return;
        }
		// a view no one typed (a feed's row) takes the layout its data needs
		if (holder == null && mSingleActorHolder == null && actorRankDeatilAdapter == null) {
			// Automatic typing never chooses single-actor mode: an ActorRankItem gets the fans
			// row, anything else the star list.
			setViewType(object instanceof ActorRankItem ? VIEW_TYPE_FANS : VIEW_TYPE_STARS, false);
		}

		if (object instanceof ActorRankItem) {
			mRankItem = (ActorRankItem) object;
			fillDataToFansView((ActorRankItem) object);
		} else if (object instanceof ONAActorRank) {
			if (isSingleActor) {
				// Single mode shows only the first entry, so itemList must hold at least one item.
				mRankItem = ((ONAActorRank)object).itemList.get(0);
				fillDataToSingleActor(mRankItem);
			} else {
				// List mode hands the whole list to the adapter.
				actorRankDeatilAdapter.setItems(((ONAActorRank)object).itemList);
			}
		}

    }

	private void fillDataToSingleActor(ActorRankItem item) {
		mSingleActorHolder.actorView.loadAvatar(item);
		mSingleActorHolder.actorName.setText(item.actorinfo.actorName);
		// A gift count of 0 shows as "0"; any other count goes through
		// ActorRankAdapter.formatCount, followed by a fixed suffix.
		mSingleActorHolder.giftCount.setText((item.giftNumber == 0 ? "0" : ActorRankAdapter.formatCount(item.giftNumber)) + "份礼物");
	}

	private void fillDataToFansView(ActorRankItem rankitem) {
        if (null == rankitem) {
            return;
        }
	      
		// actorFlag 1 gets white rank text and a highlight background; any other value sets the
		// dimmer colour and clears the background, so a view that earlier showed a flagged entry
		// loses the highlight.
		if (rankitem.actorFlag == 1) {

			ColorStateList colr = mContext.getResources().getColorStateList(R.color.white);
			if(colr != null) {
				holder.mRank_number.setTextColor(colr);
			}
			//我的排名，顺带换个背景
			root.setBackgroundResource(R.drawable.live_rank_me);
		} else {

			ColorStateList colr = mContext.getResources().getColorStateList(R.color.white_20);
			holder.mRank_number.setTextColor(colr);
			root.setBackgroundResource(0);
		}
		
		 int rank = rankitem.rankIndex;
	     // The rank label appears only for a positive index; for 3, the digits "3" are wrapped in
	     // fixed text on both sides.
	     if(rank > 0) {
			 holder.mRank_number.setVisibility(View.VISIBLE);
			 holder.mRank_number.setText("\u7b2c" + String.valueOf(rank) + "\u540d");
	    }
	    
	    // Name and avatar are set only when actor info exists; a flagged entry shows a fixed label
	    // instead of the actor name.
	    if(rankitem.actorinfo != null) {
	    	if (rankitem.actorFlag == 1) {
	    		holder.mRank_name.setVisibility(View.VISIBLE);
	    		holder.mRank_name.setText("我");
	    	} else {
		    	String name = rankitem.actorinfo.actorName;
				if(!TextUtils.isEmpty(name)) {
					holder.mRank_name.setVisibility(View.VISIBLE); 
					holder.mRank_name.setText(name);
				}
	    	}
			holder.mRank_face_img.setVisibility(View.VISIBLE);

			holder.mRank_face_img.SetData(rankitem);
		}
	    
	    long  giftCount = rankitem.giftNumber;
		// The count is shown only when it is positive.
		if(giftCount > 0) {
			holder.mRank_gift_count.setVisibility(View.VISIBLE);
	    	holder.mRank_gift_count.setText(String.valueOf(giftCount));
	    }

		holder.mRank_gift_image.setVisibility(View.VISIBLE);
		holder.mRank_gift_image.setImageUrl(rankitem.giftImageUrl,ScaleType.CENTER_CROP,R.drawable.icon_gift_normal);

	}
	
    /**
     * Stores the mode, then inflates its layout; call it before SetData unless the automatic
     * choice in SetData is wanted.
     */
    public void setViewType(int type, boolean isSingle) {
		isSingleActor = isSingle;
		this.viewType = type;
		initView();
	}

	@Override
	public ArrayList<AKeyValue> getPosterExposureReport() {
		return null;
	}

	@Override
	public void setConfig(Map<String, String> configMap) {	}

	@Override
	public boolean launchVideoPlayer(int posterIndex, int playerWidth, int playerHeight) {
		return false;
	}

	@Override
	public int getPlayerViewExposureArea(int top, int bottom, int screenHeight) {
		return 0;
	}

	@Override
	public int getPlayerViewDimension(int playerWidth) {
		return 0;
	}
}
