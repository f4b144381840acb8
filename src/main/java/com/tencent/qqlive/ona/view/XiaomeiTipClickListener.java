/*
 * On click, passes the tip view's watch record to a ViewBinder. The click does something only when
 * the binder, the record, its poster and the poster's action are all non-null.
 */
package com.tencent.qqlive.ona.view;

import android.view.View;

import com.tencent.qqlive.ona.utils.ViewBinder;

/**
 * 提示视图点击监听
 */
class XiaomeiTipClickListener implements View.OnClickListener
{
    final XiaomeiTipView xiaomeiTipView;
    final ViewBinder actionListener;

    XiaomeiTipClickListener(XiaomeiTipView xiaomeiTipView, ViewBinder actionListener)
    {
        this.xiaomeiTipView = xiaomeiTipView;
        this.actionListener = actionListener;
    }

    @Override
    public void onClick(View v)
    {
        if (actionListener != null && xiaomeiTipView. watchRecord != null && xiaomeiTipView.watchRecord.poster != null && xiaomeiTipView.watchRecord.poster.action != null) {
            // Null is passed as the binder's first argument, so the record is the only data the
            // binder receives.
            actionListener.bind(null, xiaomeiTipView.watchRecord);
        }
    }
}
