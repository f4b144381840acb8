package com.tencent.qqlive.ona.view.heightanim;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

/**
 * Content of a tab that only shows its indicator: an empty view of no size.
 */
public class SimpleTabContentFactory implements TabHost.TabContentFactory {
    private final Context context;

    public SimpleTabContentFactory(Context context) {
        this.context = context;
    }

    @Override
    public View createTabContent(String tag) {
        View view = new View(context);
        view.setMinimumWidth(0);
        view.setMinimumHeight(0);
        return view;
    }
}
