/*
 * List adapter for weekly follow rows, each showing a poster with labels, a title, up to three
 * extra text lines, a play count, a time text and an attention toggle. getView inflates or reuses
 * a row and its FollowViewHolder. bindItem then fills the views from the FollowTvItem and attaches
 * fresh click listeners for the row and its attention area. FollowItemClickListener reads
 * actionListener straight from this adapter when a row is clicked.
 */
package com.tencent.qqlive.ona.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.model.FollowTvItem;
import com.tencent.qqlive.ona.protocol.jce.FollowTVPoster;
import com.tencent.qqlive.ona.protocol.jce.Poster;
import com.tencent.qqlive.ona.utils.FormatUtils;
import com.tencent.qqlive.ona.utils.PosterUtils;
import com.tencent.qqlive.ona.view.VideoPosterIconView;
import com.tencent.tvoem.R;

import java.util.List;

public class FollowListAdapter extends BaseAdapter {
    /**
     * Null until setItems is called; getCount then reports zero and getItem returns null.
     */
    private List<FollowTvItem> items;
    private Context context = null;
    /**
     * Package-private so FollowItemClickListener can read it at click time; while it is null, row
     * clicks do nothing.
     */
    ActionClickListener actionListener = null;

    public FollowListAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is kept by reference, and no change is announced here.
     */
    public void setItems(List<FollowTvItem> items) {
        this.items = items;
    }

    public void setActionListener(ActionClickListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items == null ? null : this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long)position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FollowViewHolder holder = null;
        if (convertView == null) {
            // Inflating with a null root drops the layout parameters of the layout's root element.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.list_item_week_follow_view, (ViewGroup)null);
            holder = new FollowViewHolder(this);
            holder.posterView = (VideoPosterIconView)convertView.findViewById(R.id.img_withtag);
            holder.titleView = (TextView)convertView.findViewById(R.id.cover_title);
            holder.attentIcon = (ImageView)convertView.findViewById(R.id.attent_iv);
            holder.playHistoryView = (TextView)convertView.findViewById(R.id.play_history_tv);
            holder.lineViews.put(0, (TextView)convertView.findViewById(R.id.line0));
            holder.lineViews.put(1, (TextView)convertView.findViewById(R.id.line1));
            holder.lineViews.put(2, (TextView)convertView.findViewById(R.id.line2));
            holder.videoCountLayout = (LinearLayout)convertView.findViewById(R.id.videoCountLayout);
            holder.viewCountView = (TextView)convertView.findViewById(R.id.item_viewcount);
            holder.attentLayout = (RelativeLayout)convertView.findViewById(R.id.attent_layout);
            // The holder rides on the row's tag, so recycled rows skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (FollowViewHolder)convertView.getTag();
        }

        FollowTvItem followItem = (FollowTvItem)this.getItem(position);
        this.bindItem(holder, followItem);
        // A new listener is made on every bind, so it always refers to the item now shown in this
        // recycled row.
        convertView.setOnClickListener(new FollowItemClickListener(this, followItem));
        return convertView;
    }

    /**
     * The counter i tracks how many of the three line views are in use, so later texts move up
     * when earlier ones are empty.
     */
    private void bindItem(FollowViewHolder holder, FollowTvItem followItem) {
        if (followItem != null) {
            FollowTVPoster followPoster = followItem.poster;
            int i = 0;
            if (followPoster != null && followPoster.poster != null) {
                Poster poster = followPoster.poster;
                holder.posterView.setImageUrl(poster.imageUrl);
                holder.posterView.convertMarkLabels(poster.markLabelList);
                if (!TextUtils.isEmpty(poster.firstLine)) {
                    holder.titleView.setVisibility(View.VISIBLE);
                    holder.titleView.setText(Html.fromHtml(poster.firstLine));
                } else {
                    holder.titleView.setVisibility(View.GONE);
                }

                TextView textView;
                if (!TextUtils.isEmpty(poster.secondLine)) {
                    textView = holder.lineViews.get(0);
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(Html.fromHtml(poster.secondLine));
                    i = 1;
                }

                if (i < 3 && !TextUtils.isEmpty(poster.thirdLine)) {
                    textView = holder.lineViews.get(i);
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(Html.fromHtml(poster.thirdLine));
                    ++i;
                }

                // The long count playCountL wins when it is positive; otherwise the int playCount
                // is used, and a result of zero or less hides the count layout.
                long playCount = poster.playCountL > 0L ? poster.playCountL : poster.playCount;
                if (playCount > 0L) {
                    holder.videoCountLayout.setVisibility(View.VISIBLE);
                    holder.viewCountView.setText(FormatUtils.formatCount(playCount));
                } else {
                    holder.videoCountLayout.setVisibility(View.GONE);
                }

                // Exposure is reported on every bind, including rebinds of recycled rows.
                PosterUtils.reportPosterExposure(poster);
            }

            // Hides every line view from index i upward; with no poster, i is still 0, so all
            // three are hidden.
            while(i < 3) {
                holder.lineViews.get(i++).setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(followItem.timeText)) {
                holder.playHistoryView.setVisibility(View.GONE);
            } else {
                holder.playHistoryView.setVisibility(View.VISIBLE);
                holder.playHistoryView.setText(followItem.timeText);
            }

            // State 0 shows the collect icon and 1 the collected icon; any other value hides the
            // toggle but keeps its space.
            if (followItem.attentState == 0) {
                holder.attentLayout.setVisibility(View.VISIBLE);
                holder.attentIcon.setBackgroundResource(R.drawable.week_icon_videoinfo_collect);
            } else if (followItem.attentState == 1) {
                holder.attentLayout.setVisibility(View.VISIBLE);
                holder.attentIcon.setBackgroundResource(R.drawable.week_icon_videoinfo_collected);
            } else {
                holder.attentLayout.setVisibility(View.INVISIBLE);
            }

            // The attention listener receives the holder so a click can change this row's icon
            // directly.
            holder.attentLayout.setOnClickListener(new FollowAttentClickListener(this, followPoster, followItem, holder));
        }

    }
}
