/*
 * Supplies the coin package rows of a list. The adapter owns a CoinListModel and copies its items
 * on each successful load. It then precomputes a highlighted title for each item and forwards
 * every load result, successful or not, to one listener set by the caller. Each row shows the
 * package count, image, optional title and price.
 */
package com.tencent.qqlive.ona.property.adapter;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils.ScaleType;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.property.model.CoinListModel;
import com.tencent.qqlive.ona.protocol.jce.CoinConsumeItem;
import com.tencent.qqlive.ona.utils.CollectionUtils;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.tvoem.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 我的金币一栏的适配器
 *
 */
public class CoinListAdapter extends BaseAdapter implements LoadFinishListener {

    /**
     * Pattern "0" prints the price as a whole number with no grouping, e.g. 1200 becomes "1200".
     */
    private final DecimalFormat priceFormat = new DecimalFormat("0");
    private final Activity activity;
    private final ArrayList<CoinConsumeItem> coinItems;
    /**
     * Holds one span for each entry of coinItems at the same index, rebuilt by buildSpans after
     * each successful load.
     */
    private final ArrayList<SpannableString> titleSpans;
    private final CoinListModel coinManager;
    private LoadFinishListener listener;
    private final int highlightColor;

    /**
     * 构造函数
     *
     * @param activity 所在的Activity
     */
    public CoinListAdapter(Activity activity) {
        this.activity = activity;
        highlightColor = activity.getResources().getColor(R.color.property_yellow);
        coinManager = new CoinListModel();
        titleSpans = new ArrayList<SpannableString>();
        coinItems = new ArrayList<CoinConsumeItem>();
        // The adapter listens to its own model; results arrive in onLoadFinish below.
        coinManager.addListener(this);
    }

    /**
     * 是否已经有数据
     *
     * @return 有item可以显示否
     */
    public boolean hasItems() {
        // A failed load keeps the previous items, so this reflects the last successful load; it is
        // false before any load succeeds.
        return !CollectionUtils.isEmpty(coinItems);
    }

    /**
     * 重新载入数据
     */
    public void reload() {
        coinManager.loadData();
    }

    /**
     * 设置加载返回后的回调函数
     *
     * @param listener 回调函数
     */
    public void setListener(LoadFinishListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return coinItems.size();
    }

    /**
     * 根据索引返回具体的item
     *
     * @param position LayoutIndex
     * @return LayoutIndex索引的item
     */
    public CoinConsumeItem getCoinItem(int position) {
        // Indexes coinItems with no header offset; ArrayList.get throws for an out-of-range
        // position.
        return coinItems.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getCoinItem(position);
    }

    @Override
    public long getItemId(int position) {
        // Returning the position lets callers map a clicked row id straight back to getCoinItem.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        CoinViewHolder cvh = null;
        View v = convertView;
        // A row is inflated and its views cached in a CoinViewHolder tag only when no recycled
        // view is offered.
        if (v == null) {
            v = LayoutInflater.from(activity).inflate(R.layout.layout_coin_list_item, null);
            cvh = new CoinViewHolder();
            cvh.imageView = (TXImageView) v.findViewById(R.id.coin_img);
            cvh.countView = (TextView) v.findViewById(R.id.coin_count);
            cvh.titleView = (TextView) v.findViewById(R.id.coin_title);
            cvh.buttonView = (TextView) v.findViewById(R.id.coin_button);
            v.setTag(cvh);
        } else {
            cvh = (CoinViewHolder) v.getTag();
        }
        CoinConsumeItem cdi = coinItems.get(position);
        cvh.countView.setText("" + cdi.count);
        cvh.imageView.setImageUrl(cdi.imgUrl, ScaleType.FIT_CENTER,
                R.drawable.icon_gold_list_small);
        // Prefers the prebuilt span and hides the title when that span is empty. The raw
        // Description is the fallback when no span exists for this position.
        if (titleSpans.size() > position) {
            cvh.titleView.setText(titleSpans.get(position));
            if ("".equals(titleSpans.get(position).toString())) {
                cvh.titleView.setVisibility(View.GONE);
            } else {
                cvh.titleView.setVisibility(View.VISIBLE);
            }
        } else if (!TextUtils.isEmpty(cdi.Description)) {
            cvh.titleView.setText(cdi.Description);
            cvh.titleView.setVisibility(View.VISIBLE);
        } else {
            cvh.titleView.setVisibility(View.GONE);
        }
        cvh.buttonView.setText(priceFormat.format(cdi.price));
        return v;
    }

    /**
     * 根据Description构建处理后的字符串（高亮第一个到最后一个数字之间的部分）
     *
     */
    private void buildSpans() {
        titleSpans.clear();
        for (CoinConsumeItem cdi : coinItems) {
            // Scans for the first and last digit. For example, "Buy 30 get 5" gives start 4 and
            // end 11, which becomes 12 after the increment, so "30 get 5" is colored. With no
            // digits, start stays -1 and end becomes 0, so no span is set.
            int start = -1, end = -1;
            if (!TextUtils.isEmpty(cdi.Description)) {
                int len = cdi.Description.length();
                for (int i = 0; i < len; i++) {
                    if (Character.isDigit(cdi.Description.charAt(i))) {
                        if (start == -1) {
                            start = i;
                        }
                        end = i;
                    }
                }
            }
            end++;
            SpannableString sps = new SpannableString(cdi.Description);
            if (!TextUtils.isEmpty(cdi.Description) && start > -1
                    && end <= cdi.Description.length()) {
                sps.setSpan(new ForegroundColorSpan(highlightColor), start, end,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
            // A span is added for every item, even uncolored ones, so indices stay aligned with
            // coinItems.
            titleSpans.add(sps);
        }
    }

    @Override
    public void onLoadFinish(DelayedLoadModel model, int errCode, boolean isCache,
                             boolean bHasMore) {
        // Items are replaced only on success; a failed load keeps the current rows.
        if (errCode == 0) {
            coinItems.clear();
            coinItems.addAll(coinManager.getCoinItems());
            buildSpans();
            this.notifyDataSetChanged();
        }
        if (listener != null) {
            // The result is forwarded with isCache true and bHasMore false, whatever the model
            // reported.
            listener.onLoadFinish(model, errCode, true, false);
        }
    }
}
