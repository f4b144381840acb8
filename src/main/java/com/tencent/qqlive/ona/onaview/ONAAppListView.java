/*
 * Shows a titled horizontal list of downloadable apps. SetData takes an ONAAppList and works out
 * the poster size in pixels from its uiType, or from caller-given dp sizes. It derives the
 * progress-bar size from that, copies the app list into mAppList and refreshes the inner adapter.
 * The adapter reads mAppList, mLayoutPoint, mBannerPoint and mCurrentUIType from the outer view to
 * build each cell: icon, mark labels, one-line title and a download button controller registered
 * with ApkDownloadManager. Call setThemeStyle before SetData, because fillDataToView reads mStyle
 * when it colours the title. Clicks on a cell go to the listener set through setOnActionListener.
 */
package com.tencent.qqlive.ona.onaview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.qqlive.ona.game.manager.ApkDownloadManager;
import com.tencent.qqlive.ona.game.manager.ApkDownloadSource;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.manager.AppDownloadButtonController;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.GameDownloadItemData;
import com.tencent.qqlive.ona.protocol.jce.ONAAppList;
import com.tencent.qqlive.ona.protocol.jce.Poster;
import com.tencent.qqlive.ona.protocol.jce.UIStyle;
import com.tencent.qqlive.ona.utils.AKeyValue;
import com.tencent.qqlive.ona.utils.CompatUtils;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.utils.ExposureListener;
import com.tencent.qqlive.ona.view.FlexibleProgressBar;
import com.tencent.qqlive.ona.view.MarkLabelView;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.qqlive.views.ExpandableEllipsizeText;
import com.tencent.qqlive.views.ONAHListView;
import com.tencent.qqlive.views.hlistview.widget.AbsHListView;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.Map;

public class ONAAppListView extends LinearLayout implements IONAView, ExposureListener {

    private TextView mTitleTv;
    private ONAHListView mListView;
    private AppListAdapter mAdapter;
    Context mContext;
    /**
     * The adapter reads this list directly. SetData clears and refills it from the incoming data,
     * so later changes to the source list do not show until the next SetData with a new object.
     */
    final ArrayList<GameDownloadItemData> mAppList = new ArrayList<GameDownloadItemData>();

    ONAAppList mStructHolder;
    ActionClickListener mListener;

    private UIStyle mStyle;

    /**
     * Poster width and height in pixels, applied to every cell. It is null when the list is empty,
     * and the adapter then leaves cell sizes as inflated.
     */
    Point mLayoutPoint;
    /**
     * Progress-bar width and height, derived from the poster width by initBannerLayout.
     */
    Point mBannerPoint;
    /**
     * -1 means nothing has been filled yet. fillDataToView compares it with mCurrentUIType to
     * decide whether the adapter must be replaced.
     */
    private int mLastUIType = -1;
    int mCurrentUIType = -1;

    public ONAAppListView(Context context) {
        super(context);
        init(context, null);
    }

    public ONAAppListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Inflates the layout into this view and wires the horizontal list to one adapter that holds
     * this view as its owner. Padding is set on the left, top and bottom only, so the list runs to
     * the right edge.
     */
    private void init(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.ona_layout_video_list_horizontal_view, this);
        int leftMargin = CompatUtils.getCurrentDimensionPixelSize(new int[]{R.attr.spacedp_7}, 14);
        int verticalPdding = CompatUtils.getCurrentDimensionPixelSize(new int[]{R.attr.spacedp_15}, 30);
        setPadding(leftMargin, verticalPdding, 0, verticalPdding);
        mTitleTv = (TextView) v.findViewById(R.id.list_title);
        mListView = (ONAHListView) v.findViewById(R.id.video_list_view);
        mListView.setLoadListener(this);
        mAdapter = new AppListAdapter(this);
        mListView.setAdapter(mAdapter);
    }

    /**
     * Picks a poster size per uiType. Type 0 is a wide fixed box. Type 1 uses a fixed width and a
     * taller height: width 220 gives 220*17/12 = 311 by integer division. Type 2 is a square. Any
     * other type uses a fixed square.
     */
    private Point initPosterLayout(int uiType) {
        Point point = new Point();
        if (uiType == 0) {
            point.x = CompatUtils.getCurrentDimensionPixelSize(new int[]{R.attr.spacedp_115}, 230);
            point.y = CompatUtils.getCurrentDimensionPixelSize(new int[]{R.attr.spacedp_70}, 140);
        } else if (uiType == 1) {
            point.x = CompatUtils.getCurrentDimensionPixelSize(new int[]{R.attr.spacedp_110}, 220);
            point.y = point.x * 17 / 12;
        } else if (uiType == 2) {
            // A null holder, an empty list or more than four apps give a fixed square. Up to four
            // apps instead share the screen width equally.
            if (mStructHolder == null || CollectionUtils.isEmpty(mStructHolder.appList) || mStructHolder.appList.size() > 4) {
                point.x = CompatUtils.getCurrentDimensionPixelSize(new int[]{R.attr.spacedp_70}, 210);
                point.y = point.x;
            } else {
                // Example: a 1080 px smallest screen side, with the two dimensions resolving to 14
                // and 12, gives 1080 - 28 - 96 = 956, so each square is 956 / 4 = 239 px.
                int screenWidth = DisplayUtils.getMinScreenSize(mContext);
                // reduce space
                screenWidth = screenWidth - CompatUtils.getCurrentDimensionPixelSize(new int[]{R.attr.spacedp_7}, 14) * 2;
                screenWidth = screenWidth - CompatUtils.getCurrentDimensionPixelSize(new int[]{R.attr.spacedp_6}, 12) * (2 * 4);
                point.x = screenWidth / 4;
                point.y = point.x;
            }
        } else {
            point.x = CompatUtils.getCurrentDimensionPixelSize(new int[]{R.attr.spacedp_70}, 210);
            point.y = point.x;
        }
        return point;
    }

    /**
     * The bar is four fifths of the poster width: poster 230 gives 184. The height comes from the
     * spacedp_30 dimension, and result.x / 2 (92 here) is passed as the second argument.
     */
    private Point initBannerLayout(int parentWidth) {
        Point result = new Point();
        result.x = parentWidth * 4 / 5;
        result.y = CompatUtils.getCurrentDimensionPixelSize(new int[]{R.attr.spacedp_30}, result.x / 2);
        return result;
    }

    @Override
    public void setThemeStyle(UIStyle style) {
        this.mStyle = style;
    }

    @Override
    public void setOnActionListener(ActionClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Ignores null, any type other than ONAAppList, and the instance already shown. Changing that
     * same object and passing it again therefore does not redraw.
     */
    @Override
    public void SetData(Object viewData) {
        if (viewData != null && viewData instanceof ONAAppList &&
                viewData != mStructHolder) {
            mStructHolder = (ONAAppList) viewData;
            mLayoutPoint = initPosterLayout(mStructHolder.uiType);
            mBannerPoint = initBannerLayout(mLayoutPoint.x);
            fillDataToView(mStructHolder.appList);
        }
    }

    /**
     * Width and height are in dp and are converted to pixels. Both must be positive, otherwise the
     * size falls back to the uiType rule.
     */
    public void SetData(Object viewData, int width, int height) {
        if (viewData != null && viewData instanceof ONAAppList &&
                viewData != mStructHolder) {
            mStructHolder = (ONAAppList) viewData;
            if (width > 0 && height > 0) {
                mLayoutPoint = new Point(DisplayUtils.dpToPxRounded(getContext(), width),
                        DisplayUtils.dpToPxRounded(getContext(), height));
            } else {
                mLayoutPoint = initPosterLayout(mStructHolder.uiType);
            }
            mBannerPoint = initBannerLayout(mLayoutPoint.x);
            fillDataToView(mStructHolder.appList);
        }
    }

    /**
     * Copies the data into mAppList, then refreshes or replaces the adapter, and finally shows or
     * hides the title.
     */
    private void fillDataToView(ArrayList<GameDownloadItemData> datas) {
        mAppList.clear();
        if (datas != null) {
            mAppList.addAll(datas);
        }
        // Only whether a style is set matters here: any style turns the title white, and nothing
        // inside the style is read.
        if (mStyle != null) {
            mTitleTv.setTextColor(Color.WHITE);
        }
        // An empty list drops the poster size, so getView skips resizing cells.
        if (CollectionUtils.isEmpty(mAppList)) {
            mLayoutPoint = null;
        }
        mCurrentUIType = mStructHolder.uiType;
        // The icon shape is set only when a cell is inflated: circle for type 2, default
        // otherwise. When the type changes, a fresh adapter stops old cells from being reused with
        // the wrong shape. The first fill (last type -1) just notifies.
        if (mLastUIType != -1 && mLastUIType != mCurrentUIType) {
            mAdapter = new AppListAdapter(this);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        mLastUIType = mCurrentUIType;
        mListView.resetState();
        mListView.checkLoadMore();

        // The title is the first entry of lines. It is hidden when lines is empty or that first
        // entry is empty.
        if (CollectionUtils.isEmpty(mStructHolder.lines) ||
                TextUtils.isEmpty(mStructHolder.lines.get(0))) {
            mTitleTv.setVisibility(View.GONE);
        } else {
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(mStructHolder.lines.get(0));
        }
    }

    @Override
    public void onListItemsExposure(ArrayList<Integer> itemsPosition) {

    }

    @Override
    public ArrayList<Action> getActionList() {
        return null;
    }

    /**
     * Returns a single exposure entry, and only when there are apps and reportParams is not empty.
     * Otherwise it returns null.
     */
    @Override
    public ArrayList<AKeyValue> getPosterExposureReport() {
        if (mStructHolder != null && !CollectionUtils.isEmpty(mStructHolder.appList) &&
                !TextUtils.isEmpty(mStructHolder.reportParams)) {
            ArrayList<AKeyValue> list = new ArrayList<AKeyValue>();
            list.add(new AKeyValue("page_module_items_explore_60",
                    mStructHolder.reportParams));
            return list;
        }
        return null;
    }

    @Override
    public void setConfig(Map<String, String> configMap) {
    }

    @Override
    public boolean launchVideoPlayer(int areaType, int x, int y) {
        return false;
    }

    @Override
    public int getPlayerViewExposureArea(int x, int y, int exposureHeight) {
        return 0;
    }
    @Override
    public int getPlayerViewDimension(int type) {
        return 0;
    }

    /**
     * Drops the click listener when the view leaves the window, so getView's click handlers
     * forward nothing after that.
     */
    @Override
    protected void onDetachedFromWindow() {
        setOnActionListener(null);
        super.onDetachedFromWindow();

    }

    /**
     * Non-static inner adapter, but every read goes through the owner passed to the constructor.
     * All of its data comes from the outer view's fields.
     */
    public class AppListAdapter extends BaseAdapter {

        private ONAAppListView owner = null;

        public AppListAdapter(ONAAppListView view) {
            super();
            owner = view;
        }

        @Override
        public int getCount() {
            int count = CollectionUtils.isEmpty(owner.mAppList) ? 0 : owner.mAppList.size();
            return count;
        }

        @Override
        public GameDownloadItemData getItem(int position) {
            // Returns null for an empty list or an out-of-range position rather than throwing.
            GameDownloadItemData data = null;
            if (!CollectionUtils.isEmpty(owner.mAppList)) {
                if (position >= 0 && position < owner.mAppList.size()) {
                    data = owner.mAppList.get(position);
                }
            }
            return data;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Binds a cell in three steps. A new cell is inflated and given a download controller. A
         * recycled cell gets its controller pointed at the new item. Then sizes, image, labels,
         * title and the click handler are applied.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Poster posterData = null;
            final GameDownloadItemData item = getItem(position);
            if (item == null) {
                posterData = null;
            } else {
                posterData = item.poster;
            }

            ViewHolder holder;
            // New cell: the icon shape is fixed here from mCurrentUIType, and the controller is
            // added to ApkDownloadManager as both a task listener and a removed listener.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(owner.mContext).inflate(
                        R.layout.ona_item_details_app_view, parent, false);
                holder.mPosterView = convertView.findViewById(R.id.variety_item);
                holder.mAppIcon = (TXImageView) convertView.findViewById(R.id.item_videoicon);
                holder.mAppLabel = (MarkLabelView) convertView.findViewById(R.id.item_markbel);
                if (owner.mCurrentUIType == 2) {
                    holder.mAppIcon.setShape(TXImageView.TXImageShape.Circle);
                } else {
                    holder.mAppIcon.setShape(TXImageView.TXImageShape.Default);
                }

                holder.mItemTitle = (ExpandableEllipsizeText) convertView.findViewById(R.id.item_title);
                holder.mItemTitle.setBaseGravity(Gravity.CENTER);
                holder.mItemTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                holder.mItemTitle.setGravity(Gravity.CENTER);

                holder.mProgressBar = (FlexibleProgressBar) convertView.findViewById(R.id.item_progress_bar);
                holder.mAppItem = item;
                holder.mController = new AppDownloadButtonController(owner.getContext(), item.apkInfo, holder.mProgressBar);
                holder.mController.setDownloadSource(ApkDownloadSource.fromCode(item.sourceId));
                holder.mController.setFrom(60);
                ApkDownloadManager.getInstance().addTaskListener(holder.mController);
                ApkDownloadManager.getInstance().addRemovedListener(holder.mController);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                // The same item instance is already bound to this recycled cell, so the method
                // returns at once. Sizes, image and click handler stay as they were last set.
                if (item == holder.mAppItem) {
                    return convertView;
                }

                // Points the existing controller at the new item's apk and source. It then resets
                // the button view and registers for download updates again, reusing the cell's
                // progress bar.
                holder.mAppItem = item;
                holder.mController.setAppInfo(item.apkInfo);
                holder.mController.setDownloadSource(ApkDownloadSource.fromCode(item.sourceId));
                holder.mController.setFrom(60);
                holder.mController.setProgressBar(holder.mProgressBar);
                holder.mController.resetView();
                holder.mController.registerDownloadListener();
            }

            RelativeLayout.LayoutParams posterParams = (RelativeLayout.LayoutParams) holder.mAppIcon.getLayoutParams();
            AbsHListView.LayoutParams itemParams = (AbsHListView.LayoutParams) convertView.getLayoutParams();
            ViewGroup.LayoutParams progressParams = holder.mProgressBar.getLayoutParams();
            // Cell width is the poster width plus two spacedp_6 gaps. With the 230 px poster of
            // type 0 and a 12 px gap, the cell is 230 + 24 = 254 px. Labels are scaled to the
            // poster size.
            if (owner.mLayoutPoint != null) {
                if (itemParams != null) {
                    itemParams.width = owner.mLayoutPoint.x + DisplayUtils.getStyledDimensionPixelSize(
                            new int[]{R.attr.spacedp_6}, 12) * 2;
                }
                if (posterParams != null) {
                    posterParams.width = owner.mLayoutPoint.x;
                    posterParams.height = owner.mLayoutPoint.y;
                }
                holder.mAppLabel.setLabelSize(owner.mLayoutPoint.x, owner.mLayoutPoint.y);
            }

            if (owner.mBannerPoint != null) {
                if (progressParams != null) {
                    progressParams.width = owner.mBannerPoint.x;
                    progressParams.height = owner.mBannerPoint.y;
                    // Corner radius is half the bar height, which gives rounded ends. A height of
                    // 92 gives a radius of 46.
                    holder.mProgressBar.setCornerRadius(progressParams.height >> 1);
                }
            }
            if (posterData != null) {
                // uiType 3 uses the round placeholder while the image loads. All other types use
                // the default one.
                if (owner.mStructHolder.uiType == 3) {
                    holder.mAppIcon.setImageUrl(posterData.imageUrl, ScalingUtils.ScaleType.CENTER_CROP,
                            R.drawable.pic_bg_round, true);
                } else {
                    holder.mAppIcon.setImageUrl(posterData.imageUrl, ScalingUtils.ScaleType.CENTER_CROP,
                            R.drawable.pic_bkd_default, true);
                }
                holder.mAppLabel.bindLabels(posterData.markLabelList);
                // The title is limited to one line and is hidden when firstLine is empty.
                if (TextUtils.isEmpty(posterData.firstLine)) {
                    holder.mItemTitle.setVisibility(View.GONE);
                } else {
                    holder.mItemTitle.setMaxLines(1);
                    holder.mItemTitle.setVisibility(View.VISIBLE);
                    holder.mItemTitle.setText(posterData.firstLine);
                }
            }
            // A new handler is set on each full bind so it captures this position's item. It does
            // nothing when the item is null or the owner's listener has been cleared.
            holder.mPosterView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (owner.mListener != null && item != null) {
                        owner.mListener.onActionClick(item.action, v, item);
                    }
                }
            });

            return convertView;
        }
    }

    /**
     * Stored as each cell's tag. It keeps the child views, the item currently bound (used for the
     * early return in getView) and that cell's own download controller.
     */
    static class ViewHolder {
        public AppDownloadButtonController mController;
        public GameDownloadItemData mAppItem;
        public View mPosterView;
        public TXImageView mAppIcon;
        public ExpandableEllipsizeText mItemTitle;
        public FlexibleProgressBar mProgressBar;
        public MarkLabelView mAppLabel;
    }
}
