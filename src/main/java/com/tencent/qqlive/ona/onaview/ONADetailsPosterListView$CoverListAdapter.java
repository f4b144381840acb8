package com.tencent.qqlive.ona.onaview;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.tencent.qqlive.ona.protocol.jce.CoverItemData;
import com.tencent.qqlive.ona.protocol.jce.Poster;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.view.MarkLabelView;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.qqlive.views.ExpandableEllipsizeText;
import com.tencent.tvoem.R;

/**
 * Binds owner.mCoverList and reads the owner's layout size, focus keys and style at bind time.
 */
public class ONADetailsPosterListView$CoverListAdapter extends BaseAdapter {
   private static final int DEFAULT_LINE_NUM = 2;
   final ONADetailsPosterListView owner;


   public ONADetailsPosterListView$CoverListAdapter(ONADetailsPosterListView owner) {
      this.owner = owner;
   }

   public int getCount() {
      return CommonUtils.isEmpty(this.owner.mCoverList)?0:this.owner.mCoverList.size();
   }

   /**
    * Returns null for an empty list or a position out of range.
    */
   public CoverItemData getItem(int position) {
      return !CommonUtils.isEmpty(this.owner.mCoverList) && position >= 0 && position < this.owner.mCoverList.size()?(CoverItemData)this.owner.mCoverList.get(position):null;
   }

   public long getItemId(int position) {
      return (long)position;
   }

   public View getView(int position, View convertView, ViewGroup parent) {
      ONADetailsPosterListView$ViewHolder holder;
      // New views take their size from mLayoytPoint. When it is null, they keep the sizes from the
      // layout file.
      if(convertView == null) {
         holder = new ONADetailsPosterListView$ViewHolder();
         convertView = LayoutInflater.from(this.owner.context).inflate(R.layout.ona_item_details_poster_view, parent, false);
         if(this.owner.isRemoveBgForItemView) {
            convertView.setBackgroundDrawable(null);
         }

         holder.videoIcon = (TXImageView)convertView.findViewById(R.id.item_videoicon);
         holder.videoMarkbel = (MarkLabelView)convertView.findViewById(R.id.item_markbel);
         holder.mMaskView = convertView.findViewById(R.id.cover_mask);
         holder.mNumTv = (TextView)convertView.findViewById(R.id.cover_num);
         RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams)holder.videoIcon.getLayoutParams();
         RelativeLayout.LayoutParams maskParams = (RelativeLayout.LayoutParams)holder.mMaskView.getLayoutParams();
         if(this.owner.mLayoytPoint != null) {
            if(iconParams != null) {
               iconParams.width = this.owner.mLayoytPoint.x;
               iconParams.height = this.owner.mLayoytPoint.y;
            }

            if(maskParams != null) {
               // The count mask covers 3/7 of the poster width. For example, a width of 230 gives
               // 690 / 7 = 98.
               maskParams.width = this.owner.mLayoytPoint.x * 3 / 7;
               maskParams.height = this.owner.mLayoytPoint.y;
            }

            holder.videoMarkbel.setLabelSize(this.owner.mLayoytPoint.x, this.owner.mLayoytPoint.y);
         }

         holder.mItemTitle = (ExpandableEllipsizeText)convertView.findViewById(R.id.item_title);
         holder.mSubTitle = (TextView)convertView.findViewById(R.id.item_subtitle);
         convertView.setTag(holder);
      } else {
         holder = (ONADetailsPosterListView$ViewHolder)convertView.getTag();
         // Cleared until binding finishes, so the holder never pairs new views with stale data.
         holder.mItemData = null;
         // Recycled views keep the sizes of the previous ui type
         if(this.owner.lastUIType != this.owner.currentUIType) {
            RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams)holder.videoIcon.getLayoutParams();
            RelativeLayout.LayoutParams maskParams = (RelativeLayout.LayoutParams)holder.mMaskView.getLayoutParams();
            if(this.owner.mLayoytPoint != null) {
               if(iconParams != null) {
                  iconParams.width = this.owner.mLayoytPoint.x;
                  iconParams.height = this.owner.mLayoytPoint.y;
               }

               if(maskParams != null) {
                  maskParams.width = this.owner.mLayoytPoint.x * 3 / 7;
                  maskParams.height = this.owner.mLayoytPoint.y;
               }

               holder.videoMarkbel.setLabelSize(this.owner.mLayoytPoint.x, this.owner.mLayoytPoint.y);
            }
         }
      }

      CoverItemData item = this.getItem(position);
      Poster poster = item.poster;
      if(poster != null) {
         holder.videoIcon.setImageUrl(poster.imageUrl, ScalingUtils.ScaleType.CENTER_CROP, R.drawable.pic_bkd_default,true);

         if(CommonUtils.isEmpty(poster.markLabelList)) {
            holder.videoMarkbel.setVisibility(8);
         } else {
            holder.videoMarkbel.setVisibility(0);
            holder.videoMarkbel.bindLabels(poster.markLabelList);
         }

         // Title color priority: the focus key when focus is enabled, then the always-focus key,
         // then white when a theme style is set, otherwise black.
         if(this.owner.mFocusEnable && !CommonUtils.isEmpty(this.owner.mFocusKey) && this.owner.mFocusKey.equals(item.cid)) {
            holder.mItemTitle.setTextColor(this.owner.context.getResources().getColor(R.color.orange));
         } else if(!CommonUtils.isEmpty(this.owner.mAlwaysFocusKey) && this.owner.mAlwaysFocusKey.equals(item.cid)) {
            holder.mItemTitle.setTextColor(this.owner.context.getResources().getColor(R.color.orange));
         } else if(this.owner.mStyle != null) {
            holder.mItemTitle.setTextColor(-1);
         } else {
            holder.mItemTitle.setTextColor(this.owner.context.getResources().getColor(R.color.black));
         }

         // Without a second line, the title may wrap to two lines and the subtitle is hidden. With
         // one, the title is kept to a single line and the subtitle is shown.
         if(TextUtils.isEmpty(poster.secondLine)) {
            holder.mItemTitle.setSingleLine(false);
            holder.mItemTitle.setMaxLines(2);
            holder.mItemTitle.setBaseGravity(17);
            holder.mSubTitle.setVisibility(8);
         } else {
            holder.mItemTitle.setSingleLine(true);
            holder.mItemTitle.setBaseGravity(3);
            holder.mSubTitle.setVisibility(0);
            holder.mSubTitle.setText(poster.secondLine);
         }

         holder.mItemTitle.setText(TextUtils.isEmpty(poster.firstLine)?"":poster.firstLine);
      }

      // A positive num shows the mask with the count. Otherwise the text is cleared as well, so a
      // recycled view shows no old count.
      if(item.num > 0L) {
         holder.mMaskView.setVisibility(0);
         holder.mNumTv.setText(String.valueOf(item.num));
      } else {
         holder.mMaskView.setVisibility(8);
         holder.mNumTv.setText("");
      }

      // Set last, so a click only sees data after the view is fully bound.
      holder.mItemData = item;
      return convertView;
   }
}
