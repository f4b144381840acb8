/*
 * Shows a swipeable carousel of posters with one indicator dot per poster and one or two caption
 * lines, built from an ONAGalleryPoster passed to SetData. SetData copies the posters, sizes the
 * pager through initUIParam and initPicLayout, then initPager builds one view per pager page. With
 * two or more posters it adds a wrap page at each end, so pager position 0 mirrors the last poster
 * and orgPageSize+1 mirrors the first. LoopViewAdapter supplies those pages and, as the page
 * listener, loads images, moves the selected dot and jumps off wrap pages once scrolling stops.
 * Pager index (mPosition) and poster index (mIndicatorIndex) are kept apart, and real page p shows
 * poster p-1.
 */
package com.tencent.qqlive.ona.onaview;

import android.content.Context;
import android.graphics.Point;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.ONAGalleryPoster;
import com.tencent.qqlive.ona.protocol.jce.Poster;
import com.tencent.qqlive.ona.protocol.jce.UIStyle;
import com.tencent.qqlive.ona.utils.AKeyValue;
import com.tencent.qqlive.ona.utils.CollectionUtils;
import com.tencent.qqlive.ona.utils.CompatUtils;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.view.MarkLabelView;
import com.tencent.qqlive.ona.view.VideoPosterIconView;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ONAGalleryPosterView extends RelativeLayout implements IONAView {

    /**
     * Holds one dot ImageView per poster, added in poster order, so child i is the dot for poster
     * i.
     */
    private LinearLayout mIndicatorLayout;
    private View mTxtLayout;
    private TextView mTxtField1;
    private TextView mTxtField2;

    ViewPager mViewPager;
    /**
     * Last data accepted by SetData; passing the same instance again is ignored, even if its
     * contents changed.
     */
    ONAGalleryPoster structHolder;
    ActionClickListener mListener;
    private LoopViewAdapter mAdapter;
    /**
     * Page width and height from initPicLayout; dispatchTouchEvent also uses its y as the lower
     * edge of the touch area that keeps the gesture away from the parent.
     */
    private Point mLayoutPointFir;
    private int mTouchSlop;
    private float mLastY;
    private int mPadding;// 左右的间距
    private int mGap;
    private int mScreenWidth;
    private float x, y, mLastX;
    /**
     * Last pager index reported to onPageSelected, in 0..orgPageSize+1 while looping; it also
     * picks the poster for exposure reports.
     */
    int mPosition;
    /**
     * Zero-based poster index of the selected dot; page clicks and captions act on this poster,
     * not on the page that was tapped.
     */
    int mIndicatorIndex;
    private ArrayList<Poster> posterList = new ArrayList<Poster>();
    /**
     * Number of real posters; the adapter's page count and every wrap-page mapping are derived
     * from it.
     */
    int orgPageSize = 0;
    /**
     * Page views indexed by pager position: orgPageSize+2 views when looping, otherwise one.
     */
    ArrayList<View> mPagerViews;
    /**
     * True from an ACTION_DOWN inside the image area until a mainly vertical drag hands the
     * gesture back to the parent.
     */
    private boolean flag = false;
    /**
     * Copy of the map from setConfig; only its "pageFrom" entry is read, when dots are created.
     */
    private Map<String, String> mConfigs = new HashMap<String, String>();


    public ONAGalleryPosterView(Context context) {
        super(context);
        init(context,null);
    }

    public ONAGalleryPosterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    private void init(Context context,AttributeSet attrs){
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.ona_layout_poster_gallery, this);

        mViewPager = (ViewPager) view.findViewById(R.id.viewpager_focus_ad);
        mTxtLayout = view.findViewById(R.id.lnr_focus_ad_txt);
        mIndicatorLayout = (LinearLayout) view.findViewById(R.id.img_focus_indicator_layout);
        mTxtField1 = (TextView) view.findViewById(R.id.txt_focus_ad_1);
        mTxtField2 = (TextView) view.findViewById(R.id.txt_focus_ad_2);

        final ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mPadding = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_10}, 20);
        mGap = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_4}, 8);
        mScreenWidth = DisplayUtils.getMinScreenSize(context);

    }

    /**
     * Worked example with mScreenWidth 1080, mPadding 20 and mGap 8: type 0 gives 1024 x 576
     * (16:9), type 2 gives 1024 x 451 (integer division of 1024*320/726), any other type gives
     * 1080 x 405 (8:3). The inset widths match the side padding set in initUIParam for types 0 and
     * 2.
     */
    private Point initPicLayout(int type) {

        Point point = new Point();
        if (type == 0) {
            point.x = mScreenWidth - (mPadding + mGap) * 2;
            point.y = point.x * 9 / 16;
        }else if(type == 2)
        {
            point.x = mScreenWidth - (mPadding + mGap) * 2;
            point.y = point.x * 320 / 726;
        }else {
            point.x = mScreenWidth;
            point.y = point.x * 3 / 8;
        }

        return point;
    }

    @Override
    public void setThemeStyle(UIStyle style) {

    }

    @Override
    public void setOnActionListener(ActionClickListener listener) {
        this.mListener = listener;

    }

    @Override
    public ArrayList<com.tencent.qqlive.ona.protocol.jce.Action> getActionList() {
        // Returns null rather than an empty list when there are no posters or no poster carries an
        // action.
        if(structHolder != null&& structHolder instanceof ONAGalleryPoster&& !CollectionUtils.isEmpty(posterList))
        {
            ArrayList<com.tencent.qqlive.ona.protocol.jce.Action> actionArrayList= new ArrayList<Action>();
            for(Poster item:posterList)
            {
                if(item != null&&item.action!=null)
                    actionArrayList.add(item.action);
            }
            if(!CollectionUtils.isEmpty(actionArrayList))
            return actionArrayList;
        }
        return null;
    }

    @Override
    public void SetData(Object data) {
        // Rejects by reference, so only a new data object triggers a rebuild.
        if (data == null || !(data instanceof ONAGalleryPoster) || data == structHolder) {
            return;
        }
        structHolder = (ONAGalleryPoster) data;
        posterList.clear();
        if (!CollectionUtils.isEmpty(structHolder.posterList)) {
            posterList.addAll(structHolder.posterList);
            // Must run before initPager, which sizes every page from mLayoutPointFir; orgPageSize
            // must also be set first, since initPager and the adapter read it.
            initUIParam(structHolder.uiType);
            orgPageSize = posterList.size();
            initPager(orgPageSize);
        } else {
            // With no posters the pager is emptied, but the captions and dots are left as they
            // were.
            mViewPager.setAdapter(null);
            orgPageSize = 0;
        }
    }

    private void initUIParam(int type) {

        int bottomIntent=DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_5}, 10);
        // The dot row's bottom margin is raised to the spacedp_45 size when any poster has mark
        // labels at positions 2, 4 or 7, otherwise it stays at the spacedp_5 size.
        if(!CollectionUtils.isEmpty(posterList))
        {
            int[] pos = new int[]{2, 4, 7};
            for(Poster item:posterList)
                {
                    if (item != null
                            && !CollectionUtils.isEmpty(MarkLabelView.filterLabelsByPositions(item.markLabelList, pos))) {
                        bottomIntent=DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_45}, 90);
                    }
                }
        }
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) mIndicatorLayout.getLayoutParams();
        if(layoutParams !=null)
            layoutParams.bottomMargin=bottomIntent;


        mLayoutPointFir = initPicLayout(type);
        // 设定ViewPager的宽高
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mViewPager.getLayoutParams();
        lp.addRule(RelativeLayout.RIGHT_OF);
        lp.width = mLayoutPointFir.x;
        lp.height = mLayoutPointFir.y;





        // Types 0 and 2 pad the sides by mPadding+mGap, matching the narrower page width chosen in
        // initPicLayout; full-width types drop all padding.
        if (type==0||type==2) {
            int topPadding = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_6}, 12);
            this.setPadding(mPadding + mGap, topPadding, mPadding + mGap, mPadding);
        } else {
            setPadding(0, 0, 0, 0);
        }
    }

    private void initPager(int size) {
        mViewPager.removeAllViews();
        mPagerViews = new ArrayList<View>();
        VideoPosterIconView view;
        int position = 0;
        // Example with 3 posters A, B, C: 5 pages are built, showing C, A, B, C, A, but only the
        // first 3 iterations create dots.
        if (size > 1) {
            // two extra pages wrap around both ends for looping
            size += 2;
            mIndicatorLayout.setVisibility(View.VISIBLE);
            mIndicatorLayout.removeAllViews();
            for (int i = 0; i < size; i++, position++) {
                if (position < orgPageSize) {
                    initIndicatorView(position, orgPageSize);
                }
                VideoPosterIconView view_item = new VideoPosterIconView(getContext());
                view_item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Uses mIndicatorIndex, so a click opens the action of the poster whose
                        // dot is selected.
                        Poster objectItem = getObjectItem(mIndicatorIndex);
                        if (mListener != null && objectItem != null) {
                            mListener.onActionClick(objectItem.action, v, structHolder);
                        }
                    }
                });
                view_item.setSize(mLayoutPointFir.x, mLayoutPointFir.y);
                mPagerViews.add(view_item);
            }

        } else {
            mIndicatorLayout.setVisibility(View.GONE);
            view = new VideoPosterIconView(getContext());
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Poster objectItem = getObjectItem(mIndicatorIndex);
                    if (mListener != null && objectItem != null) {
                        mListener.onActionClick(objectItem.action, v, structHolder);
                    }
                }
            });
            view.setSize(mLayoutPointFir.x, mLayoutPointFir.y);
            mPagerViews.add(view);

        }
        // One adapter is reused across SetData calls; it reads owner state live, so setting it
        // again makes the pager query the new page list.
        if (mAdapter == null) {
            mAdapter = new LoopViewAdapter(this);
        }
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener((ViewPager.OnPageChangeListener) mAdapter);
        if (size > 1) {
            // initIndicatorView reset mIndicatorIndex to 0, so this opens real page 1, poster A,
            // rather than the wrap page at 0.
            mViewPager.setCurrentItem(mIndicatorIndex + 1, false);
        } else {
            // The single page has no wrap pages, so its image is loaded directly here.
            mIndicatorIndex = 0;
            mViewPager.setCurrentItem(0, false);
            refreshView(0);
        }

        refreshText();

    }

    private void initIndicatorView(int position, int size) {
        ImageView indicatorImage = new ImageView(getContext());
        // The VIP dot drawable is used only when setConfig supplied pageFrom "VipTab" before the
        // dots were built.
        if(!CollectionUtils.isEmpty(mConfigs) && "VipTab".equals(mConfigs.get("pageFrom"))){
            indicatorImage.setImageResource(R.drawable.vip_focus_ad_indicator_sel);
        }else{
            indicatorImage.setImageResource(R.drawable.focus_ad_indicator_sel);
        }
        // Building dot 0 also resets the selected poster to the first one.
        if (position == 0) {
            indicatorImage.setSelected(true);
            mIndicatorIndex = 0;
        }
        mIndicatorLayout.addView(indicatorImage, position);

        // Every dot except the last gets a 5dp right margin; addView has already given the child
        // layout params, so they are edited in place.
        if (size > 1 && position < size - 1) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) indicatorImage.getLayoutParams();
            if (params == null) {
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
            }
            params.rightMargin = DisplayUtils.dpToPx(getContext(), 5.f);
        }

    }

    /**
     * Callers pass a poster index (0..orgPageSize-1), not a pager index; it returns null for an
     * empty list or a negative index.
     */
    final Poster getObjectItem(int position) {
        return (!CollectionUtils.isEmpty(posterList) && position >= 0 && position < mPagerViews.size()) ? posterList
                .get(position) : null;
    }

    /**
     * Looks up a page view by pager index; it returns null when there are no pages or the index is
     * negative.
     */
    private View geViewItem(int position) {

        return (!CollectionUtils.isEmpty(mPagerViews) && position >= 0 && position < mPagerViews.size() + 2) ? mPagerViews
                .get(position) : null;
    }

    final void refreshText() {
        final Poster objectItem = getObjectItem(mIndicatorIndex);
        if (objectItem == null) {
            return;
        }
        boolean txt1Empty = TextUtils.isEmpty(objectItem.firstLine);
        boolean txt2Empty = TextUtils.isEmpty(objectItem.secondLine);
        // The listener captures the current poster, so it is replaced on every refresh to follow
        // the selection.
        mTxtLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null && objectItem != null) {
                    mListener.onActionClick(objectItem.action, v, structHolder);
                }
            }
        });
        // Both lines present: each is kept to one line with a middle ellipsis. Only one line
        // present: that line may wrap to two lines with an end ellipsis and the other is hidden.
        // Neither present: both are hidden.
        if (!txt1Empty && !txt2Empty) {
            mTxtField1.setVisibility(View.VISIBLE);
            mTxtField1.setSingleLine(true);
            mTxtField1.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            mTxtField1.setText(objectItem.firstLine);
            mTxtField2.setVisibility(View.VISIBLE);
            mTxtField2.setSingleLine(true);
            mTxtField2.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            mTxtField2.setText(objectItem.secondLine);
        } else if (!txt1Empty && txt2Empty) {
            mTxtField1.setVisibility(View.VISIBLE);
            mTxtField1.setSingleLine(false);
            mTxtField1.setMaxLines(2);
            mTxtField1.setEllipsize(TextUtils.TruncateAt.END);
            mTxtField1.setText(objectItem.firstLine);
            mTxtField2.setVisibility(View.GONE);
        } else if (txt1Empty && !txt2Empty) {
            mTxtField1.setVisibility(View.GONE);
            mTxtField2.setSingleLine(false);
            mTxtField2.setMaxLines(2);
            mTxtField2.setEllipsize(TextUtils.TruncateAt.END);
            mTxtField2.setText(objectItem.secondLine);
            mTxtField2.setVisibility(View.VISIBLE);
        } else {
            mTxtField1.setVisibility(View.GONE);
            mTxtField2.setVisibility(View.GONE);
        }

    }

    final void refreshView(int position) {
        // With fewer than two posters there are no wrap pages, so any position means the single
        // page 0.
        if (orgPageSize < 2) {
            position = 0;
        }
        Poster objectItem = getCurrentData(position);
        View viewItem = geViewItem(position);

        if (objectItem == null || viewItem == null) {
            return;
        }

        // The tag records which poster a page view last showed, so revisiting a page does not
        // reload its image; wrap pages have their own views and load on their own.
        if (viewItem.getTag() == null || (viewItem.getTag() != objectItem)) {
            VideoPosterIconView vp = (VideoPosterIconView) viewItem;
            vp.setImageUrlScaled(objectItem.imageUrl, ScalingUtils.ScaleType.CENTER_CROP);
            // add marklable
            if (!CollectionUtils.isEmpty(objectItem.markLabelList)) {
                // Mark labels are applied only on API 11 and above, and only when the poster has
                // any.
                if (CompatUtils.isApi11()) {
                    vp.convertMarkLabels(objectItem.markLabelList);
                }
            }
            viewItem.setTag(objectItem);
        }

    }

    private Poster getCurrentData(int position) {
        Poster objectItem;
        // Maps a pager index to a poster. With orgPageSize 3: position 0 gives poster 2, position
        // 4 gives poster 0, and position 2 gives poster 1.
        if (orgPageSize < 2) {
            objectItem = getObjectItem(0);
        } else {
            int curPosition = 0;
            if (position == 0) {
                curPosition = orgPageSize - 1;
            } else if (position == orgPageSize + 1) {
                curPosition = 0;
            } else {
                curPosition = position - 1;
            }
            objectItem = getObjectItem(curPosition);
        }
        return objectItem;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With one or no pages there is nothing to swipe, so events pass through untouched.
        if (mAdapter == null || mAdapter.getCount() <= 1)
            return super.dispatchTouchEvent(ev);
        int action = ev.getAction();
        // Masking drops the pointer index, so multi-touch down and up events fall outside both
        // cases.
        action = action & MotionEvent.ACTION_MASK;

        x = ev.getX();
        y = ev.getY();
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            // Only a touch that starts within the image height stops the parent from intercepting;
            // touches lower down, such as on the captions, leave the parent free.
            if (y <= mLayoutPointFir.y) {
                this.flag = true;
                mLastY = ev.getY();
                mLastX = ev.getX();
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            break;
        case MotionEvent.ACTION_MOVE:
            int newX = (int) (x - mLastX);
            int newY = (int) (y - mLastY);
            // Handed back only once per gesture: for example, with slop 16, a drag of dx 5 and dy
            // 20 is vertical enough to let the parent scroll.
            if (flag && Math.abs(newY) > mTouchSlop && Math.abs(newY) > Math.abs(newX)) {
                flag = false;
                this.getParent().requestDisallowInterceptTouchEvent(false);
            }
            break;
        }

        return super.dispatchTouchEvent(ev);
    }

    final void setSelectedState(int inCurPosition) {
        // Maps a real page to a poster index: with orgPageSize 3, pages 1, 2 and 3 give 0, 1 and
        // 2. It is only called for real pages, so wrap pages never reach here.
        int index = (inCurPosition - 1) % orgPageSize;
        if (index != mIndicatorIndex) {
            mIndicatorLayout.getChildAt(mIndicatorIndex).setSelected(false);
            mIndicatorLayout.getChildAt(index).setSelected(true);
            mIndicatorIndex = index;
        }

    }


    @Override
    public ArrayList<AKeyValue> getPosterExposureReport() {
        if ((structHolder != null) && !CollectionUtils.isEmpty(posterList)) {
            // Reports on the poster under the current pager index, mapping wrap pages to the
            // poster they mirror.
            Poster objectItem = getCurrentData(mPosition);
            if (objectItem != null && !TextUtils.isEmpty(objectItem.reportParams)) {
                ArrayList<AKeyValue> infos = new ArrayList<AKeyValue>();
                if (!CollectionUtils.isEmpty(objectItem.reportKey)) {
                    infos.add(new AKeyValue(objectItem.reportKey, objectItem.reportParams));
                } else {
                    // Fixed key used when the poster has no reportKey of its own.
                    infos.add(new AKeyValue("page_module_items_explore_1", objectItem.reportParams));
                }
                return infos;
            }
        }

        return null;
    }
    
    @Override
    public void setConfig(Map<String, String> mconfigs) {
        // Replaces rather than merges; null leaves the map empty.
        mConfigs.clear();
        if (mconfigs != null) {
            mConfigs.putAll(mconfigs);
        }
    }

	@Override
	public int getPlayerViewExposureArea(int mCompletelyShowingPos, int mFirstPos, int mLastPos) {
		// Returns 0 whatever positions are passed.
		return 0;
	}

	@Override
	public int getPlayerViewDimension(int mPlayerAreaHeight) {
		return 0;
	}

	@Override
	public boolean launchVideoPlayer(int mCompletelyShowingPos, int mFirstPos, int mLastPos) {
		return false;
	}

    /**
     * Static nested class that reads and writes owner fields directly, so it is valid only for the
     * view it was built with.
     */
    public static class LoopViewAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

        final ONAGalleryPosterView owner;

        public LoopViewAdapter(ONAGalleryPosterView inMw) {
            super();
            owner = inMw;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE tells the ViewPager that every page is stale on a data change, so it
            // rebuilds all pages.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            // Example: 3 posters give 5 pages, 1 poster gives 1 page, and none gives 0.
            return owner.orgPageSize > 1 ? owner.orgPageSize + 2 : owner.orgPageSize;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return (view == object);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            // Removes the same view instance that instantiateItem added; views are kept in
            // mPagerViews and reused, never recreated.
            View view = owner.mPagerViews.get(position % getCount());
            ViewPager pager = (ViewPager) container;
            pager.removeView(view);

        }

        @Override
        public Object instantiateItem(View container, int position) {
            ViewPager pager = (ViewPager) container;
            // The view itself is the page key, which isViewFromObject matches by identity.
            pager.addView(owner.mPagerViews.get(position));
            return owner.mPagerViews.get(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Acts only once scrolling has settled, so the jump never interrupts a swipe in
            // progress.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                if (owner.orgPageSize < 2) {
                    owner.mViewPager.setCurrentItem(0, false);
                    owner.refreshText();
                } else {
                    // jump from a wrap-around page to its real counterpart
                    int relPosition = owner.mPosition;
                    // With orgPageSize 3, settling on page 0 jumps to page 3 and settling on page
                    // 4 jumps to page 1. Both show the same poster, and the jump has no animation,
                    // so the swap is not seen; it fires onPageSelected for the real page, which
                    // moves the dot.
                    if (owner.mPosition == 0) {
                        relPosition = owner.orgPageSize;
                    } else if (owner.mPosition == owner.orgPageSize + 1) {
                        relPosition = 1;
                    }
                    if (owner.mPosition != relPosition) {
                        owner.mViewPager.setCurrentItem(relPosition, false);
                    }
                    owner.refreshText();
                }
            }

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Loads the image even for wrap pages, so the mirrored poster is visible during the
            // swipe.
            owner.mPosition = position;
            owner.refreshView(position);
            int relPosition = owner.mPosition;
            if (owner.mPosition == 0) {
                relPosition = owner.orgPageSize;
            } else if (owner.mPosition == owner.orgPageSize + 1) {
                relPosition = 1;
            }
            // Dots move only on real pages; on a wrap page relPosition differs, and the dot waits
            // for the jump made once scrolling stops.
            if (owner.mPosition == relPosition) {
                owner.setSelectedState(position);
            }
        }

    }

}
