/*
 * Watches the bubble container and makes the title row visible whenever a child view is added or
 * removed there. As a result, swapping the animation view in or out never leaves the title hidden.
 */
package com.tencent.qqlive.ona.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * 气泡容器增删子View时，恢复PersonalizedBarView2大图模式的标题栏显示
 */
class PersonalizedBarHierarchyListener implements ViewGroup.OnHierarchyChangeListener {

    final PersonalizedBarView2 bar;
    
    PersonalizedBarHierarchyListener(PersonalizedBarView2 bar) {
        this.bar = bar;
    }
    
    @Override
    public void onChildViewRemoved(View parent, View child) {
        // restore title layout view
        bar.titleLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        bar.titleLayout.setVisibility(View.VISIBLE);
    }

}
