/*
 * Shows a list of images as a looping banner in a ViewPager, with one indicator dot per image.
 * setData keeps the list and builds realCount + 2 poster pages. The package-level pager adapter
 * maps the wrap pages back to real positions and calls updatePage and updateIndicator here, and
 * the click listener reads currentIndex and getImage. Touch dispatch keeps the parent from
 * intercepting horizontal swipes that start on the poster, but releases vertical drags to the
 * parent.
 */
package com.tencent.qqlive.ona.startheme.view;

import android.content.Context;
import android.graphics.Point;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.protocol.jce.VideoImage;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.view.VideoPosterIconView;
import com.tencent.tvoem.R;

import java.util.ArrayList;

/**
 * Gallery 用于循环显示 VideoImage 列表
 */
public class StarThemeGalleryView extends RelativeLayout implements StarThemeBaseView {
    /**
     * 图片预览区
     */
    ViewPager viewPager;
    /**
     * Found from the layout but not used again in the code here.
     */
    private View posterArea;
    /**
     * 指示器
     */
    private LinearLayout indicatorLayout;
    /**
     * viewpager 适配器
     */
    private GalleryPagerAdapter pagerAdapter;

    /**
     * The list last given to setData, cast without checking its element type.
     */
    private ArrayList<VideoImage> images = null;

    /**
     * viewpager 中每一页的 view
     */
    ArrayList<View> pageViews;

    /**
     * 当前位置，就是 viewpager 选中的位置
     */
    int currentIndex;

    /**
     * 数据的真实长度
     */
    int realCount = 0;

    /**
     * Platform minimum drag distance, used to decide when a vertical drag should go back to the
     * parent.
     */
    private int touchSlop;
    private float downY;
    private float downX;
    private float currentY;
    private float currentX;
    /**
     * True from a down event on the poster until a mostly vertical move beyond the slop releases
     * the gesture.
     */
    private boolean interceptingTouch = false;

    /**
     * Poster width and height in pixels. Its height also marks the touchable poster area in
     * dispatchTouchEvent.
     */
    private Point posterSize;


    private int spacing;
    private int smallSpacing;
    /**
     * Measured once in initView. Poster and pager sizes are derived from this width.
     */
    private int screenWidth;

    /**
     * Receives each page click together with dataSource.
     */
    ActionClickListener actionHandler;

    /**
     * Compared by identity in setData, so passing the same list again does not rebuild the pages.
     */
    Object dataSource;

    public StarThemeGalleryView(Context context) {
        super(context);
        initView(context, null);
    }

    /**
     * Keeps the 320:130 aspect ratio with integer math. For example, a width of 1080 gives 1080 *
     * 13 / 32 = 438.
     */
    private static int getPosterHeight(int width) {
        // 图片宽高为 320*130
        return width * 13 / 32;
    }

    /**
     * Inflates the layout, reads the touch slop and spacing values, then sizes the pager to the
     * full screen width.
     */
    private void initView(Context context, AttributeSet attrs) {
        AppLog.info("ONAViewInit", "start 1" + getClass().getSimpleName());
        final View view = LayoutInflater.from(context).inflate(R.layout.ona_layout_start_theme_gallery, this);
        // Spacing attributes are resolved with fallback pixel values (20, 8 and 12) when the theme
        // does not define them.
        int[] attrslist = new int[]{R.attr.spacedp_10, R.attr.spacedp_4, R.attr.spacedp_6};
        AppLog.info("ONAViewInit", "start 2" + getClass().getSimpleName());
        viewPager = (ViewPager) view.findViewById(R.id.viewpager_focus_ad);
        posterArea = view.findViewById(R.id.poster_area);
        indicatorLayout = (LinearLayout) view.findViewById(
                R.id.img_focus_indicator_layout);

        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();

        spacing = DisplayUtils.getStyledDimensionPixelSize(
                new int[]{attrslist[0]}, 20);
        smallSpacing = DisplayUtils.getStyledDimensionPixelSize(
                new int[]{attrslist[1]}, 8);
        DisplayUtils.getStyledDimensionPixelSize(new int[]{attrslist[2]}, 12);
        screenWidth = DisplayUtils.getScreenWidth(context);

        // Must run after screenWidth is set, because the size is derived from it.
        posterSize = createPosterSize(1);

        // 按屏幕宽度调整 viewPager 尺寸
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
        layoutParams.addRule(RelativeLayout.RIGHT_OF);
        // The pager spans the screen width. For example, a 720px screen makes it 720 by 292.
        layoutParams.width = screenWidth;
        layoutParams.height = getPosterHeight(screenWidth);

        AppLog.info("ONAViewInit", "end" + getClass().getSimpleName());
    }

    /**
     * The width is the screen width and the height follows getPosterHeight. The displayType
     * argument does not affect the result.
     */
    private Point createPosterSize(int displayType) {
        Point sizeResult = new Point();

        // 这里没有海报宽的padding

        // 图片宽高为 320*130
        sizeResult.x = screenWidth;
        // 这里没有海报高的padding
        sizeResult.y = getPosterHeight(sizeResult.x);

        return sizeResult;
    }

    @Override
    public void setActionListener(ActionClickListener actionClickListener) {
        actionHandler = actionClickListener;
    }

    @Override
    public void setData(Object data) {
        // Anything other than a new ArrayList instance is ignored, and so is a null value.
        if (data != null && data instanceof ArrayList<?> && data != dataSource) {
            dataSource = data;
            images = (ArrayList<VideoImage>) data;
            // A single image gets no pages or indicator and is treated like empty data.
            if (!CommonUtils.isEmpty(images) && images.size() > 1) {
                realCount = images.size();
                setupPages(realCount);
            } else {
                realCount = 0;
                indicatorLayout.removeAllViews();
                if (pagerAdapter != null) {
                    // Setting the adapter again while realCount is 0 gives a count of 0, which
                    // clears any pages from an earlier list.
                    viewPager.setAdapter(pagerAdapter);
                }
            }
        }
    }

    @Override
    public void setDividerVisibility(int visibility) {
    }

    private void setupPages(int realCount) {
        // Two extra pages wrap around. For example, 4 images give 6 page views.
        int totalVisibleViewCount = realCount + 2;

        // 初始化指示器
        indicatorLayout.removeAllViews();
        // 初始化 ViewPager
        viewPager.removeAllViews();

        // 初始化 视图列表
        pageViews = new ArrayList<View>();

        // Indicators are added only for the first realCount passes, so the wrap pages get no dot.
        for (int i = 0, j = 0; i < totalVisibleViewCount; i++, j++) {
            // 初始化指示器
            if (j < realCount) {
                addIndicator(j, realCount);
            }

            VideoPosterIconView imageView = new VideoPosterIconView(getContext());
            // Each page gets its own listener, but every listener looks up the image by
            // currentIndex and not by its page.
            imageView.setOnClickListener(new GalleryClickListener(this));
            imageView.setSize(posterSize.x, posterSize.y);
            // Page views start without an image. updatePage sets the URL when a page is selected.
            pageViews.add(imageView);
        }

        if (pagerAdapter == null) {
            pagerAdapter = new GalleryPagerAdapter(this);
        }
        viewPager.setAdapter(pagerAdapter);
        // The adapter is also the page-change listener, so selection handling and wrap jumps stay
        // in one object.
        viewPager.setOnPageChangeListener((ViewPager.OnPageChangeListener) pagerAdapter);

        // addIndicator(0) has reset currentIndex to 0, so the pager opens on page 1, which is the
        // first real image.
        viewPager.setCurrentItem(currentIndex + 1, false);
    }

    /**
     * 添加一个 indicator
     *
     * @param index      当前添加 indicator 的位置
     * @param realCount  总的 indicator 数量
     */
    private void addIndicator(int index, int realCount) {
        // Every dot uses the same selector drawable, and selection state picks its look.
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.focus_ad_indicator_sel);

        // 选择第一个
        if (index == 0) {
            // The first dot starts selected, which matches the pager opening on the first image.
            imageView.setSelected(true);
            currentIndex = 0;
        }
        indicatorLayout.addView(imageView, index);

        // Margin params are built for every dot except the last one.
        if (realCount > 1) {
            if (index < realCount - 1) { // 除了最后一个，都需要右 margin
                LinearLayout.LayoutParams itemParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                if (itemParams == null) {
                    itemParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                }
                itemParams.rightMargin = DisplayUtils.dpToPx(getContext(), 5.0F);
            }
        }
    }

    final VideoImage getImage(int index) {
        VideoImage videoImage = null;
        // Returns null for an empty list or a negative index instead of throwing.
        if (!CommonUtils.isEmpty(images) && index >= 0 && index < pageViews.size()) {
            videoImage = images.get(index);
        }
        return videoImage;
    }

    private View getPageView(int index) {
        View view = null;
        // Returns null when there are no pages or the index is negative.
        if (!CommonUtils.isEmpty(pageViews) && index >= 0 && index < pageViews.size() + 2) {
            view = pageViews.get(index);
        }
        return view;
    }

    /**
     * 根据 viewpager 中 OnPageSelected 的 position 更新 viewpager 的 页面视图
     *
     * @param position 实际选中的位置
     */
    final void updatePage(int position) {
        // 正常的实际展示位置应该是 1 2 3 4 5, 如果选中0，就等于重设到5，如果选中6位置，就等于重设到1
        int realPosition;
        // Converts a pager position to an image index. With 5 images, position 0 gives image 4,
        // position 6 gives image 0, and position 3 gives image 2.
        if (position == 0) { // 如果实际选中0，就等价于实际选中5，然后重设到5
            realPosition = realCount - 1;
        } else if (position == realCount + 1) {
            realPosition = 0;
        } else {
            realPosition = position - 1;
        }

        VideoImage imageView = getImage(realPosition);
        // The view at the raw pager position is used, so a wrap copy receives the same URL as its
        // real twin.
        View view = getPageView(position);
        if (imageView != null && view != null) {
            ((VideoPosterIconView) view).setImageUrl(imageView.imageUrl);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only runs while pages exist. getCount() is then at least 4, because setData needs two or
        // more images.
        if (pagerAdapter != null && pagerAdapter.getCount() > 1) {
            int action = event.getAction();
            int eventCode = action & MotionEvent.ACTION_MASK;
            currentX = event.getX();
            currentY = event.getY();
            switch (eventCode) {
                case MotionEvent.ACTION_DOWN:
                    // 判断是否点击在了 gallery 中
                    if (currentY <= posterSize.y) {
                        // Only a press inside the poster's height claims the gesture, and presses
                        // below it, such as on the indicators, are left to the parent.
                        interceptingTouch = true;
                        downY = event.getY();
                        downX = event.getX();

                        // Stops ancestors such as a scrolling list from taking the horizontal
                        // swipe away from the pager.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Move deltas are measured from the last recorded down point.
                    int detalX = (int) (currentX - downX);
                    int detalY = (int) (currentY - downY);
                    if (interceptingTouch) {
                        // 如果手指点击在gallery中，然后上下滑动，达到 touchSlop 就释放掉事件
                        if (Math.abs(detalY) > touchSlop && Math.abs(detalY) > Math.abs(detalX)) {
                            // A drag that is mostly vertical and longer than the slop, such as dy
                            // 40 and dx 10 with a slop of 16, hands the gesture back to the parent
                            // so the page can scroll.
                            interceptingTouch = false;
                            getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                    break;
            }
        }
        // Events always reach the children as well, so the pager still gets every touch.
        return super.dispatchTouchEvent(event);
    }

    final void updateIndicator(int position) {
        // Pager positions 1 to realCount map to dots 0 to realCount - 1. For example, position 3
        // lights dot 2.
        int index = (position - 1) % realCount;
        if (index != currentIndex) {
            // currentIndex always points at the dot that is lit, so exactly one dot stays
            // selected.
            indicatorLayout.getChildAt(currentIndex).setSelected(false);
            indicatorLayout.getChildAt(index).setSelected(true);
            // 重置当前索引
            currentIndex = index;
        }
    }

}
