/*
 * Shows watch history as a row of square tiles, merging server WatchRecords from WatchRecordModel
 * with local ItemInfo entries from PlayHistoryDatabase. The constructor subscribes to the model.
 * Each model result posts a RecordRefreshTask to the handler, and that task's refreshList reloads
 * both sources, sorts them newest first, calls the RefreshCallback and then notifies the view.
 * Each tile is bound according to its item type and gets a RecordClickListener. unregisterListener
 * removes the model subscription.
 */
package com.tencent.qqlive.ona.usercenter.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqlive.localdb.PlayHistoryDatabase;
import com.tencent.qqlive.model.info.ItemInfo;
import com.tencent.qqlive.ona.model.IntResultListener;
import com.tencent.qqlive.ona.model.WatchRecordModel;
import com.tencent.qqlive.ona.protocol.jce.WatchRecord;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.tvoem.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WatchRecordAdapter extends BaseAdapter implements IntResultListener {
    private final int paddingDp = 15;

    private final LayoutInflater inflater;

    /**
     * Package-private so that RecordClickListener can start activities with it.
     */
    Context context;

    /**
     * Created on the constructing thread, which must have a Looper. Posting to it moves every
     * model-driven refresh onto that thread.
     */
    private final Handler handler;

    /**
     * Holds both WatchRecord and ItemInfo objects. loadRecords clears and rebuilds it.
     */
    private final List<Object> records = new ArrayList<Object>();

    private RefreshCallback refreshListener;

    private final int itemWidth;

    public WatchRecordAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        handler = new Handler();
        WatchRecordModel.getInstance().addListener(this);

        // The tile width is the shorter screen side minus four 15 dp paddings, divided by 4.5, so
        // about four and a half tiles fit across in either orientation. For example, a 1080 px
        // side with 15 dp equal to 45 px gives (1080 - 180) / 4.5 = 200 px.
        int wScreen = AppUtils.getScreenWidth(context);
        int hScreen = AppUtils.getScreenHeight(context);
        int minLength = Math.min(wScreen, hScreen);
        //item大小,图片宽高
        itemWidth = (int) ((minLength - 4 * (AppUtils.dip2px(context, paddingDp))) / 4.5);
    }

    public void refresh() {
        refreshList();
    }

    /**
     * Both sources are copied into new lists before merging. Collections.sort is stable, so
     * records with equal times keep server-before-local order.
     */
    private void loadRecords() {
        records.clear();
        List<WatchRecord> hotRecords = new ArrayList<WatchRecord>(WatchRecordModel.getInstance()
                .getHotRecords());
        List<ItemInfo> localRecords = new ArrayList<ItemInfo>(PlayHistoryDatabase.getInstance().getHistoryList());

        records.addAll(hotRecords);
        records.addAll(localRecords);
        //拼接的最新列表进行排序
        Collections.sort(records, new RecordDateComparator(this));
    }

    /**
     * The records are replaced before the callback runs, so the callback already sees the new
     * count, and the view is notified last.
     */
    final void refreshList() {
        loadRecords();
        if (refreshListener != null) {
            refreshListener.onRefreshed();
        }
        notifyDataSetChanged();
    }

    public void unregisterListener() {
        WatchRecordModel.getInstance().removeListener(this);
    }

    @Override
    public void onResult(int errCode) {
        handler.post(new RecordRefreshTask(this));
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    public void setRefreshListener(RefreshCallback callback) {
        refreshListener = callback;
    }

    @Override
    public int getCount() {
        return CommonUtils.isEmpty(records) ? 0 : records.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null when there are no records.
        return CommonUtils.isEmpty(records) ? null : records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object item = this.getItem(position);

        WatchRecordViewHolder holder = null;
        if (convertView == null) {
            holder = new WatchRecordViewHolder(this);

            convertView = inflater.inflate(R.layout.ona_layout_watch_record_item, null);
            holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.content_layout);
            holder.imageView = (TXImageView) convertView.findViewById(R.id.record_image);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.imageView.getLayoutParams();
            // The image is made square at itemWidth. This happens only when the row is first
            // inflated, because the width never changes.
            params.width = params.height = itemWidth;
            holder.imageView.setLayoutParams(params);
            holder.titleView = (TextView) convertView.findViewById(R.id.record_title);
            convertView.setTag(holder);
        } else {
            holder = (WatchRecordViewHolder) convertView.getTag();
        }
        // Every tile except the last gets right padding as spacing, and the last ends flush. This
        // is set on each bind because views are recycled.
        if (position != getCount() - 1) {
            convertView.setPadding(0, 0,
                    DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_15}, 30), 0);
        } else {
            convertView.setPadding(0, 0, 0, 0);
        }
        //两种不同类型的item的处理
        if (item instanceof WatchRecord) {
            WatchRecord record = (WatchRecord) item;
            // A server record without a poster shows an empty title and the placeholder image.
            if (record == null || record.poster == null) {
                if (holder.titleView != null) {
                    holder.titleView.setMaxWidth(itemWidth);
                    holder.titleView.setText("");
                }

                if (holder.imageView != null) {
                    holder.imageView.setPlaceholderResource(R.drawable.discovery_bkd_default);
                }
            } else {
                if (holder.titleView != null) {
                    holder.titleView.setMaxWidth(itemWidth);
                    holder.titleView
                            .setText(record.poster.firstLine == null ? ""
                                    : record.poster.firstLine);
                }

                if (holder.imageView != null) {
                    holder.imageView.setImageUrl(record.poster.imageUrl,
                            R.drawable.discovery_bkd_default);
                }
            }
        } else if (item instanceof ItemInfo) {
            ItemInfo itemInfo = (ItemInfo) item;
            if (itemInfo == null || ((TextUtils.isEmpty(itemInfo.getCover())) && TextUtils.isEmpty(itemInfo.getUrl()))) {
                holder.titleView.setMaxWidth(itemWidth);
                holder.titleView.setText("");
                holder.imageView.setPlaceholderResource(R.drawable.discovery_bkd_default);
            } else {
                holder.titleView.setMaxWidth(itemWidth);
                if (!TextUtils.isEmpty(itemInfo.getCover())) {
                    holder.titleView.setText(itemInfo.getCover());
                } else {
                    holder.titleView.setText("");
                }

                if (!TextUtils.isEmpty(itemInfo.getUrl())) {
                    String url = itemInfo.getUrl();
                    if (!TextUtils.isEmpty(url)) {
                        File file = new File(url);
                        url = Uri.fromFile(file).toString();
                    }
                    holder.imageView.setImageUrl(url, R.drawable.discovery_bkd_default);
                } else {
                    holder.imageView.setPlaceholderResource(R.drawable.discovery_bkd_default);
                }
            }
        }
        // A new listener is attached on every bind, so a recycled tile's click always acts on the
        // item it currently shows.
        holder.contentLayout.setOnClickListener(new RecordClickListener(this, item));
        return convertView;
    }
}
