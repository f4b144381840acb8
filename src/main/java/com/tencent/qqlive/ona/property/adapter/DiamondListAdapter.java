/*
 * Supplies the diamond package rows of a list. The adapter owns a DiamondListModel, copies its
 * items on each successful load, and builds a title span for each item with its digit range in the
 * purple highlight color. It forwards every load result to one listener and also exposes the
 * model's activity description as balance text.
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

import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.property.model.DiamondListModel;
import com.tencent.qqlive.ona.protocol.jce.DiamondConsumeItem;
import com.tencent.qqlive.ona.utils.CollectionUtils;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.tvoem.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 我的钻石列表Adater
 * 
 *
 */
public class DiamondListAdapter extends BaseAdapter implements LoadFinishListener {

    /**
     * Pattern "0" prints the price as a plain whole number, e.g. 600 becomes "600".
     */
    private final DecimalFormat priceFormat = new DecimalFormat("0");
    private final Activity activity;
    private final ArrayList<DiamondConsumeItem> diamondItems;
    /**
     * Index-aligned with diamondItems and rebuilt after each successful load.
     */
    private final ArrayList<SpannableString> titleSpans;
    private final DiamondListModel diamondManager;
    private LoadFinishListener listener;
    private final int highlightColor;

    /**
     * 构造函数
     * 
     * @param activity 所在的Activity
     */
    public DiamondListAdapter(Activity activity) {
        this.activity = activity;
        // Resolved once here; every span built later uses it.
        highlightColor = activity.getResources().getColor(R.color.property_purple);
        diamondManager = new DiamondListModel(activity);
        diamondItems = new ArrayList<DiamondConsumeItem>();
        titleSpans = new ArrayList<SpannableString>();
        diamondManager.addListener(this);
    }

    /**
     * 是否已经有数据
     * 
     * @return 有item可以显示否
     */
    public boolean hasItems() {
        // Reflects the items of the last successful load; a failed load leaves them untouched.
        return !CollectionUtils.isEmpty(diamondItems);
    }

    /**
     * 获取数据模型中的描述文本
     * 
     * @return 描述文本
     */
    public String getBalanceText() {
        // Read from the model on each call rather than cached in the adapter.
        return diamondManager.getActivityDesc();
    }

    /**
     * 重新载入数据
     */
    public void reload() {
        diamondManager.loadData();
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
        return diamondItems.size();
    }

    /**
     * 根据索引返回具体的item
     * 
     * @param position LayoutIndex
     * @return LayoutIndex索引的item
     */
    public DiamondConsumeItem getDiamondItem(int position) {
        // Indexes diamondItems directly; ArrayList.get throws for an out-of-range position.
        return diamondItems.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getDiamondItem(position);
    }

    @Override
    public long getItemId(int arg0) {
        // The row id is the position, so a clicked id can be passed back to getDiamondItem.
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        DiamondViewHolder dvh = null;
        View v = convertView;
        // Views are looked up only for a new row; recycled rows reuse the DiamondViewHolder tag.
        if (v == null) {
            v = LayoutInflater.from(activity).inflate(R.layout.layout_diamond_list_item, null);
            dvh = new DiamondViewHolder();
            dvh.imageView = (TXImageView) v.findViewById(R.id.diamond_img);
            dvh.countView = (TextView) v.findViewById(R.id.diamond_count);
            dvh.titleView = (TextView) v.findViewById(R.id.diamond_title);
            dvh.buttonView = (TextView) v.findViewById(R.id.diamond_button);
            v.setTag(dvh);
        } else {
            dvh = (DiamondViewHolder) v.getTag();
        }
        DiamondConsumeItem cdi = diamondItems.get(position);
        dvh.countView.setText("" + cdi.count);
        dvh.imageView.setImageUrl(cdi.imgUrl, R.drawable.icon_diamond_list_small);
        // The prebuilt span is used when present and the title is hidden when that span is empty.
        // Before spans exist, the raw Description is shown.
        if (titleSpans.size() > position) {
            dvh.titleView.setText(titleSpans.get(position));
            if ("".equals(titleSpans.get(position).toString())) {
                dvh.titleView.setVisibility(View.GONE);
            } else {
                dvh.titleView.setVisibility(View.VISIBLE);
            }
        } else if (!TextUtils.isEmpty(cdi.Description)) {
            dvh.titleView.setText(cdi.Description);
            dvh.titleView.setVisibility(View.VISIBLE);
        } else {
            dvh.titleView.setVisibility(View.GONE);
        }
        // The formatted price follows a fixed prefix character and a space.
        dvh.buttonView.setText("\uffE5 " + priceFormat.format(cdi.price));
        return v;
    }

    /**
     * 根据Description构建处理后的字符串（高亮第一个到最后一个数字之间的部分）
     * 
     */
    private void buildSpans() {
        titleSpans.clear();
        for (DiamondConsumeItem cdi : diamondItems) {
            // Finds the first and last digit. For example, "Get 60 plus 6" has digits at 4, 5 and
            // 12, so start is 4, end becomes 13 and "60 plus 6" is colored. Without digits, start
            // stays -1, end becomes 0 and no span is set.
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
            // A span is stored for every item, colored or not, keeping titleSpans aligned with
            // diamondItems.
            titleSpans.add(sps);
        }
    }

    @Override
    public void onLoadFinish(DelayedLoadModel model, int errCode, boolean isCache,
            boolean bHasMore) {
        // Items and spans are replaced only on success; a failed load keeps the current rows.
        if (errCode == 0) {
            diamondItems.clear();
            diamondItems.addAll(diamondManager.getDiamondItems());
            buildSpans();
            this.notifyDataSetChanged();
        }
        if (listener != null) {
            // Forwarded with isCache true and bHasMore false, regardless of what the model
            // reported.
            listener.onLoadFinish(model, errCode, true, false);
        }
    }
}
