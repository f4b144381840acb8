/*
 * Shows a full-width popup of dislike reasons next to an anchor view and dims the activity while
 * it is open. bindOptionGroup wraps each reason in a DislikeOption and binds the list to a grid
 * adapter. Tapping an option refreshes the confirm label through DislikeItemClickListener, and
 * tapping the label hands the selected ids to the confirm listener through
 * DislikeConfirmClickListener. show() dims the window and places the popup above or below the
 * anchor. The dismiss listener that show() installs calls restoreWindow. The helper listeners read
 * the package-private fields directly.
 */
package com.tencent.qqlive.ona.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.qqlive.ona.adapter.UnlikeReasonAdapter;
import com.tencent.qqlive.ona.base.ActivityStack;
import com.tencent.qqlive.ona.protocol.jce.OptionGroup;
import com.tencent.qqlive.ona.protocol.jce.OptionItem;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.tvoem.R;

import java.util.ArrayList;

public class DislikePopupWindow {

    PopupWindow popupWindow;

    private GridView gridView;
    private LinearLayout optionContainer;
    UnlikeReasonAdapter adapter;
    TextView unlikeTextView;
    private ArrayList<DislikeOption> options = null;

    String dataKey;
    DislikeConfirmListener confirmListener;
    private Context context;

    public DislikePopupWindow(Context context) {
        this.context = context;
        popupWindow = new PopupWindow(context);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        initViews();
    }

    /**
     * Until this runs, adapter is null and confirming passes nothing to the listener. Each call
     * rebuilds the options and the adapter and resets the label to its unselected text.
     */
    public void bindOptionGroup(OptionGroup group) {
        options = buildOptions(group.optionList);
        dataKey = group.dataKey;
        bindAdapter();
        unlikeTextView.setText(R.string.vrss_pop_unlike);
    }

    private void initViews() {
        LayoutInflater infator = LayoutInflater.from(context);
        View v = infator.inflate(
                R.layout.popup_window_unlike, null);
        optionContainer = (LinearLayout) v.findViewById(R.id.ll_unlike_bg);
        unlikeTextView = (TextView) v.findViewById(R.id.unlike_tv);
        popupWindow.setContentView(v);
        gridView = (GridView) v.findViewById(R.id.gridview_pop_unlike);
        gridView.setSelector(new ColorDrawable(0));
        unlikeTextView.setOnClickListener(new DislikeConfirmClickListener(this));
    }

    /**
     * Returns null, not an empty list, when items is null.
     */
    private ArrayList<DislikeOption> buildOptions(ArrayList<OptionItem> items) {
        ArrayList<DislikeOption> opts = null;
        if (items != null) {
            opts = new ArrayList<DislikeOption>();
            int len = items.size();
            for (int i = 0; i < len; i++) {
                opts.add(new DislikeOption(this, items.get(i)));
            }
        }

        return opts;
    }

    private void bindAdapter() {
        adapter = new UnlikeReasonAdapter(context, options);
        gridView.setAdapter(adapter);
        adapter.setOnItemClickListener(new DislikeItemClickListener(this));
    }

    /**
     * When the context is not an Activity, the current activity from ActivityStack is dimmed
     * instead. If there is none, nothing is dimmed and the screen metrics stay zero.
     */
    public void show(View anchor) {
        Activity act;
        if (context instanceof Activity) {
            act = (Activity) context;
        } else {
            // 不是Activity时取当前Activity
            act = ActivityStack.getCurrentActivity();
        }

        WindowManager wm = null;
        if (act != null) {
            WindowManager.LayoutParams lp = act.getWindow().getAttributes();
            lp.dimAmount = 0.5f;
            lp.alpha = 0.4f;
            act.getWindow().setAttributes(lp);
            act.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            wm = (WindowManager) act.getSystemService(Context.WINDOW_SERVICE);
        }
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        DisplayMetrics dm = new DisplayMetrics();
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(dm);
        }
        // Without a window manager, heightPixels stays 0, so the space-below test fails for any
        // anchor on screen and the popup goes above it.
        int btnbarHeight = dm.heightPixels;
        // Zero measure specs are unspecified, so this yields the content's natural size before
        // placement.
        popupWindow.getContentView().measure(0, 0);
        int contentHeight = popupWindow.getContentView().getMeasuredHeight();
        int contentWidth = popupWindow.getContentView().getMeasuredWidth();
        int spaceHeight = DisplayUtils.dpToPx(context, 5.0f);
        // Compares the space from the anchor's top edge to the screen bottom with the content
        // height. The x offset centers the popup on the anchor: an anchor at x 100 with width 40
        // and content width 300 gives 100 + 20 - 150 = -30.
        if (btnbarHeight - location[1] > contentHeight) {
            // 下方空间足够，显示在锚点下方
            optionContainer.setBackgroundResource(R.drawable.bg_vplus_pop);
            // The top sits three 5dp steps (15dp) below the anchor's top edge, which is 30px at
            // density 2.
            popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] + anchor.getWidth() / 2 - contentWidth / 2, location[1] + spaceHeight * 3);
        } else {
            // 下方空间不足，显示在锚点上方
            optionContainer.setBackgroundResource(R.drawable.bg_vplus_pop_down);
            // Places the popup's bottom edge 5dp below the anchor's top edge.
            popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] + anchor.getWidth() / 2 - contentWidth / 2, location[1] - contentHeight + spaceHeight);
        }
        popupWindow.setOnDismissListener(new DislikeDismissListener(this));
    }

    /**
     * Resets alpha to 1 and dim to 0 and clears FLAG_DIM_BEHIND. It resolves the activity the same
     * way show() does.
     */
    final void restoreWindow() {
        Activity act;
        if (context instanceof Activity) {
            act = (Activity) context;
        } else {
            act = ActivityStack.getCurrentActivity();
        }

        if (act != null) {
            WindowManager.LayoutParams lp = act.getWindow().getAttributes();
            lp.alpha = 1f;
            lp.dimAmount = 0f;
            act.getWindow().setAttributes(lp);
            act.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    public void setOnConfirmListener(DislikeConfirmListener listener) {
        this.confirmListener = listener;
    }

    //true如果至少有一项被选中
    final boolean hasSelected(ArrayList<DislikeOption> options) {
        // A null or empty list counts as nothing selected. The loop returns at the first selected
        // option.
        if (options != null) {
            int length = options.size();
            for (int i = 0; i < length; i++) {
                if (options.get(i).selected) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Appends "_" after every id, so ["3", "7"] gives "3_7_". A null or empty list gives an empty
     * string.
     */
    final String joinIds(ArrayList<String> ids) {
        String str = "";
        if (ids != null) {
            int length = ids.size();
            for (int i = 0; i < length; i++) {
                str += ids.get(i) + "_";
            }
        }
        return str;
    }

// End of DislikePopupWindow
}
