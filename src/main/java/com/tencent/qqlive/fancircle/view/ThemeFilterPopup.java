/*
 * Popup menu for a theme's detail page with three actions: toggle only-Lz filtering, toggle the
 * sort order, and reload the current theme. Each action drives the ThemeDetailLoader given to the
 * constructor. Two flags hold the menu state, and each toggle flips its flag, relabels its item
 * and asks the loader for a pending refresh with new list parameters before loading. The toggles
 * keep each other consistent: a filter change resets the order to reversed, and an order change
 * restores the only-Lz label. Every click ends by dismissing the popup.
 */
package com.tencent.qqlive.fancircle.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.qqlive.fancircle.post.ThemeDetailLoader;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.utils.CompatUtils;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.tvoem.R;

public class ThemeFilterPopup implements View.OnClickListener{
    private Context context;
    private ThemeDetailLoader loader;

    /**
     * When true, the next only-Lz tap loads MODE_HOTTEST; when false, it switches back to
     * MODE_NEWEST.
     */
    private boolean onlyLzMode = true;
    /**
     * When true, the next order tap loads with second argument 1; when false, it loads with 2,
     * both in MODE_NEWEST.
     */
    private boolean orderReversed = true;

    private TextView onlyLzText;
    private TextView reportText;
    private TextView orderText;
    private View contentView;
    private int popupWidth = CompatUtils.getCurrentDimensionPixelSize(new int[] {R.attr.spacedp_120}, 120);
    private int popupHeight = CompatUtils.getCurrentDimensionPixelSize(new int[] {R.attr.spacedp_120}, 120);
    private PopupWindow popupWindow;

    public ThemeFilterPopup(Context context, ThemeDetailLoader loader) {
        this.context = context;
        this.loader = loader;
        initViews();
        bindClicks();
    }

    private void initViews() {
        contentView = LayoutInflater.from(context).inflate(R.layout.fancircle_theme_popup_layout, null);
        popupWindow = new PopupWindow(context);
        popupWindow.setContentView(contentView);
        //获取dimen值
        popupWindow.setWidth(popupWidth);
        popupWindow.setHeight(popupHeight);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        onlyLzText = (TextView)contentView.findViewById(R.id.only_lz);
        reportText = (TextView)contentView.findViewById(R.id.theme_report);
        orderText = (TextView)contentView.findViewById(R.id.order);
    }

    public void showAt(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // The popup is right-aligned to the screen, shifted left by half the anchor's width, and
        // placed just below the anchor; a 1080 screen, 300 popup and 100-wide anchor give x = 730.
        int x = DisplayUtils.getScreenWidth(context) - popupWindow.getWidth() - view.getWidth()/2;
        int y = location[1] + view.getHeight();
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, x, y);
        // The animation style is set after showing, so the update() call is what applies it to the
        // visible popup.
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        popupWindow.update();
    }

    public void dismiss() {
        if(popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    private void bindClicks() {
        onlyLzText.setOnClickListener(this);
        reportText.setOnClickListener(this);
        orderText.setOnClickListener(this);
    }

    /**
     * The order is reset to reversed first, so after any filter change the list loads with second
     * argument 2.
     */
    public void toggleOnlyLz() {
        orderText.setText(context.getResources().getString(R.string.write_fancircle_reverse_order));
        orderReversed = true;
        if(onlyLzMode) {
            MTAReport.reportUserEvent("bo_fs_timeline_cornerdots_lz");
            onlyLzText.setText(context.getResources().getString(R.string.fancircle_total_theme));
            onlyLzMode = false;
            loader.setPendingRefresh(true);
            loader.setListParams("", 2, com.tencent.qqlive.fancircle.loader.ThemeDetailLoader.MODE_HOTTEST);
            loader.loadMoreThemes();
        } else {
            onlyLzText.setText(context.getResources().getString(R.string.fancircle_theme_only_lz));
            onlyLzMode = true;
            loader.setPendingRefresh(true);
            loader.setListParams("", 2, com.tencent.qqlive.fancircle.loader.ThemeDetailLoader.MODE_NEWEST);
            loader.loadMoreThemes();
        }
    }

    /**
     * After reloading, onlyLzMode is forced back to true; that change only relabels the item and
     * triggers no load of its own.
     */
    public void toggleOrder() {
        if(orderReversed) {
            orderText.setText(context.getResources().getString(R.string.write_fancircle_order));
            orderReversed = false;
            loader.setPendingRefresh(true);
            loader.setListParams("", 1, com.tencent.qqlive.fancircle.loader.ThemeDetailLoader.MODE_NEWEST);
            loader.loadMoreThemes();
        } else {
            orderText.setText(context.getResources().getString(R.string.write_fancircle_reverse_order));
            orderReversed = true;
            loader.setPendingRefresh(true);
            loader.setListParams("", 2, com.tencent.qqlive.fancircle.loader.ThemeDetailLoader.MODE_NEWEST);
            loader.loadMoreThemes();
        }
        if(!onlyLzMode) {
            onlyLzText.setText(context.getResources().getString(R.string.fancircle_theme_only_lz));
            onlyLzMode = true;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.only_lz:
            // Without a loader, the only-Lz tap still reports an event, while the order and report
            // taps do nothing before the popup is dismissed.
            if(loader != null) {
                toggleOnlyLz();
            }
                // This report runs even when loader is null. toggleOnlyLz already reports when it
                // turns only-Lz mode off.
                if(loader == null || onlyLzMode) {
                    MTAReport.reportUserEvent("bo_fs_timeline_cornerdots_lz");
                }
                break;
            case R.id.order:
                if(loader != null) {
                    MTAReport.reportUserEvent("bo_fs_timeline_cornerdots_usort");
                    toggleOrder();
                }
                break;
            case R.id.theme_report:
                if(loader != null) {
                    MTAReport.reportUserEvent("bo_fs_timeline_cornerdots_report");
                    loader.reloadCurrentTheme();
                }
                break;
        }
        // The popup closes after every click, including one on an id outside the switch.
        dismiss();
    }
}
