/*
 * Drives the gallery's looping ViewPager. It shows realCount + 2 pages, where the first and last
 * pages are copies of the last and first images. When the pager lands on a copy, it jumps without
 * animation to the matching real page. It reads the page views, count and pager from the owning
 * gallery, and it calls the gallery's updatePage and updateIndicator.
 */
package com.tencent.qqlive.ona.startheme.view;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Gallery 的 ViewPager 适配器
 */

public class GalleryPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
    final StarThemeGalleryView owner;

    public GalleryPagerAdapter(StarThemeGalleryView owner) {
        this.owner = owner;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager rebuild every page whenever the adapter is set
        // again or changed, because the page views are replaced on each data load.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        // Two extra wrap pages are added. For example, 5 images give 7 pages, with the real images
        // at positions 1 to 5. No data gives 0 pages rather than 2.
        return owner.realCount == 0 ? 0 : owner.realCount + 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        // The modulo keeps the lookup within the page list. Positions passed here are already
        // below getCount().
        View view = owner.pageViews.get(position % getCount());
        ((ViewPager) container).removeView(view);
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(owner.pageViews.get(position));
        return owner.pageViews.get(position);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    /**
     * 滑动过程一直持续的回调
     */
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * 滑动到某一页的回调
     * @param position 选中的页面位置
     */
    @Override
    public void onPageSelected(int position) {
        // The selected page gets its image URL before any jump, so the copy page shows the right
        // picture while the pager is still on it.
        owner.updatePage(position);
        // 正常的实际展示位置应该是 1 2 3 4 5, 如果选中0，就等于重设到5，如果选中6位置，就等于重设到1
        int realPosition;
        if (position == 0) { // 如果实际选中0，就等价于实际选中5，然后重设到5
            realPosition = owner.realCount;
        } else if (position == owner.realCount + 1) {
            realPosition = 1;// 如果实际选中6，就一定是选择1， 然后重设到1
        } else {
            realPosition = position;
        }

        // Only a wrap page gives a different target. With 5 images, selecting 0 jumps to 5 and
        // selecting 6 jumps to 1.
        if (position != realPosition) { // 如果实际选中的位置和显示的位置不一致，就进行重设
            // The jump selects a new page, which runs this method again with the real position and
            // updates the indicator in the else branch.
            owner.viewPager.setCurrentItem(realPosition, false);
        } else {
            owner.updateIndicator(position);
        }
    }
}
