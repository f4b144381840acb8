package com.tencent.qqlive.ona.onaview;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.qqlive.ona.base.ActivityStack;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.protocol.jce.Poster;
import com.tencent.qqlive.ona.view.MarkLabelView;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.qqlive.ona.view.TXImageView.TXImageShape;
import com.tencent.qqlive.views.AutoGravityTextView;
import com.tencent.tvoem.R;

/**
 * Adapter over the outer view's mPosterList. It also reads the outer view's uiType, cover size,
 * photo list and click listener.
 */
public class ONAPosterListView$PosterListAdapter extends BaseAdapter {

   final ONAPosterListView posterListView;
   private static final int DEFAULT_LINE_NUM = 2;


   public ONAPosterListView$PosterListAdapter(ONAPosterListView view) {
	super();
	this.posterListView = view;
}

   @Override
   public int getCount() {
      int count;
      if(CollectionUtils.isEmpty(this.posterListView.mPosterList)) {
         count = 0;
      } else {
         count = this.posterListView.mPosterList.size();
      }
      return count;
   }

   @Override
   public Poster getItem(int position) {
      Poster item;
      // An index out of range gives null. getView then leaves the view's previous content in
      // place.
      if(!CollectionUtils.isEmpty(this.posterListView.mPosterList) && position >= 0 && position < this.posterListView.mPosterList.size()) {
         item = this.posterListView.mPosterList.get(position);
      } else {
         item = null;
      }
      return item;
   }

   @Override
   public long getItemId(int position) {
	   return (long) position;
   }

   @Override
   public View getView(final int position, View convertView, ViewGroup parent) {
      final ONAPosterListView$ViewHolder holder;
      final Poster item;
      // Shape, cover size and text setup happen only at inflation, so recycled views keep the
      // values they were created with.
      if(convertView != null) {
         holder = ((ONAPosterListView$ViewHolder)convertView.getTag());
      } else {
         holder = new ONAPosterListView$ViewHolder();
         convertView = LayoutInflater.from(this.posterListView.context).inflate(R.layout.ona_item_poster_view_simple, parent, false);
         holder.videoIcon = ((TXImageView)convertView.findViewById(R.id.item_videoicon));
         holder.videoMarkbel = ((MarkLabelView)convertView.findViewById(R.id.item_markbel));
         if(this.posterListView.currentUIType == 2) {
            holder.videoIcon.setShape(TXImageShape.Circle);
         } else {
            holder.videoIcon.setShape(TXImageShape.Default);
         }
         RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)holder.videoIcon.getLayoutParams();
         // A null point, set when the list is empty, keeps the layout's default cover size.
         if(this.posterListView.mLayoytPoint != null) {
            if(layoutParams != null) {
               layoutParams.width = this.posterListView.mLayoytPoint.x;
               layoutParams.height = this.posterListView.mLayoytPoint.y;
            }

            holder.videoMarkbel.setLabelSize(this.posterListView.mLayoytPoint.x, this.posterListView.mLayoytPoint.y);
         }

         holder.mItemTitle = ((AutoGravityTextView)convertView.findViewById(R.id.item_title));
         // 17 is Gravity.CENTER. Text size unit 1 is sp.
         holder.mItemTitle.setBaseGravity(17);
         holder.mSubTitle = ((TextView)convertView.findViewById(R.id.item_subtitle));
         holder.mItemTitle.setTextSize(1, 13f);
         holder.mSubTitle.setTextSize(1, 13f);
         holder.mItemTitle.setGravity(17);
         holder.mSubTitle.setGravity(17);
         convertView.setTag(holder);
      }

      item = this.getItem(position);
      if(item != null) {
         // uiType 3 uses a round placeholder; all other types use the default placeholder.
         if(this.posterListView.structHolder.uiType == 3) {
            holder.videoIcon.setImageUrl(item.imageUrl, ScalingUtils.ScaleType.CENTER_CROP, R.drawable.pic_bg_round, true);
         } else {
            holder.videoIcon.setImageUrl(item.imageUrl, ScalingUtils.ScaleType.CENTER_CROP, R.drawable.pic_bkd_default, true);
         }

         holder.videoMarkbel.bindLabels(item.markLabelList);
         // Visibility 8 is GONE and 0 is VISIBLE. Without a second line, the title may wrap to two
         // lines. With one, the title is kept to a single line.
         if(TextUtils.isEmpty(item.secondLine)) {
            holder.mItemTitle.setSingleLine(false);
            holder.mItemTitle.setMaxLines(2);
            holder.mSubTitle.setVisibility(8);
         } else {
            holder.mItemTitle.setSingleLine(true);
            holder.mSubTitle.setVisibility(0);
            holder.mSubTitle.setText(Html.fromHtml(item.secondLine));
         }

         if(TextUtils.isEmpty(item.firstLine)) {
            holder.mItemTitle.setVisibility(8);
         } else {
            holder.mItemTitle.setVisibility(0);
            holder.mItemTitle.setText(Html.fromHtml(item.firstLine));
         }
      }

      // The listener is set on every bind so that it captures this position's item. A poster whose
      // action has a URL goes to the action listener. Otherwise the photo preview opens at this
      // position, except for uiType 2.
      convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (posterListView.mListener != null && posterListView.structHolder != null && item != null && item.action != null && !TextUtils.isEmpty(item.action.url)) {
					posterListView.mListener.onActionClick(item.action, v, item);
				} else if (ActivityStack.getCurrentActivity() !=null  
						&& posterListView.structHolder.uiType != 2) {
					ActionManager.showPhotoPreview(ActivityStack.getCurrentActivity(),
							position, posterListView.photoList, null);
				}
			}
      });
      return convertView;
   }
}
