/*
 * Shows an ONAGrid as a navigation grid of text cells that can expand to reveal every item.
 * SetData and setThemeStyle pass the struct to fillDataToView, which builds a display list of real
 * items, blank "none" fillers and at most one "expand" cell. It then sets the column and row
 * counts on FilterGridView and hands the list to LiveFilterAdapter. Clicking the expand cell calls
 * the nested listener, which sets isClickExpand and calls showExpandNavView to list every item. A
 * global layout listener watches the grid height and animates the change only after an expand
 * click.
 */
package com.tencent.qqlive.ona.onaview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.GridItem;
import com.tencent.qqlive.ona.protocol.jce.ONAGrid;
import com.tencent.qqlive.ona.protocol.jce.UIStyle;
import com.tencent.qqlive.ona.utils.AKeyValue;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.qqlive.ona.utils.CollectionUtils;
import com.tencent.qqlive.ona.view.FilterGridView;
import com.tencent.qqlive.ona.view.heightanim.ViewHeightAnimation;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 导航组件，ONAGridView
 *
 */
public class ONAGridView extends LinearLayout
        implements IONAView {
    /**
     * 原始导航UI
     */
    private static final int UITYPE_VIDEO_NOMAL = 0;
    /**
     * intent 拓展-新导航UI
     */
    private static final int UITYPE_PERSENALIZATION = 1;

    /**
     * Sentinel texts marking synthetic cells: the adapter draws an arrow for "expand" and an empty
     * cell for "none", and clicks on "none" cells do nothing.
     */
    public static final String ITME_EXPAND = "expand";
    public static final String ITME_NONE = "none";
    ActionClickListener mListener;
    UIStyle mStyle;
    /**
     * Last ONAGrid accepted by SetData; it is reused by setThemeStyle and the expand callback, and
     * sent as context with action clicks.
     */
    Object structHolder;
    FilterGridView mFilterGridView;
    LiveFilterAdapter mAdapter;
    /**
     * 记录上一次回调内容的高度
     */
    int mLastHeight = -1;
    /**
     * 当前高度
     */
    int mCurrentHeight = -1;
    /**
     * 导航条目高度
     */
    int mCellHeight = 0;
    /**
     * 检验是否点击了"加载更多"
     */
    boolean isClickExpand;

    /**
     * 兴趣标签颜色集合
     */
    ArrayList<Integer> interestTagColors = new ArrayList<Integer>();
    /**
     * ui类型
     */
    int mUiType = 0;


    public ONAGridView(Context context) {
        super(context);
        init(context, null);
    }

    public ONAGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        AppLog.d("ONAViewInit", "start 1" + ONAGridView.this.getClass().getSimpleName());
        LayoutInflater mInflater = LayoutInflater.from(context);
        View mGirdView = mInflater.inflate(R.layout.ona_layout_grid_nav, this);
        AppLog.d("ONAViewInit", "start 2" + ONAGridView.this.getClass().getSimpleName());
        // Horizontal and vertical padding come from theme attributes, with 26 and 6 as fallbacks
        // when the attribute cannot be resolved.
        int margin = AppUtils.getAttrDimension(new int[]{R.attr.spacedp_13}, 26);
        int marginTop = AppUtils.getAttrDimension(new int[]{R.attr.spacedp_3}, 6);
        setPadding(margin, marginTop, margin, marginTop);
        initGridView(mGirdView);
        AppLog.d("ONAViewInit", "end" + ONAGridView.this.getClass().getSimpleName());
    }

    /**
     * 方法描述：初始化Nav导航GridView
     */
    public void initGridView(View view) {
        mFilterGridView = (FilterGridView) view.findViewById(R.id.live_gridview);
        mAdapter = new LiveFilterAdapter(this);
        // Java runs field initializers right after super(), before init, so mNavExpandListener is
        // already non-null here.
        mAdapter.setNavExpandListener(this.mNavExpandListener);
        mFilterGridView.setAdapter(mAdapter);
        mFilterGridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // -1 means no baseline since the last clearData, so the first layout pass only
                // records the height and cannot trigger an animation.
                if (mCurrentHeight == -1) {
                    mLastHeight = mFilterGridView.computeHeight();
                    mCurrentHeight = mLastHeight;
                }
                mCurrentHeight = mFilterGridView.computeHeight();
                //如果两次高度不一致
                if (mCurrentHeight != mLastHeight) {
                    //若点击了"加载更多"
                    if (isClickExpand) {
                        // Height changes caused by data or style changes are not animated, only
                        // those that follow an expand click; the animation runs from mLastHeight
                        // to mCurrentHeight.
                        dragDropGirdResizeHeight();
                    }
                    // The new height becomes the baseline, so the next layout pass animates only
                    // if the height changes again.
                    mLastHeight = mCurrentHeight;
                }
            }
        });
    }

    @Override
    public void setThemeStyle(UIStyle style) {
        this.mStyle = style;
        // Refills with the current struct so the new theme colors apply; isClickExpand is not
        // reset, so an expanded grid stays expanded.
        if (structHolder != null) {
            fillDataToView((ONAGrid) structHolder);
        }
    }

    @Override
    public void setOnActionListener(ActionClickListener listener) {
        this.mListener = listener;

    }

    @Override
    public ArrayList<Action> getActionList() {
        // Returns null instead of an empty list, both when there are no items and when no item has
        // an action.
        if (mAdapter == null || CollectionUtils.isEmpty(mAdapter.getList())) {
            return null;
        }
        ArrayList<Action> actionList = new ArrayList<Action>();
        for (GridItem item : mAdapter.getList()) {
            if (item == null || item.action == null) {
                continue;
            }
            actionList.add(item.action);
        }
        if (CollectionUtils.isEmpty(actionList)) {
            actionList = null;
        }
        return actionList;
    }

    @Override
    public void setConfig(Map<String, String> configMap) {

    }

    @Override
    public void SetData(Object struct) {
        if (struct == null) {
            return;
        }
        if (!(struct instanceof ONAGrid)) {
            return;
        }
        // The same instance is ignored, so rebinding an unchanged struct keeps the expanded state
        // and height baseline.
        if (struct == structHolder) {
            return;
        }
        structHolder = struct;
        //清除数据
        clearData();
        // clearData must run first so that a new struct starts collapsed, with a fresh height
        // baseline that will not animate.
        fillDataToView((ONAGrid) structHolder);
    }

    /**
     * 方法描述：清除数据
     */
    public void clearData() {
        // Resetting to -1 makes the layout listener treat the next pass as a new baseline.
        mCurrentHeight = -1;
        mLastHeight = -1;
        isClickExpand = false;
    }

    /**
     * 设置UI样式
     */
    private void setUiType(int uiType) {
        //ui布局
        mUiType = uiType;
        // uiType 1 draws cells flush, with no spacing and no background, and colors them per
        // column in getColor; any other value uses the rounded background, 2px spacing and
        // selector backgrounds.
        if (mUiType == UITYPE_PERSENALIZATION) {
            //如果是新UI，设置无背景，item均分
            mCellHeight = AppUtils.getAttrDimension(new int[]{R.attr.live_filter_sub_height}, 70);
            mFilterGridView.setBackgroundDrawable(null);
            mFilterGridView.setHorizontalSpacing(0);
            mFilterGridView.setVerticalSpacing(0);
        } else {
            //原始导航
            mFilterGridView.setBackgroundResource(R.drawable.live_nav_bg_round);
            mFilterGridView.setHorizontalSpacing(2);
            mFilterGridView.setVerticalSpacing(2);
            mCellHeight = AppUtils.getAttrDimension(new int[]{R.attr.live_filter_top_height}, 110);
        }
        // The grid receives the same cell height that getView applies to each cell's text view.
        mFilterGridView.setTopHeight(mCellHeight);
    }

    /**
     * display content of row + "加载更多" + "none" if no item, display no item
     * .
     */
    private void fillDataToView(ONAGrid struct) {

        //ui布局
        setUiType(struct.uiType);

        // After an expand click, every refill keeps the full item list instead of falling back to
        // the collapsed two-row layout.
        if (isClickExpand) {
            showExpandNavView(struct);
        } else {
            ArrayList<GridItem> itemList = struct.itemList;
            ArrayList<GridItem> displayItemList = new ArrayList<GridItem>();
            // rowCount here is the number of cells per grid row; with no items or a non-positive
            // count the adapter keeps its previous list.
            if (CollectionUtils.isEmpty(itemList) || struct.rowCount <= 0) {
                return;
            }
            //设置interesttagcolors渐变色
            interestTagColors.clear();
            // Alpha starts at 255 and drops by 50 per column, giving 255, 205, 155 for the first
            // three; getColor picks one with position % numColumns.
            int color = 255;
            for (int i = 0; i < struct.rowCount; i++) {
                interestTagColors.add(Color.argb((byte) color, 255, 255, 255));
                color -= 50;
            }
            int itemListSize = (itemList == null) ? 0 : itemList.size();
            // For example, with rowCount 4 and 3 items, a single row of 3 columns is shown.
            if (itemListSize <= struct.rowCount) {//everything is in one row
                displayItemList.addAll(itemList);
                mFilterGridView.setNumColumns(itemListSize);
                mAdapter.setNumColumns(itemListSize);
            } else if (itemListSize > struct.rowCount && itemListSize <= struct.rowCount * 2) {//项目数量小于两行
                mFilterGridView.setNumColumns(struct.rowCount);
                mAdapter.setNumColumns(struct.rowCount);
                displayItemList.addAll(itemList);
                for (int i = itemListSize; i < struct.rowCount * 2; i++) {
                    GridItem item = new GridItem();
                    item.text = ITME_NONE;
                    displayItemList.add(item);
                }
            } else {//项目数量超过两行，加载更多
                mFilterGridView.setNumColumns(struct.rowCount);
                mAdapter.setNumColumns(struct.rowCount);
                // For example, with rowCount 4 and 10 items, the first 8 items plus one expand
                // cell give 9 cells.
                displayItemList.addAll(itemList.subList(0, struct.rowCount * 2));
                GridItem item = new GridItem();
                item.text = ITME_EXPAND;
                displayItemList.add(item);
            }
            // This is ceiling division: 9 cells over 4 columns leaves 1, so there are 3 rows; 8
            // cells give exactly 2.
            int lastOneRowCount = displayItemList.size() % struct.rowCount;
            int totalRowCount = lastOneRowCount == 0 ? displayItemList.size() / struct.rowCount : (displayItemList.size() / struct.rowCount + 1);
            mFilterGridView.setRowCount(totalRowCount);
            // The cached height is cleared before the list changes, so the next layout measures
            // the new row count.
            mFilterGridView.resetCachedHeight();
            mAdapter.setList(displayItemList);
        }
    }

    /**
     * 显示已经伸展的导航
     */
    final void showExpandNavView(ONAGrid struct) {
        ArrayList<GridItem> itemList = struct.itemList;
        ArrayList<GridItem> displayItemList = new ArrayList<GridItem>();
        GridItem item = new GridItem();
        if (!CollectionUtils.isEmpty(itemList)) {
            int itemListSize = itemList.size();
            displayItemList.addAll(itemList);
            // This is the same ceiling division as in the collapsed case: for example, 10 items
            // over 4 columns give 3 rows.
            int oldRowCount = displayItemList.size() % struct.rowCount;
            int oldTotalRowCount = oldRowCount == 0 ? displayItemList.size() / struct.rowCount : (displayItemList.size() / struct.rowCount + 1);
            // The flag is set here as well, so fillDataToView calls this path from then on and the
            // height change from this call is animated.
            isClickExpand = true;
            mFilterGridView.resetCachedHeight();
            mFilterGridView.setRowCount(oldTotalRowCount);
            // Pads the last row to full width; with 10 items and rowCount 4, two fillers make 12
            // cells. One shared filler instance is added for each empty cell.
            if ((itemListSize % struct.rowCount) != 0) {
                // 这里添加控件占位
                for (int i = itemListSize % struct.rowCount; i < struct.rowCount; i++) {
                    item.text = ITME_NONE;
                    displayItemList.add(item);
                }
            }
            mAdapter.setList(displayItemList);
        }
    }

    /**
     * 拖动导航生成动画
     */
    final void dragDropGirdResizeHeight() {
        // The animation runs from the previous baseline height to the newly measured one over 600
        // ms.
        ViewHeightAnimation mAnimationUtils = new ViewHeightAnimation(mFilterGridView, mLastHeight, mCurrentHeight);
        mAnimationUtils.setDuration(600);
        mFilterGridView.startAnimation(mAnimationUtils);
    }

    @Override
    public boolean launchVideoPlayer(int playIndex, int videoTotal, int from) {
        return false;
    }

    @Override
    public int getPlayerViewExposureArea(int visibility, int isPortrait, int bottomVisble) {
        return 0;
    }

    @Override
    public int getPlayerViewDimension(int playIndex) {
        return 0;
    }

    @Override
    public ArrayList<AKeyValue> getPosterExposureReport() {
        return null;
    }

    private INavExpandListener mNavExpandListener = new INavExpandListener() {
        @Override
        public void onNavExpand() {
            // Nothing to expand before any list has been shown; structHolder is non-null whenever
            // the adapter has items, because only fillDataToView and this method fill it.
            if (mAdapter == null || mAdapter.getCount() == 0) {
                return;
            }
            isClickExpand = true;
            showExpandNavView((ONAGrid) structHolder);
        }
    };

    /**
     * 导航展开回调
     */
    public interface INavExpandListener {
        void onNavExpand();

    }

    /**
     * 导航item点击回调
     */
    public interface OnNavItemClickListener {
        /**
         * 进入频道回调
         */
        void onCallBack();
    }

    static class ViewHolder {
        TextView mTextView;
    }

    /**
     * The adapter reads mStyle, mCellHeight, mUiType, interestTagColors, mListener and
     * structHolder from the owning view on each call, so its cells follow that view's current
     * state.
     */
    public static class LiveFilterAdapter extends BaseAdapter implements View.OnClickListener {
        private List<GridItem> list;
        private int numColumns;
        final ONAGridView gridView;
        public LiveFilterAdapter(ONAGridView view) {
            gridView = view;
        }

        private INavExpandListener mNavExpandListener;

        public void setNavExpandListener(INavExpandListener l) {
            mNavExpandListener = l;
        }

        public void setNumColumns(int count) {
            numColumns = count;
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        public void setList(List<GridItem> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        public List<GridItem> getList() {
            return list;
        }

        @Override
        public GridItem getItem(int position) {
            return list == null ? null : list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * 方法描述：获取颜色值
         */
        public int getColor(int position) {
            //如果后台有返回，则根据主题风格设置背景颜色，否则默认不变
            if (gridView.mStyle != null && !TextUtils.isEmpty(gridView.mStyle.themeColor)) {
                if (numColumns != 0 && !CollectionUtils.isEmpty(gridView.interestTagColors)) {
                    // Bitwise AND keeps the theme's RGB and limits alpha by the column value; for
                    // example, 0xCDFFFFFF & 0xFF3366CC gives 0xCD3366CC.
                    return gridView.interestTagColors.get(position % numColumns) & Color.parseColor(gridView.mStyle.themeColor);
                } else {
                    return Color.parseColor(gridView.mStyle.themeColor);
                }
            } else {
                // Without a theme color, cells are white with their column's alpha; with no
                // columns or colors set, they are opaque white.
                if (numColumns != 0 && !CollectionUtils.isEmpty(gridView.interestTagColors)) {
                    return gridView.interestTagColors.get(position % numColumns);
                } else {
                    return Color.argb(255, 255, 255, 255);
                }
            }
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(gridView.getContext()).inflate(R.layout.fragment_live_category_item, viewGroup, false);
                holder.mTextView = (TextView) convertView.findViewById(R.id.cate_text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final GridItem item = getItem(i);
            //调整item的高度
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.mTextView.getLayoutParams();
            // Each cell's height is forced to mCellHeight, so both UI types line up with the
            // height given to the grid.
            if (null != params) {
                params.height = gridView.mCellHeight;
            }
            if (ITME_EXPAND.equals(item.text)) {//加载更多
                if (gridView.mUiType == UITYPE_PERSENALIZATION) {
                    holder.mTextView.setBackgroundColor(getColor(i));
                } else {
                    holder.mTextView.setBackgroundResource(R.drawable.live_nav_selector);
                }
                Drawable drawable = gridView.getContext().getResources().getDrawable(R.drawable.live_more_arrow);
                // Centers the arrow vertically: with a 110px cell and a 30px-high arrow, topEdge
                // is 40, so the bounds span 40 to 70.
                int topEdge = (gridView.mCellHeight - drawable.getMinimumHeight()) / 2;
                drawable.setBounds(0, topEdge, drawable.getMinimumWidth(), drawable.getMinimumHeight() + topEdge);
                holder.mTextView.setCompoundDrawables(null, drawable, null, null);
                holder.mTextView.setText("");
            } else {
                // Recycled views may still hold the expand arrow, so it is cleared for every other
                // cell.
                holder.mTextView.setCompoundDrawables(null, null, null, null);
                if (ITME_NONE.equals(item.text)) {//空Item
                    if (gridView.mUiType == UITYPE_PERSENALIZATION) {
                        holder.mTextView.setBackgroundColor(getColor(i));
                    } else {
                        holder.mTextView.setBackgroundResource(R.color.white);
                    }
                    holder.mTextView.setText("");
                } else {//普通Item
                    //如果是新UI，背景设置成渐变色，否则使用状态选择器
                    if(gridView.mUiType == UITYPE_PERSENALIZATION){
                        holder.mTextView.setTextColor(Color.WHITE);
                        holder.mTextView.setBackgroundColor(getColor(i));
                    }else{
                        holder.mTextView.setTextColor(Color.BLACK);
                        holder.mTextView.setBackgroundResource(R.drawable.live_nav_selector);
                    }
                    holder.mTextView.setText(item.text);
                }
            }
            // The item is stored on the text view so that onClick can recover it, since one
            // adapter instance serves as the listener for every cell.
            holder.mTextView.setTag(item);
            holder.mTextView.setOnClickListener(this);
            return convertView;
        }

        @Override
        public void onClick(View v) {
            GridItem item = (GridItem) v.getTag();
            if (item != null) {
                if (ITME_EXPAND.equals(item.text)) {//加载更多
                    if (mNavExpandListener != null) {
                        mNavExpandListener.onNavExpand();
                    }
                } else if ((!ITME_NONE.equals(item.text)) && gridView.mListener != null) {//其他父模块ondaview处收拾
                    gridView.mListener.onActionClick(item.action, v,
                            gridView.structHolder);
                }
            }
        }

    }
}
