/*
 * Shows a swipeable poster carousel with a row of indicator dots and a text band. One ad poster
 * may be appended, built from an ad order taken from a ChannelAdLoader. setData stores the loader
 * and list position, then calls SetData. SetData copies the posters and calls handleData, which
 * finds the order by ad type, builds the ad poster, sizes the pager and calls initPager. For more
 * than one poster, initPager builds one view per poster plus two wrap-around copies.
 * LoopViewAdapter serves those views and maps pager positions back to poster indices. When
 * scrolling stops on a copy, it jumps to the matching real page. It also updates the selected dot,
 * the text band and impression reports. The selected index is kept in a static map keyed by
 * channel, ad type and ad key, so a rebuilt view with the same key opens on the same page.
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

import com.facebook.drawee.drawable.ScalingUtils.ScaleType;
import com.tencent.ads.service.AdSessionState;
import com.tencent.ads.utility.AdUtils;
import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig;
import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig.AdConfig;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.manager.TvoemUrlResolver;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.MarkLabel;
import com.tencent.qqlive.ona.protocol.jce.ONAGalleryAdPoster;
import com.tencent.qqlive.ona.protocol.jce.Poster;
import com.tencent.qqlive.ona.protocol.jce.UIStyle;
import com.tencent.qqlive.ona.utils.AKeyValue;
import com.tencent.qqlive.ona.utils.CompatUtils;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.utils.PosterUtils;
import com.tencent.qqlive.ona.view.MarkLabelView;
import com.tencent.qqlive.ona.view.VideoPosterIconView;
import com.tencent.qqlive.tad.data.ChannelAdLoader;
import com.tencent.qqlive.tad.data.TadEmptyItem;
import com.tencent.qqlive.tad.data.TadOrder;
import com.tencent.qqlive.tad.data.TadPojo;
import com.tencent.qqlive.tad.report.TadPing;
import com.tencent.qqlive.tad.utils.TLog;
import com.tencent.qqlive.tad.utils.TadImpressionUtil;
import com.tencent.qqlive.tad.utils.TadUtil;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 带广告的海报View
 */
public class ONAGalleryAdPosterView extends RelativeLayout implements IONAView {
	/**
	 * Log tag passed to every TLog call in this class.
	 */
	private static final String TAG = "ONAGalleryAdPosterView";
	 private LinearLayout mIndicatorLayout;
	    ViewPager mViewPager;
	    private View mTxtLayout;// 文本层
	    private TextView mTxtField1;
	    private TextView mTxtField2;
	    private View mStreamTitle;

	    /**
	     * Key into mIndicators, built in handleData as channel id, ad type and ad key joined by
	     * colons. For example, channel "c", adType 0 and adKey 3 give "c:0:3". If mChannelId was
	     * never set, Java string concatenation yields "null:0:3".
	     */
	    private String mIndicatorKey;
	    /**
	     * Index into posterList of the poster whose dot is selected, from 0 to posterList.size() -
	     * 1. Image and text clicks both read it.
	     */
	    int mIndicatorIndex;
	    /**
	     * Static, so it is shared by every instance of this view and outlives any single view.
	     * This is what lets a rebuilt view restore its page.
	     */
	    private static final Map<String, Integer> mIndicators = new HashMap<String, Integer>();

	    /**
	     * Pixel width and height of one page, set by initUIParam. dispatchTouchEvent also uses the
	     * height to decide whether a touch starts on the image.
	     */
	    private Point mLayoutPointFir;
	    private LoopViewAdapter mAdapter;
	    ONAGalleryAdPoster structHolder;// 业务结构体

	    /**
	     * A private copy of the business posters, with the ad poster appended at the end when an
	     * order was found.
	     */
	    private ArrayList<Poster> posterList = null;
	    /**
	     * With n > 1 posters this holds n + 2 views. Index 0 shows the last poster, indices 1..n
	     * show posters 0..n-1, and index n+1 shows the first poster. With one poster it holds a
	     * single view.
	     */
	    ArrayList<View> mPagerViews;
	    ActionClickListener mListener;
	    /**
	     * Raw ViewPager position, wrap-around copies included, set in onPageSelected.
	     */
	    int mPosition;// 当前页位置
	    /**
	     * Number of real posters at the last build. Zero means the pager was cleared, and values
	     * below 2 disable looping.
	     */
	    int orgPageSize = 0;

	    /**
	     * mLastX and mLastY hold where the current gesture went down; x and y hold the latest
	     * event coordinates.
	     */
	    private float mLastY, mLastX, x, y;
	    private int mTouchSlop;
	    private int mPadding, mGap;
	    private int mScreenWidth;

	    /**
	     * True while a gesture that started on the image still stops the parent from intercepting
	     * touches.
	     */
	    private boolean flag = false;
	    private String mChannelId;


	    public ONAGalleryAdPosterView(Context context) {
	        super(context);
	        init(context, null);
	    }

	    public ONAGalleryAdPosterView(Context context, AttributeSet attrs) {
	        super(context, attrs);
	        init(context, attrs);
	    }

	    /**
	     * The channel id is assigned after init has run, and handleData later uses it to build
	     * mIndicatorKey.
	     */
	    public ONAGalleryAdPosterView(Context context, String channelID) {
	        this(context);
	        mChannelId = channelID;
	    }

	    /**
	     * Inflates the layout into this view and looks up its children. It reads the touch slop
	     * and the styled padding and gap, with 20 and 8 as fallback sizes. The screen width basis
	     * comes from DisplayUtils.getMinScreenSize, and initPicLayout later uses all three values.
	     */
	    private void init(Context context, AttributeSet attrs) {
	        View rootView = LayoutInflater.from(context).inflate(R.layout.ona_layout_poster_gallery_ad, this);
	        mViewPager = (ViewPager) rootView.findViewById(R.id.viewpager_focus_ad);
	        mIndicatorLayout = (LinearLayout) rootView.findViewById(R.id.img_focus_indicator_layout);
	        mTxtLayout = rootView.findViewById(R.id.lnr_focus_ad_txt);
	        mTxtField1 = (TextView) rootView.findViewById(R.id.txt_focus_ad_1);
	        mTxtField2 = (TextView) rootView.findViewById(R.id.txt_focus_ad_2);
	        mStreamTitle = rootView.findViewById(R.id.stream_title);

	        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	        mPadding = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_10}, 20);
	        mGap = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_4}, 8);
	        mScreenWidth = DisplayUtils.getMinScreenSize(context);
	    }

	    /**
	     * Computes the page size for a uiType. Take mScreenWidth 1080, mPadding 20 and mGap 8.
	     * Type 0 gives width 1080 - 56 = 1024 and height 1024 * 9 / 16 = 576. Type 2 gives height
	     * 1024 * 320 / 726 = 451 with integer division. Any other type uses the full width, 1080
	     * by 405.
	     */
	    private Point initPicLayout(int uiType) {
	        Point layoutPoint = new Point();
	        switch (uiType) {
	            case 0:
	                // 16:9
	                layoutPoint.x = mScreenWidth - (mPadding + mGap) * 2;
	                layoutPoint.y = layoutPoint.x * 9 / 16;
	                break;
	            case 2:
	                // 726:320
	                layoutPoint.x = mScreenWidth - (mPadding + mGap) * 2;
	                layoutPoint.y = layoutPoint.x * 320 / 726;
	                break;
	            default:
	                // 8:3
	                layoutPoint.x = mScreenWidth;
	                layoutPoint.y = layoutPoint.x * 3 / 8;
	                break;
	        }
	        return layoutPoint;
	    }

	    @Override
	    public void setThemeStyle(UIStyle uiStyle) {

	    }

	    @Override
	    public void setOnActionListener(ActionClickListener listener) {
	        this.mListener = listener;
	    }

	    @Override
	    public ArrayList<Action> getActionList() {
	        // Collects the action of each non-null poster. It returns null, not an empty list,
	        // when there is no data or no poster has an action.
	        if (structHolder != null && !CommonUtils.isEmpty(posterList)) {
	            final ArrayList<Action> actions = new ArrayList<Action>();
	            for (Poster data : posterList) {
	                if (data != null && data.action != null)
	                    actions.add(data.action);
	            }
	            if(!CommonUtils.isEmpty(actions)) {
	                return actions;
	            }
	        }
	        return null;
	    }

	    @Override
	    public void SetData(Object object) {
	        // Objects of any other type are ignored. The ad loader used is whatever setData last
	        // stored, so a bare SetData call on a fresh view finds no ad order.
	        if (object != null && object instanceof ONAGalleryAdPoster) {
	            structHolder = (ONAGalleryAdPoster) object;
	            // A new list on every call, so appending the ad poster never grows
	            // structHolder.posterList and repeated calls do not stack ad posters.
	            posterList = new ArrayList<Poster>();
	            if (!CommonUtils.isEmpty(structHolder.posterList)) {
	                posterList.addAll(structHolder.posterList);
	            }

	            byte adType = structHolder.adType;// 广告类型
	            TLog.d(TAG, "SetData adType: " + adType);
	            handleData(mChannelAd, adType);
	        }
	    }

	    private ChannelAdLoader mChannelAd;
	    private int posInList;
	    /**
	     * Stores the loader and list position first, because handleData, reached through SetData,
	     * reads both.
	     */
	    public void setData(Object o, ChannelAdLoader channelAdLoader, int pos) {
	        mChannelAd = channelAdLoader;
	        posInList = pos;
	        SetData(o);
	    }

	    private TadOrder adOrder;
	    /**
	     * Resolves the ad order, builds the ad poster, sets the indicator margin and title
	     * visibility, then builds or clears the pager. For stream ads it finally registers the
	     * impression. The structHolder and posterList fields must already be set by SetData.
	     */
	    private void handleData(ChannelAdLoader channelAdLoader, byte adType) {
	        int adKey = structHolder.adKey;// 广告Key响应
	        mIndicatorKey = mChannelId + ':' + adType + ':' + adKey;// 指示点的Key值
	        TLog.d(TAG, "handleData adKey: " + adKey);

	        // Cleared first so an order from a previous bind cannot carry over when none is found
	        // this time.
	        adOrder = null;
	        // 获取广告实例
	        if (channelAdLoader != null) {
	            // Focus ads (type 0) consider only the first entry of getFocusAds, and it is used
	            // only if it is a TadOrder.
	            if (adType == 0) { // 焦点图广告
	                ArrayList<TadPojo> adOrders = channelAdLoader.getFocusAds();
	                if (!TadUtil.isEmpty(adOrders)) {
	                    // 该位置仅有一个广告
	                    final TadPojo tadPojo = adOrders.get(0);
	                    if (tadPojo instanceof TadOrder) {
	                        adOrder = (TadOrder) tadPojo;
	                    }
	                }
	            } else if (adType == 1) {
	                // Stream ads (type 1) scan for the first entry whose seq equals adKey. A
	                // TadOrder match becomes the ad. An empty placeholder match is given this list
	                // position and handed to the loader as vacantEmpty, and no ad poster is built.
	                if (!TadUtil.isEmpty(channelAdLoader.getStreamAds())) {
	                    for (TadPojo tadPojo : channelAdLoader.getStreamAds()) {
	                        if (tadPojo.seq == adKey) {
	                            if (tadPojo instanceof TadOrder) {
	                                adOrder = (TadOrder) tadPojo;
	                                break;
	                            } else if (tadPojo instanceof TadEmptyItem) {
	                                ((TadEmptyItem)tadPojo).position = posInList;
	                                channelAdLoader.vacantEmpty = (TadEmptyItem) tadPojo;
	                                break;
	                            }
	                        }
	                    }
	                }
	            }
	        }

	        // build广告数据实体
	        if (adOrder != null) {
	            TLog.d(TAG, "handleData adOrder oid: " + adOrder.oid);
	            // The ad poster uses the order's image and an action targeting AdLandingPage.
	            // handleAdClickAction recognises that target on click and replaces the action.
	            Poster poster = new Poster();
	            poster.imageUrl = adOrder.resourceUrl0;
	            Action action = new Action();
	            action.url = "tvoem://v.qq.com/AdLandingPage";
	            poster.action = action;

	            // Every ad poster gets a "广告" label at position 1 on a blue background.
	            ArrayList<MarkLabel> markLabels = new ArrayList<MarkLabel>();
	            MarkLabel markLabel = new MarkLabel();
	            // 角标
	            markLabel.bgColor = "#167eff";
	            markLabel.position = 1;
	            markLabel.primeText = "广告";
	            markLabel.type = 0;
	            markLabels.add(markLabel);

	            // 填充文字
	            if (adType == 0 && !CommonUtils.isEmpty(posterList)) {
	                // The first business poster sets the text shape: the ad's title and abstract
	                // fill only the lines that poster also uses. If that poster is null, both
	                // lines are filled.
	                final Poster tempPoster = posterList.get(0);
	                if (tempPoster != null) {
	                    if (!TextUtils.isEmpty(tempPoster.firstLine)) {
	                        poster.firstLine = adOrder.title;
	                    }
	                    if (!TextUtils.isEmpty(tempPoster.secondLine)) {
	                        poster.secondLine = adOrder.abstractStr;
	                    }

	                    // 增加第二排角标
	                    if (CompatUtils.isApi11()
	                            && TextUtils.isEmpty(tempPoster.firstLine)
	                            && TextUtils.isEmpty(tempPoster.secondLine)) {
	                        // Added only on API 11+ and only when the first poster has neither
	                        // line. It is a second label at position 4 whose text is HTML: the
	                        // title followed by the abstract in a gray font tag.
	                        MarkLabel markLabel2 = new MarkLabel();
	                        markLabel2.position = 4;
	                        markLabel2.primeText = adOrder.title + "<font color = \"#" + "B2B2B2" + "\" >"
	                                + "  " + adOrder.abstractStr + "</font >";
	                        markLabel2.type = 1;
	                        markLabels.add(markLabel2);
	                    }

	                    // 不支持角标，清空
	                    if (!CompatUtils.isApi11() && tempPoster.markLabelList != null) {
	                        // Below API 11 this clears the first business poster's own label list
	                        // in place.
	                        tempPoster.markLabelList.clear();
	                    }
	                } else {
	                    poster.firstLine = adOrder.title;
	                    poster.secondLine = adOrder.abstractStr;
	                }
	            }
	            // Text is filled only for focus ads. A stream ad poster carries just its labels,
	            // image and action.
	            poster.markLabelList = markLabels;
	            posterList.add(poster);
	        }

	        // The dots' bottom margin defaults to spacedp_5, with 10 as the fallback. It becomes
	        // spacedp_45, with 90 as the fallback, if any poster has a mark label at position 2, 4
	        // or 7.
	        int bottomMargin = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_5}, 10);
	        if (!CommonUtils.isEmpty(posterList)) {
	            final int[] ints = new int[]{2, 4, 7};
	            for (Poster data : posterList) {
	                if (data != null && !CommonUtils.isEmpty(MarkLabelView.filterLabelsByPositions(data.markLabelList, ints)))
	                    bottomMargin = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_45}, 90);
	            }
	        }
	        RelativeLayout.LayoutParams indicatorPramas = (RelativeLayout.LayoutParams) mIndicatorLayout.getLayoutParams();
	        if (indicatorPramas != null) {
	            indicatorPramas.bottomMargin = bottomMargin;
	        }

	        // 信息流广告显示标题
	        if (adType == 1 && adOrder != null) {
	            // The stream title shows only for a stream ad whose order was found; in every
	            // other case it is hidden.
	            mStreamTitle.setVisibility(VISIBLE);
	        } else {
	            mStreamTitle.setVisibility(GONE);
	        }

	        // 重新获取指示灯位置
	        mIndicatorIndex = getIndicatorIndex();

	        // 构建UI界面
	        if (!CommonUtils.isEmpty(posterList) && posterList.size() > 0) {
	            // uiType sets the page size and padding before initPager, because initPager sizes
	            // every page view from mLayoutPointFir. With no posters, clearUIParam collapses
	            // the pager instead.
	            initUIParam(structHolder.uiType);// 初始化实际UI参数
	            orgPageSize = posterList.size();
	            initPager(orgPageSize);
	        } else {
	            orgPageSize = 0;
	            clearUIParam();
	        }

	        // 上报广告Show事件
	        if (structHolder.adType == 1) {
	            // Reads structHolder.adType again rather than the local, with the same value. An
	            // impression is only registered while the order is not yet exposed.
	            pingStreamAd();
	        }
	    }

	    /**
	     * Returns the stored index for mIndicatorKey, or 0 when there is no key, no stored value,
	     * or a value out of range. For example, a stored 3 with only 2 posters now gives 0.
	     */
	    private int getIndicatorIndex() {
	        int index = 0;
	        if (TextUtils.isEmpty(mIndicatorKey)) {
	            index = 0;
	        } else {
	            Integer pos = mIndicators.get(mIndicatorKey);
	            index = (pos == null || posterList == null || pos < 0 || pos >= posterList.size()) ? 0 : pos;
	        }
	        return index;
	    }

	    /**
	     * Updates the field and persists it in the shared map under the current key, so a later
	     * bind with the same key restores it.
	     */
	    private void setIndicatorIndex(int position) {
	        mIndicatorIndex = position;
	        if (!TextUtils.isEmpty(mIndicatorKey)) {
	            mIndicators.put(mIndicatorKey, position);
	        }
	    }

	    /**
	     * Applies mLayoutPointFir as the pager's width and height. Types 0 and 2 get side padding
	     * mPadding + mGap on this view, which matches the width subtracted in initPicLayout. Other
	     * types fill the screen with no padding.
	     */
	    private void initUIParam(int uiType) {
	        mLayoutPointFir = initPicLayout(uiType);

	        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mViewPager.getLayoutParams();
	        params.addRule(RelativeLayout.RIGHT_OF);
	        params.width = mLayoutPointFir.x;
	        params.height = mLayoutPointFir.y;

	        if (uiType == 0
	                || uiType == 2) {
	            // 16:9 726:320 有外边距
	            int paddingTop = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_6}, 12);
	            // With the fallback sizes this is 28 on the left and right, 12 on top and 20 at
	            // the bottom.
	            setPadding(mPadding + mGap, paddingTop, mPadding + mGap, mPadding);
	        } else {
	            // 8:3 无外边距
	            setPadding(0, 0, 0, 0);
	        }
	    }

	    /**
	     * Used when there are no posters: zero-size pager, no padding, and no dots or page views.
	     * Since orgPageSize is already 0, the adapter reports zero pages. refreshText then finds
	     * no poster and hides both text fields.
	     */
	    private void clearUIParam() {
	        RelativeLayout.LayoutParams pagerParams = (RelativeLayout.LayoutParams) mViewPager.getLayoutParams();
	        pagerParams.addRule(RelativeLayout.RIGHT_OF);
	        pagerParams.width = 0;
	        pagerParams.height = 0;

	        setPadding(0, 0, 0, 0);
	        mIndicatorLayout.removeAllViews();
	        mViewPager.removeAllViews();

	        if (mAdapter != null) {
	            mAdapter.notifyDataSetChanged();
	        }
	        refreshText();
	    }

	    /**
	     * For size > 1 it builds size + 2 page views, but dots only for the first size iterations.
	     * For example, 3 posters give 5 views and 3 dots. The adapter and page listener are
	     * attached next, and the start page is chosen last.
	     */
	    private void initPager(int size) {
	        mIndicatorLayout.removeAllViews();
	        mViewPager.removeAllViews();

	        mPagerViews = new ArrayList<View>();
	        if (size > 1) {
	            // 构建指示器
	            int pos = 0;
	            int pagerSize = size + 2;
	            for (int i = 0; i < pagerSize; i++) {
	                if (pos < size) {
	                    initIndicatorView(pos, size);
	                }
	                // The click handler reads mIndicatorIndex, not this view's position, so it
	                // acts on the poster whose dot is selected. The action is passed through
	                // handleAdClickAction first.
	                View imageView = new VideoPosterIconView(getContext());
	                imageView.setOnClickListener(new View.OnClickListener() {
	                    @Override
	                    public void onClick(View v) {
	                        final Poster data = getObjectItem(mIndicatorIndex);
	                        if (mListener != null && data != null) {
	                            Action action = handleAdClickAction(data.action);
	                            mListener.onActionClick(action, v, structHolder);
	                        }
	                    }
	                });

	                ((VideoPosterIconView)imageView).setSize(mLayoutPointFir.x, mLayoutPointFir.y);
	                // Views are added in raw pager order, and geViewItem and instantiateItem index
	                // them that way.
	                mPagerViews.add(imageView);
	                pos++;
	            }
	        } else {
	            // The single page gets the same click handling as the looping pages.
	            View imageView = new VideoPosterIconView(getContext());
	            imageView.setOnClickListener(new View.OnClickListener() {
	                        @Override
	                        public void onClick(View v) {
	                            final Poster data = getObjectItem(mIndicatorIndex);
	                            if (mListener != null && data != null) {
	                                Action action = handleAdClickAction(data.action);
	                                mListener.onActionClick(action, v, structHolder);
	                            }
	                        }
	                    });
	            ((VideoPosterIconView)imageView).setSize(mLayoutPointFir.x, mLayoutPointFir.y);
	            mPagerViews.add(imageView);
	        }

	        // One adapter is reused across rebuilds. Setting it again makes the pager re-read
	        // getCount, and POSITION_NONE makes it drop old pages.
	        if (mAdapter == null) {
	            mAdapter = new LoopViewAdapter();
	        }
	        mViewPager.setAdapter(mAdapter);
	        mViewPager.setOnPageChangeListener(mAdapter);

	        // 设置起始页
	        if (size > 1) {
	            // Adds 1 because page 0 is the copy of the last poster. A restored index of 2
	            // opens pager item 3, and onPageSelected then loads the image and dot.
	            mViewPager.setCurrentItem(mIndicatorIndex + 1, false);
	        } else {
	            mViewPager.setCurrentItem(0, false);
	            // With one poster, refreshView(0) is called directly to load the image at item 0.
	            refreshView(0);
	        }
	        refreshText();
	    }

	    /**
	     * 广告Click处理
	     * @param action 基础屏广告Action
	     * @return 返回容器新的Action
	     */
	    final Action handleAdClickAction(Action action) {
	        // Rewrites the action only when its target is AdLandingPage and an order is bound;
	        // otherwise the argument is returned as is, possibly null. Open scheme 1 opens video
	        // detail by vid, and the url stays null if vid is empty. Scheme 2 resolves the vid
	        // through TvoemUrlResolver. Otherwise the original url gets "?", optional
	        // "OPEN_TYPE=1&", then the landing url and order id. For example, landing "L" and oid
	        // "9" give
	        // "...AdLandingPage?OPEN_TYPE=1&AD_LANDING_PAGE_URL=L&AD_LANDING_PAGE_OERDER=9".
	        String url = null;
	        if (action != null) {
	            url = action.url;
	        }
	        if ("AdLandingPage".equals(ActionManager.getActionTarget(url))
	                && adOrder != null) {

			 	// The click is reported on each rewrite, before the new action is built.
			 	TadPing.pingClick(adOrder);

            	action = new Action();

                if (adOrder.openSchemeType == 1) {
                    final String videoVid = adOrder.videoVid;
                    if (!TextUtils.isEmpty(videoVid)) {
                        action.url = "tvoem://v.qq.com/VideoDetailActivity?vid=" + videoVid;
                    }
                } else if (adOrder.openSchemeType == 2) {
                    final String vid = adOrder.videoVid;// 推广视频ID
                    action.url = TvoemUrlResolver.resolveUrl(vid);
                } else {
                    final String landingUrl = adOrder.url;// 推广落地页URL
                    // Stores the configured url list in AdSessionState, marked as a blacklist when
                    // url_list_type is 0. OPEN_TYPE=1 is added only when show_ad_mode is 0 and
                    // AdUtils does not intercept the landing url.
                    AdConfig adConfig = MediaPlayerConfig.getAdConfig(null);
                    List<String> urls = adConfig.url_list;
                    boolean urlBlackList = adConfig.url_list_type == 0;
                    AdSessionState.getInstance().setAdList(urls, urlBlackList); // 保存至全局

                    action.url = url + "?";
                    if (adConfig.show_ad_mode == 0 && !AdUtils.isIntercepted(landingUrl)) {
                        // WebView展示相关字段
                        action.url += "OPEN_TYPE=1&";
                    }
                    // 添加落地页URL以及广告Order
                    action.url += "AD_LANDING_PAGE_URL=" + landingUrl + "&AD_LANDING_PAGE_OERDER=" + adOrder.oid;
                }

                TLog.d(TAG, "action url: " + action.url);
	        }
	        return action;
	    }

	    /**
	     * Registers this whole view for stream ad impression tracking under the order's loid. It
	     * is skipped once the order is marked exposed.
	     */
	    private void pingStreamAd() {
	        TLog.d(TAG, "pingStreamAd:" + adOrder);

	        if (adOrder != null && !adOrder.isExposured) {
	            TadImpressionUtil.getInstance().addImpressionItem(this, null, adOrder, adOrder.loid);
	        }
	    }

	    /**
	     * Called from refreshView on each page change of a looping pager. It registers the current
	     * page view, taken at raw index mPosition, and only while the ad poster is the one shown.
	     */
	    private void pingFocusAd(Poster data) {
	        if (adOrder != null && !adOrder.isExposured && isShowingFocusAd(data)) {
	            TLog.d(TAG, "pingFocusAd:" + adOrder);

	            View view = mPagerViews.get(mPosition);
	            TadImpressionUtil.getInstance().addImpressionItem(view, this, adOrder, adOrder.loid);
	        }
	    }

	    /**
	     * True only when the order's image url matches this poster's, the ad type is focus (0),
	     * and there is more than one poster. A single-poster carousel never counts as showing the
	     * focus ad here.
	     */
	    final boolean isShowingFocusAd(Poster data) {
	        boolean isFocusAd = false;
	        if (adOrder != null) {
	            final byte adType = structHolder.adType;
	            // 焦点图广告，且轮播图片大于1
	            if (data != null && TadUtil.isSame(adOrder.resourceUrl0, data.imageUrl)
	                    && adType == 0 && orgPageSize > 1) {
	                isFocusAd = true;
	            }
	        }
	        return isFocusAd;
	    }
	    
	    /**
	     * At index 0 it reloads mIndicatorIndex from the shared map, so the dot that matches the
	     * restored page is marked selected. Every dot except the last gets a 5dp right margin.
	     */
	    private void initIndicatorView(final int index, int size) {
	        ImageView view = new ImageView(getContext());
	        view.setImageResource(R.drawable.focus_ad_indicator_sel);
	        if (index == 0) {
	            mIndicatorIndex = getIndicatorIndex();
	        }
	        if (index == mIndicatorIndex) {
	            view.setSelected(true);
	        }

	        mIndicatorLayout.addView(view, index);
	        if (size > 1 && index < size - 1) {
	            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
	            if (params == null) {
	                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
	                        LinearLayout.LayoutParams.WRAP_CONTENT);
	            }
	            params.rightMargin = DisplayUtils.dpToPx(getContext(), 5.f);
	        }
	    }

	    /**
	     * Maps a real poster index to its poster, or null for an empty list or out-of-range index.
	     */
	    final Poster getObjectItem(int position) {
	        return ((!CommonUtils.isEmpty(posterList) && position >= 0 && position < posterList.size()) ? posterList
	                .get(position) : null);
	    }

	    /**
	     * Takes a raw pager position, because mPagerViews is laid out the same way as the pager
	     * items.
	     */
	    private View geViewItem(int position) {
	        return ((!CommonUtils.isEmpty(mPagerViews) && position >= 0 && position < mPagerViews.size() + 2) ? mPagerViews
	                .get(position) : null);
	    }

	    /**
	     * Shows the text of the poster at mIndicatorIndex. With both lines, each is one line
	     * ellipsized in the middle. With one line, that line may wrap to two and is ellipsized at
	     * the end. With none, both are hidden. The click listener is replaced each time so it
	     * captures the current poster, and it rewrites the action only while the focus ad is the
	     * one shown.
	     */
	    final void refreshText() {
	        final Poster objectItem = getObjectItem(mIndicatorIndex);
	        if (objectItem != null) {
	            boolean f1 = TextUtils.isEmpty(objectItem.firstLine);
	            boolean f2 = TextUtils.isEmpty(objectItem.secondLine);
	            mTxtLayout.setOnClickListener(new View.OnClickListener() {
	                @Override
	                public void onClick(View v) {
	                    if (mListener != null && objectItem != null) {
	                        if (isShowingFocusAd(objectItem)) {
	                            Action action = handleAdClickAction(objectItem.action);
	                            mListener.onActionClick(action, v, structHolder);
	                        } else {
	                            mListener.onActionClick(objectItem.action, v, structHolder);
	                        }
	                    }
	                }
	            });

	            if (!f1 && !f2) {
	                mTxtField1.setVisibility(View.VISIBLE);
	                mTxtField1.setSingleLine(true);
	                mTxtField1.setEllipsize(TextUtils.TruncateAt.MIDDLE);
	                mTxtField1.setText(objectItem.firstLine);

	                mTxtField2.setVisibility(View.VISIBLE);
	                mTxtField2.setSingleLine(true);
	                mTxtField2.setEllipsize(TextUtils.TruncateAt.MIDDLE);
	                mTxtField2.setText(objectItem.secondLine);
	            } else if (!f1 && f2) {
	                mTxtField1.setVisibility(View.VISIBLE);
	                mTxtField1.setSingleLine(false);
	                mTxtField1.setMaxLines(2);
	                mTxtField1.setEllipsize(TextUtils.TruncateAt.END);
	                mTxtField1.setText(objectItem.firstLine);
	                mTxtField2.setVisibility(View.GONE);
	            } else if (f1 && !f2) {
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
	        } else {
	            mTxtField1.setVisibility(View.GONE);
	            mTxtField2.setVisibility(View.GONE);
	        }
	    }

	    /**
	     * Loads the image for a raw pager position. The tag stores the poster already bound, so a
	     * page is reloaded only when its poster changes. Below 2 posters, poster 0 is always used,
	     * labels need API 11+, and a poster exposure is reported. Otherwise, with 3 posters,
	     * position 0 maps to poster 2, position 4 to poster 0, and position 2 to poster 1.
	     */
	    final void refreshView(int pos) {
	        if (orgPageSize < 2) {
	            Poster objectItem = getObjectItem(0);
	            View v = geViewItem(pos);
	            if (objectItem != null && v != null && (v.getTag() == null || v.getTag() != objectItem)) {
	                VideoPosterIconView poster = (VideoPosterIconView) v;
	                poster.setImageUrlScaled(objectItem.imageUrl, ScaleType.CENTER_CROP);
	                if (!CommonUtils.isEmpty(objectItem.markLabelList) && CompatUtils.isApi11()) {
	                    poster.convertMarkLabels(objectItem.markLabelList);
	                }
	                v.setTag(objectItem);
	                PosterUtils.reportPosterExposure(objectItem);
	            }
	            return;
	        }

	        int position = 0;
	        if (pos == 0) {
	            position = orgPageSize - 1;
	        } else if (pos == orgPageSize + 1) {
	            position = 0;
	        } else {
	            position = pos - 1;
	        }
	        Poster objectItem = getObjectItem(position);
	        // Runs before the image binding, and reads the mPosition that onPageSelected set just
	        // before calling this method.
	        pingFocusAd(objectItem);

	        View v = geViewItem(pos);
	        if (objectItem != null && v != null && (v.getTag() == null || v.getTag() != objectItem)) {
	            VideoPosterIconView poster = (VideoPosterIconView) v;
	            poster.setImageUrlScaled(objectItem.imageUrl, ScaleType.CENTER_CROP);
	            poster.convertMarkLabels(objectItem.markLabelList);
	            v.setTag(objectItem);
	        }
	    }

	    /**
	     * Same raw-position-to-poster mapping as refreshView, used for the exposure report.
	     */
	    private Poster getCurrentData(int pos) {
	        int position = 0;
	        if (orgPageSize < 2) {
	            position = 0;
	        } else {
	            if (pos == 0) {
	                position = orgPageSize - 1;
	            } else if (pos == orgPageSize + 1) {
	                position = 0;
	            } else {
	                position = pos - 1;
	            }
	        }
	        return getObjectItem(position);
	    }

	    @Override
	    public boolean dispatchTouchEvent(MotionEvent ev) {
	        // Touch arbitration applies only when the adapter has more than one page. The event is
	        // always passed on to super.
	        if (mAdapter != null && mAdapter.getCount() > 1) {
	            final int action = ev.getAction() & MotionEvent.ACTION_MASK;
	            x = ev.getX();
	            y = ev.getY();
	            switch (action) {
	                case MotionEvent.ACTION_DOWN:
	                    // A press within the image height stops the parent from intercepting, so
	                    // horizontal swipes reach the pager.
	                    if (y <= mLayoutPointFir.y) {
	                        this.flag = true;
	                        mLastY = ev.getY();
	                        mLastX = ev.getX();
	                        getParent().requestDisallowInterceptTouchEvent(true);
	                    }
	                    break;
	                case MotionEvent.ACTION_MOVE:
	                    final int xd = (int) (x - mLastX);
	                    final int yd = (int) (y - mLastY);
	                    // Once the vertical travel exceeds the slop and outweighs the horizontal
	                    // travel, the parent may intercept again so it can scroll. This happens at
	                    // most once per gesture because flag is cleared.
	                    if (this.flag && Math.abs(yd) > mTouchSlop && Math.abs(yd) > Math.abs(xd)) {
	                        this.flag = false;
	                        getParent().requestDisallowInterceptTouchEvent(false);
	                    }
	                    break;
	                case MotionEvent.ACTION_CANCEL:
	                case MotionEvent.ACTION_UP:
	                    break;
	                default:
	                    break;
	            }
	        }
	        return super.dispatchTouchEvent(ev);
	    }

	    /**
	     * Takes a raw pager position. Nothing happens with no posters, and with one poster the
	     * position is stored as is. Otherwise it moves the selected state from the old dot to the
	     * new one and persists the index.
	     */
	    final void setSelectedState(int pos) {
	        if (orgPageSize == 0) {
	            return;
	        }
	        if (orgPageSize == 1) {
	            setIndicatorIndex(pos);
	            return;
	        }

	        // For raw positions 1..n this gives poster indices 0..n-1. For example, with 3
	        // posters, pager position 3 gives index 2.
	        int position = (pos - 1) % orgPageSize;
	        if (position != mIndicatorIndex) {
	            mIndicatorLayout.getChildAt(mIndicatorIndex).setSelected(false);
	            mIndicatorLayout.getChildAt(position).setSelected(true);
	            setIndicatorIndex(position);
	        }
	    }

	    /**
	     * Serves the prebuilt views in mPagerViews and listens for page changes. For n > 1 it
	     * reports n + 2 pages, and onPageScrollStateChanged moves from the edge copies back to the
	     * real pages.
	     */
	    public class LoopViewAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

	        @Override
	        public int getItemPosition(Object object) {
	            // POSITION_NONE makes the pager drop and re-instantiate every page after a data
	            // change, so a rebuilt mPagerViews list is picked up.
	            return POSITION_NONE;
	        }

	        @Override
	        public int getCount() {
	            return orgPageSize > 1 ? orgPageSize + 2 : orgPageSize;
	        }

	        @Override
	        public boolean isViewFromObject(View arg0, Object arg1) {
	            return arg0 == arg1;
	        }

	        @Override
	        public void destroyItem(View container, int position, Object object) {
	            // The modulo keeps the index in range, and the check avoids a division by zero
	            // when getCount is 0.
	            View view = mPagerViews.get(position % (getCount() == 0 ? 1 : getCount()));
	            ((ViewPager) container).removeView(view);
	        }

	        /**
	         * Adds the prebuilt view for this raw position and returns the view itself as the page
	         * key, so isViewFromObject can compare by identity.
	         */
	        @Override
	        public Object instantiateItem(View container, int position) {
	            ((ViewPager) container).addView(mPagerViews.get(position));
	            return mPagerViews.get(position);
	        }

	        @Override
	        public void onPageScrollStateChanged(int arg0) {
	            // When scrolling settles on copy 0 it jumps to page n; on copy n+1 it jumps to
	            // page 1, with no animation. For example, with 3 posters, stopping on 4 moves to
	            // 1. onPageSelected then fires for the real page and updates the dot, and the text
	            // is refreshed.
	            if (arg0 == ViewPager.SCROLL_STATE_IDLE) {
	                if (orgPageSize < 2) {
	                    mViewPager.setCurrentItem(0, false);
	                    refreshText();
	                } else {
	                    int realPos = mPosition;
	                    if (mPosition == 0) {
	                        realPos = orgPageSize;
	                    } else if (mPosition == orgPageSize + 1) {
	                        realPos = 1;
	                    }
	                    if (mPosition != realPos) {
	                        mViewPager.setCurrentItem(realPos, false);
	                    }
	                    refreshText();
	                }
	            }
	        }

	        @Override
	        public void onPageScrolled(int arg0, float arg1, int arg2) {
	        }

	        @Override
	        public void onPageSelected(int arg0) {
	            // mPosition is set before refreshView because pingFocusAd reads it.
	            mPosition = arg0;
	            refreshView(arg0);
	            int position = mPosition;
	            // Only real pages update the selected dot. The edge copies are skipped until the
	            // jump in onPageScrollStateChanged selects the matching real page.
	            if (mPosition == 0) {
	                position = orgPageSize;
	            } else if (mPosition == orgPageSize + 1) {
	                position = 1;
	            }
	            if (mPosition == position) {
	                setSelectedState(arg0);
	            }
	        }

	    }

	    @Override
	    public ArrayList<AKeyValue> getPosterExposureReport() {
	        // Reports only the poster on the current page, under the key
	        // page_module_items_explore_45 with its reportParams. It returns null when there is no
	        // data or no params.
	        if (structHolder != null && !CommonUtils.isEmpty(posterList)) {
	            Poster data = getCurrentData(mPosition);
	            if (data != null && !TextUtils.isEmpty(data.reportParams)) {
	                ArrayList<AKeyValue> extraReportParams = new ArrayList<AKeyValue>();
	                AKeyValue keyValue = new AKeyValue("page_module_items_explore_45", data.reportParams);
	                extraReportParams.add(keyValue);
	                return extraReportParams;
	            }
	        }
	        return null;
	    }

		@Override
		public void setConfig(Map<String, String> properties) {
		}

		/**
		 * The player callbacks do nothing here: launchVideoPlayer returns false and
		 * getPlayerViewExposureArea and getPlayerViewDimension return 0.
		 */
		@Override
		public boolean launchVideoPlayer(int position, int left, int top) {
			return false;
		}

		@Override
		public int getPlayerViewExposureArea(int dimension, int left, int top) {
			return 0;
		}

		@Override
		public int getPlayerViewDimension(int dimension) {
			return 0;
		}
}
