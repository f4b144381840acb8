/*
 * Shows a group of feeds as a horizontally paged carousel, three feeds per page, under an optional
 * title bar with a tag, a subtitle and a click action. SetData takes an ONAVRSSGroup, and
 * fillDataToView builds a new VRSSPagerAdapter and fills the title views from it. The inner
 * adapter inflates one three-slot page per position and hands each ONAVRSSFeedView the listener,
 * pageFlag and config map held by the outer view when the page is created. Listener, flag or
 * config set later reach only pages created after that. dispatchTouchEvent keeps the parent from
 * stealing horizontal swipes once there are two or more pages.
 */
package com.tencent.qqlive.ona.onaview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.model.VPlusSubscribeModel;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.MarkLabel;
import com.tencent.qqlive.ona.protocol.jce.ONAVRSSFeed;
import com.tencent.qqlive.ona.protocol.jce.ONAVRSSGroup;
import com.tencent.qqlive.ona.protocol.jce.UIStyle;
import com.tencent.qqlive.ona.utils.AKeyValue;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.view.MarkLabelView;
import com.tencent.qqlive.ona.view.TXTextView;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ONAVRSSGroupView extends RelativeLayout implements IONAView {
    /**
     * Coordinates of the latest touch event, refreshed on every dispatch while the pager has more
     * than one page.
     */
    private float x, y;
    private float mLastX;
    private float mLastY;
    /**
     * True from ACTION_DOWN until a vertical move has handed the gesture back to the parent, so
     * the hand-back happens at most once per gesture.
     */
    private boolean flag = false;
    private int mTouchSlop;
    private TextView moreText;
    private TextView titleTagView;
    private View titleGroupView;
    private TXTextView titleText;

    private VRSSPagerAdapter mPagerAdapter;
    ActionClickListener mActionListener;
    Map<String, String> mConfigs = new HashMap<String, String>();
    private ViewPager mPagerView;
    View mMaskView;
    private VPlusSubscribeModel mModel;
    private ONAVRSSGroup sturctHolder;
    /**
     * Width forced onto every feed card, derived in the constructor from the screen's smaller
     * side.
     */
    int mItemWidth;

    /**
     * Passed unchanged to each feed view as pages are instantiated.
     */
    int pageFlag = 0;

    public void setFlag(int flag) {
        this.pageFlag = flag;
    }

    public ONAVRSSGroupView(Context context) {
        this(context, null);
    }

    public ONAVRSSGroupView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        View myView = LayoutInflater.from(context).inflate(R.layout.ona_layout_vrss_feeds_group, this);
        int pageInterval = DisplayUtils.getStyledDimensionPixelSize(new int[] {R.attr.spacedp_13}, 26);

        // Integer math: if the styled sizes resolve to the fallbacks 26 and 80, itemGap is 80*2/3
        // = 53, and on a 1080 px min side mItemWidth is 1080-26-53 = 1001.
        int itemGap = DisplayUtils.getStyledDimensionPixelSize(new int[] {R.attr.spacedp_40}, 80) * 2 / 3;
        int minScreenSize = DisplayUtils.getMinScreenSize(context);
        mItemWidth = minScreenSize - pageInterval - itemGap;

        setPadding(0, 0, 0, DisplayUtils.getStyledDimensionPixelSize(new int[] {R.attr.spacedp_7}, 14));
        setBackgroundDrawable(null);
        setBackgroundColor(Color.WHITE);
        moreText = (TextView)myView.findViewById(R.id.group_more);
        titleGroupView = myView.findViewById(R.id.group_title_layout);
        titleText = (TXTextView) myView.findViewById(R.id.group_title);
        titleTagView = (TextView) myView.findViewById(R.id.title_tag);
        mPagerView = (ViewPager) myView.findViewById(R.id.viewpager_items);
        mMaskView = myView.findViewById(R.id.mask_view);

        RelativeLayout.LayoutParams pagerParams = (RelativeLayout.LayoutParams) mPagerView.getLayoutParams();
        RelativeLayout.LayoutParams maskParams = (RelativeLayout.LayoutParams) mMaskView.getLayoutParams();
        if(pagerParams != null) {
            pagerParams.height = DisplayUtils.dpToPxRounded(context, 200);
        }
        if(maskParams != null) {
            // The mask is exactly as wide as the amount by which neighbouring pages overlap.
            maskParams.width = pageInterval + itemGap;
            maskParams.height = DisplayUtils.dpToPxRounded(context, 200);
        }

        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mPagerView.setClipChildren(false);
        // A negative page margin of pageInterval+itemGap makes consecutive pages overlap by that
        // many pixels; the unclipped pager lets the overlapping content draw.
        int leftMargin = 0 - pageInterval - itemGap;
        mPagerView.setPageMargin(leftMargin);

        mPagerView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 2 is ViewPager settling and 1 is dragging: the mask shows while a fling
                // settles and hides while the finger drags, and idle (0) leaves it as it was.
                if (state == 2) {//惯性滑动
                    if (mMaskView.getVisibility() != View.VISIBLE) {
                        mMaskView.setVisibility(View.VISIBLE);
                    }
                } else if (state == 1) {//拖动
                    if (mMaskView.getVisibility() != View.GONE) {
                        mMaskView.setVisibility(View.GONE);
                    }
                }
            }
        });


    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With no adapter or at most one page the parent may intercept freely.
        if (mPagerAdapter == null || mPagerAdapter.getCount() <= 1) {
            return super.dispatchTouchEvent(ev);
        }
        int action = ev.getAction();
        // This local x holds the masked action code and hides the coordinate field of the same
        // name.
        int x = action & MotionEvent.ACTION_MASK;

        this.x = ev.getX();
        this.y = ev.getY();

        switch (x) {
            case MotionEvent.ACTION_DOWN:
                flag = true;
                this.mLastY = ev.getY();
                this.mLastX = ev.getX();
                // Stops the parent from intercepting so a horizontal swipe reaches the pager.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                int offsetX = (int) (this.x - this.mLastX);
                int offsetY = (int) (this.y - this.mLastY);
                // Gives the gesture back to the parent once vertical travel passes the touch slop
                // and beats horizontal travel; with slop 16, dx=5 and dy=20 releases it, dx=30 and
                // dy=20 does not.
                if ((flag) && (Math.abs(offsetY) > mTouchSlop && Math.abs(offsetY) > Math.abs(offsetX))) {
                    flag = false;
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void setOnActionListener(ActionClickListener listener) {
        mActionListener = listener;
    }

    @Override
    public void SetData(Object data) {
        // Identity check: binding the same object again is skipped, while an equal but distinct
        // object is rebuilt.
        if (data != null && data instanceof ONAVRSSGroup
                && sturctHolder != data) {
            sturctHolder = (ONAVRSSGroup) data;
            fillDataToView(sturctHolder);
        }
    }

    @Override
    public ArrayList<Action> getActionList() {
        return null;
    }

    @Override
    public ArrayList<AKeyValue> getPosterExposureReport() {
        // A report entry exists only when the group has feeds and non-empty reportParams;
        // otherwise null is returned.
        if (sturctHolder != null && !CommonUtils.isEmpty(sturctHolder.rssFeeds)  && !TextUtils.isEmpty(sturctHolder.reportParams)) {
            ArrayList<AKeyValue> arrayList = new ArrayList();
            arrayList.add(new AKeyValue("page_module_items_explore_53", sturctHolder.reportParams));
            return arrayList;
        }
        return null;
    }

    @Override
    public void setThemeStyle(UIStyle panelStype) {

    }

    @Override
    public void setConfig(Map<String, String> config) {
        // Copies into the view's own map, so a null config leaves it empty; this same map instance
        // is given to every feed view.
        mConfigs.clear();
        if (config != null) {
            mConfigs.putAll(config);
        }
    }

    @Override
    public boolean launchVideoPlayer(int position, int openType, int playLayerType) {
        return false;
    }

    @Override
    public int getPlayerViewExposureArea(int index, int openType, int playLayerType) {
        return 0;
    }

    @Override
    public int getPlayerViewDimension(int position) {
        return 0;
    }


    private void fillDataToView(final ONAVRSSGroup group) {
        // Each bind resets the mask to visible before the pager changes.
        mMaskView.setVisibility(VISIBLE);
        // A fresh adapter per bind rebuilds every page, and setCurrentItem(0) returns to the first
        // page.
        mPagerAdapter = new VRSSPagerAdapter();
        mPagerView.setAdapter(mPagerAdapter);
        mPagerAdapter.setData(group.rssFeeds);
        mPagerView.setCurrentItem(0);
        // Hidden by default; only the branches below show it again.
        moreText.setVisibility(GONE);
        if (TextUtils.isEmpty(group.groupTitle)) {
            titleGroupView.setVisibility(GONE);
            // Without a title the whole view stops reacting to clicks.
            setOnClickListener(null);
            setClickable(false);
        } else {
            titleGroupView.setVisibility(VISIBLE);

            titleText.setText(Html.fromHtml(group.groupTitle));

            //#################### show title tag ####################
            titleText.setLabels(group.markLabelList);
            // Only the label at position 6 of markLabelList drives the tag, and the tag shows only
            // if that label has an image URL or a background colour.
            MarkLabel label = MarkLabelView.findLabelByPosition(group.markLabelList, 6);

            if (label != null && (!TextUtils.isEmpty(label.markImageUrl)
                    || !TextUtils.isEmpty(label.bgColor))) {
                titleTagView.setVisibility(View.VISIBLE);
                TXTextView.setLabelText(label, titleTagView);
            } else {
                titleTagView.setVisibility(View.GONE);
            }

            // A title action with a URL makes the whole view clickable and shows moreText with the
            // subtitle, or empty text, plus a right arrow.
            if (group.titleAction != null && !TextUtils.isEmpty(group.titleAction.url)) {
                setClickable(true);
                moreText.setVisibility(VISIBLE);
                if (TextUtils.isEmpty(group.subTitle)) {
                    moreText.setText("");
                } else {
                    moreText.setText(Html.fromHtml(group.subTitle));
                }
                try {
                    Drawable drawable = getContext().getResources().getDrawable(R.drawable.selector_group_right);
                    if (drawable != null) {
                        // setCompoundDrawables draws with the drawable's own bounds, so they are
                        // set to its intrinsic size first.
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        moreText.setCompoundDrawables(null, null, drawable, null);
                    }
                } catch (Throwable e) {
                }
                // The listener captures this group, so a click sends the titleAction of the group
                // bound at that time.
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mActionListener != null) {
                            mActionListener.onActionClick(group.titleAction, view, null);
                        }
                    }
                });
            } else {
                // Without a usable action the arrow is removed and moreText appears only when a
                // subtitle exists.
                setClickable(false);
                moreText.setCompoundDrawables(null, null, null, null);
                if (!TextUtils.isEmpty(group.subTitle)) {
                    moreText.setVisibility(VISIBLE);
                    moreText.setText(Html.fromHtml(group.subTitle));
                }
            }
        }
    }

    /**
     * Turns the flat feed list into pages of three, creating and removing page views on the
     * pager's request.
     */
    class VRSSPagerAdapter extends PagerAdapter {
        private ArrayList<ONAVRSSFeed> feedsList = new ArrayList();

        /**
         * Slot i on page p shows feed 3*p+i.
         */
        private int[] itemIdArray = new int[] {
            R.id.itemLayout1,
            R.id.itemLayout2,
            R.id.itemLayout3
        };

        public void setData(ArrayList<ONAVRSSFeed> feeds) {
            feedsList.clear();
            if(feeds != null) {
                feedsList.addAll(feeds);
            }
            // Tells the pager the page count may have changed.
            notifyDataSetChanged();
        }


        @Override
        public int getCount() {
            // Pages = ceil(count/3): 7 feeds give 2 full pages plus remainder 1, so 3 pages; 0
            // feeds give 0.
            int count = (feedsList == null) ? 0 : feedsList.size();
            int group = count / 3;
            int rem = count % 3;

            if(rem > 0) {
                group ++;
            }

            return group;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            // Inflated with no parent; the view is attached to the container below.
            View conentView = layoutInflater.inflate(R.layout.ona_item_vrss_fees_list_three, null);
            for(int i = 0; i < 3; ++i) {
                //get each item in 3 feeds
                View feedLayout = conentView.findViewById(itemIdArray[i]);
                // Slots missing from the layout or of another view type are skipped.
                if(feedLayout == null || !(feedLayout instanceof ONAVRSSFeedView)) {
                    continue;
                }

                //display the feed or hide
                int index = 3 * position + i;
                ONAVRSSFeedView feedView = (ONAVRSSFeedView) feedLayout;
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) feedView.getLayoutParams();
                if(params != null) {
                    // The width is applied before the page is attached, so every card is
                    // mItemWidth wide.
                    params.width = mItemWidth;
                }
                if(index < feedsList.size()) {
                    feedLayout.setVisibility(View.VISIBLE);
                    feedView.setOnActionListener(mActionListener);
                    feedView.setFlag(pageFlag);
                    feedView.setConfig(mConfigs);
                    ONAVRSSFeed feed = getItem(index);
                    if(feed != null) {
                        feedView.SetData(feed);
                    }
                } else {
                    feedLayout.setVisibility(View.GONE);
                }
            }


            // The page view itself is the key, which is why isViewFromObject compares by identity.
            container.addView(conentView);
            return conentView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view returned by instantiateItem for this position.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        public ONAVRSSFeed getItem(int index) {
            // Returns null for an empty list or an index out of range instead of throwing.
            return (CommonUtils.isEmpty(feedsList) || index < 0 || index >= feedsList.size()) ? null : feedsList.get(index);
        }
    }

}
