/*
 * Clears the current selection in PersonalizeListActivity whenever a page becomes selected. The
 * position is ignored and scroll progress is dropped, so scrolling alone triggers nothing.
 */
package com.tencent.qqlive.ona.activity;

/**
 * PersonalizeListActivity 的翻页监听。
 *
 * <ul>
 *   <li>onPageScrolled：空操作</li>
 *   <li>onPageSelected(int)：调用 activity.onSelectionCleared()</li>
 * </ul>
 */
class PersonalizePageChangeListener extends android.support.v4.view.ViewPager.SimpleOnPageChangeListener {
    final PersonalizeListActivity activity;

    PersonalizePageChangeListener(PersonalizeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.onSelectionCleared();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
}
