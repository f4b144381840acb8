/*
 * Builds a title bar from an inflated layout holding a back button, a title, an action button,
 * close and back text links, a progress view and two dividers. When XML attributes are given,
 * initViews reads them by index from ResourceIds.TitleBar to set texts, colors, icons,
 * backgrounds, paddings and visibility. It then posts runnables that size the back and action
 * views and relayout the back side. Clicks on the five clickable children reach one
 * ViewStateListener through onClick. closeTextVisible and vipMode persist between calls: the first
 * limits title length, the second picks which divider shows.
 */
package com.tencent.qqlive.ona.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqlive.ResourceIds;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.tvoem.R;

/**
 * 自定义TitleBar控件，主要包含：
 * 1、左边返回键控件，点击时回调监听器
 * 2、中间标题控件，可以设置标题文本和它的属性
 * 3、右边功能操作键控件，可以设置点击时执行的点击回调
 */
public class TitleBar extends RelativeLayout implements OnClickListener {

    private TextView titleView;
    TextView actionView;
    Button backButton;
    View backPlaceholder;
    View actionPlaceholder;

    private TextView closeTextView, backTextView;
    private View progressView;
    private View dividerView, dividerVipView;

    private ViewStateListener viewStateListener;

    /**
     * Set by setCloseTextVisible; when true, setTitleTruncated cuts titles to 5 characters.
     */
    private boolean closeTextVisible;

    /**
     * Chooses between dividerView and dividerVipView whenever a divider is shown.
     */
    private boolean vipMode;

    public TitleBar(Context context) {
        super(context);
        initViews(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        // Inflates into this view itself, so the children become direct parts of the bar.
        View rootView = LayoutInflater.from(context).inflate(R.layout.ona_layout_titlebar, this);

        backButton = (Button) rootView.findViewById(R.id.titlebar_back);
        titleView = (TextView) rootView.findViewById(R.id.titlebar_title);
        actionView = (TextView) rootView.findViewById(R.id.titlebar_action);
        closeTextView = (TextView) rootView.findViewById(R.id.titlebar_close_text);
        backTextView = (TextView) rootView.findViewById(R.id.titlebar_back_text);
        progressView = rootView.findViewById(R.id.titlebar_progress);
        backPlaceholder = rootView.findViewById(R.id.back_placeholder);
        actionPlaceholder = rootView.findViewById(R.id.action_placeholder);
        dividerView = rootView.findViewById(R.id.divider);
        dividerVipView = rootView.findViewById(R.id.titlebar_divider_vip);

        // The five clickable children share this listener; onClick tells them apart by id.
        backButton.setOnClickListener(this);
        closeTextView.setOnClickListener(this);
        backTextView.setOnClickListener(this);
        titleView.setOnClickListener(this);
        actionView.setOnClickListener(this);

        // Without attrs the layout's own values are kept and no sizing runnables are posted.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.TitleBar);

            // Indices follow the order of the TitleBar attribute array: 0 and 1 set the title, 2
            // to 12 the action, and 13 to 23 the back button.
            titleView.setText(a.getString(0));//标题文字
            // A hidden title is INVISIBLE, not GONE, so it keeps its space in the bar.
            if (a.getBoolean(1, true)) {//标题可见性
                titleView.setVisibility(View.VISIBLE);
            } else {
                titleView.setVisibility(View.INVISIBLE);
            }
            if (a.getString(2) != null) {//操作键文字
                actionView.setText(a.getString(2));
            }

            if (a.getColorStateList(3) != null) {//操作键文字颜色选择器
                actionView.setTextColor(a.getColorStateList(3));
            } else {
                // Without a state list, the plain color defaults to opaque white (0xffffffff).
                actionView.setTextColor(a.getInt(3, 0xffffffff));//操作键文字颜色
            }

            Drawable actionDrawable = a.getDrawable(4);
            if (actionDrawable != null) {//操作键图标
                actionView.setCompoundDrawablesWithIntrinsicBounds(null, null, actionDrawable, null);
            } else {
                actionView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }

            // The action stays hidden unless the attribute says otherwise, while title and back
            // default to visible.
            if (a.getBoolean(5, false)) {//操作键可见性
                actionView.setVisibility(View.VISIBLE);
            } else {
                actionView.setVisibility(View.INVISIBLE);
            }
            //操作键背景
            Drawable actionBgDrawable = a.getDrawable(8);
            if (actionBgDrawable != null) {
                actionView.setBackgroundDrawable(actionBgDrawable);
            }

            // Default action padding is 6dp top and bottom and 11dp left and right, converted to
            // pixels.
            int actionTopPadding = a.getDimensionPixelSize(9, AppUtils.dip2px(context, 6));
            int actionBottomPadding = a.getDimensionPixelSize(10, AppUtils.dip2px(context, 6));
            int actionLeftPadding = a.getDimensionPixelSize(11, AppUtils.dip2px(context, 11));
            int actionRightPadding = a.getDimensionPixelSize(12, AppUtils.dip2px(context, 11));
            actionView.setPadding(actionLeftPadding, actionTopPadding, actionRightPadding, actionBottomPadding);

            // Width and height default to WRAP_CONTENT; they and the background go to a runnable
            // posted on actionView, so it runs later on the UI thread, not during inflation.
            int actionWidth = a.getDimensionPixelSize(6, LayoutParams.WRAP_CONTENT);
            int actionHeight = a.getDimensionPixelSize(7, LayoutParams.WRAP_CONTENT);
            actionView.post(new TitleRightViewLayoutRunnable(this, actionWidth, actionHeight, actionBgDrawable, context));


            if (a.getString(13) != null) {//返回键文字
                backButton.setText(a.getString(13));
            }

            if (a.getColorStateList(14) != null) {//返回键文字颜色选择器
                backButton.setTextColor(a.getColorStateList(14));
            } else {
                // Back text defaults to opaque black, unlike the white action text.
                backButton.setTextColor(a.getInt(14, 0xff000000));//返回键文字颜色
            }

            if (a.getBoolean(16, true)) {//返回键可见性
                backButton.setVisibility(View.VISIBLE);
            } else {
                backButton.setVisibility(View.INVISIBLE);
            }
            //返回键背景
            Drawable backBgDrawable = a.getDrawable(19);
            if (backBgDrawable != null) {
                backButton.setBackgroundDrawable(backBgDrawable);
            }
            //返回键图标
            Drawable backDrawable = a.getDrawable(15);
            // An icon attribute wins; with only a background attribute, any icon from the layout
            // is removed.
            if (backDrawable != null) {
                backButton.setCompoundDrawablesWithIntrinsicBounds(backDrawable, null, null, null);
            } else if (backBgDrawable != null) {
                backButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }

            int backTopPadding = a.getDimensionPixelSize(20, AppUtils.dip2px(context, 6));
            int backBottomPadding = a.getDimensionPixelSize(21, AppUtils.dip2px(context, 6));
            int backLeftPadding = a.getDimensionPixelSize(22, AppUtils.dip2px(context, 11));
            // Back padding defaults match the action's except for 1dp on the right.
            int backRightPadding = a.getDimensionPixelSize(23, AppUtils.dip2px(context, 1));
            backButton.setPadding(backLeftPadding, backTopPadding, backRightPadding, backBottomPadding);

            int backWidth = a.getDimensionPixelSize(17, LayoutParams.WRAP_CONTENT);
            int backHeight = a.getDimensionPixelSize(18, LayoutParams.WRAP_CONTENT);
            backButton.post(new TitleLeftViewLayoutRunnable(this, backWidth, backHeight, backBgDrawable, context));

            // Posted after the two sizing runnables.
            relayoutBack();

            // Recycled last; the TypedArray must not be read after this.
            a.recycle();
        }
    }

    private void relayoutBack() {
        // Each call posts a new TitleBarLayoutRunnable, so several calls queue several runs.
        backButton.post(new TitleBarLayoutRunnable(this));
    }

    public void setCloseTextVisible(boolean visible) {
        // The close and back text links share one visibility and use GONE, so they free their
        // space when hidden.
        closeTextView.setVisibility(visible ? View.VISIBLE : View.GONE);
        backTextView.setVisibility(visible ? View.VISIBLE : View.GONE);

        closeTextVisible = visible;

        //根据显示状态变化对标题文字重新改变(关闭标签显示时需要考虑边距重新剪切)
        setTitleTruncated(titleView.getText());
    }

    public void setBackIcon(int resId) {
        // Takes a drawable resource for the left side; 0 for the other sides means none.
        backButton.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    /**
     * 设置返回键文字
     *
     * @param text 要设置的文字
     */
    public void setBackText(CharSequence text) {
        backButton.setText(text);

        // New text changes the button width, so layout is requested and the back side is laid out
        // again.
        backButton.requestLayout();
        relayoutBack();
    }

    /**
     * 设置标题的可见性
     *
     * @param visible 标题控件是否可见
     */
    public void setTitleVisible(boolean visible) {
        if (visible) {
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置标题文字颜色
     *
     * @param color 要设置的文字颜色值
     */
    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    /**
     * 设置标题文字，重载方法
     *
     * @param resId 要设置的文字资源ID号
     */
    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    /**
     * 带截断设置标题
     *
     * @param text 要设置的文字
     */
    public void setTitleTruncated(CharSequence text) {
        // With the close link shown, titles keep 5 characters plus "..."; otherwise -1 disables
        // cutting.
        setTitle(text, closeTextVisible ? 5 : -1);
    }

    /**
     * 设置标题带截断的文字
     *
     * @param text     要设置的文字
     * @param truncate 要截断的字符数(非正数为不截断)
     */
    public void setTitle(CharSequence text, int truncate) {
        // Example: "ABCDEFGH" with truncate 5 becomes "ABCDE...". A null text, a text of 5 or
        // fewer characters, or a truncate of 0 or less is kept as is. Concatenation turns a styled
        // text into a plain String.
        CharSequence title = text != null && truncate > 0 && text.length() > truncate ? text.subSequence(0, truncate) + "..." : text;

        // The back relayout is posted before the new title is set.
        relayoutBack();
        titleView.setText(title);
        titleView.requestLayout();
    }

    /**
     * @param where
     * @see TextView#setEllipsize(TextUtils.TruncateAt)
     */
    public void setTitleEllipsize(TextUtils.TruncateAt where) {
        titleView.setEllipsize(where);
    }

    /**
     * 设置操作键的可见性
     *
     * @param visible 是否可见
     */
    public void setActionVisible(boolean visible) {
        if (visible) {
            actionView.setVisibility(View.VISIBLE);
        } else {
            actionView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置操作键文字颜色
     *
     * @param color 要设置的颜色值
     */
    public void setActionColor(int color) {
        actionView.setTextColor(color);
    }

    /**
     * 设置操作键文字
     *
     * @param resId 要设置的文字的资源ID号
     */
    public void setActionText(int resId) {
        actionView.setText(resId);
    }

    /**
     * 设置操作键文字，重载方法
     *
     * @param text 要设置的文字
     */
    public void setActionText(CharSequence text) {
        actionView.setText(text);
    }

    /**
     * 设置操作键图标，重载方法
     *
     * @param drawable 要设置的图标
     */
    public void setActionIcon(Drawable drawable) {
        if (drawable != null) {
            actionView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        } else {
            actionView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    /**
     * 操作键是否可见
     */
    public boolean isActionVisible() {
        // Only VISIBLE counts; the INVISIBLE state set by setActionVisible(false) returns false.
        return actionView.getVisibility() == View.VISIBLE;
    }

    /**
     * 设置进度条的可见性
     *
     * @param visible 进度条是否可见
     */
    public void setProgressVisible(boolean visible) {
        if (visible) {
            progressView.setVisibility(View.VISIBLE);
        } else {
            // Hidden with INVISIBLE, so the bar keeps the progress view's space.
            progressView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置点击回调的监听器
     *
     * @param listener 监听器
     */
    public void setListener(ViewStateListener listener) {
        // Only one listener is kept: a new one replaces the old, and null makes clicks do nothing.
        viewStateListener = listener;
    }

    /**
     * 设置横线分界线
     *
     * @param visible
     */
    public void setDividerVisible(boolean visible) {
        if (visible) {
            // In vip mode the vip divider takes the place of the normal one.
            dividerView.setVisibility(vipMode ? View.GONE : View.VISIBLE);
            dividerVipView.setVisibility(vipMode ? View.VISIBLE : View.GONE);
        } else {
            dividerView.setVisibility(View.GONE);
            dividerVipView.setVisibility(View.GONE);
        }
    }

    /**
     * 设定是否开通VIP
     *
     * @param vipMode
     */
    public void setVipMode(boolean vipMode) {
        this.vipMode = vipMode;
        // Unlike setDividerVisible(false), this always shows one of the two dividers, so call
        // setDividerVisible afterwards to keep them hidden.
        dividerView.setVisibility(vipMode ? View.GONE : View.VISIBLE);
        dividerVipView.setVisibility(vipMode ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        // Title goes to onTitleTextClick, back button and back text to onBackClick, action to onActionButtonClick,
        // close text to onCloseClick. With no listener, clicks are ignored.
        switch (view.getId()) {
            case R.id.titlebar_title:
                if (viewStateListener != null) {
                    viewStateListener.onTitleTextClick();
                }
                break;
            case R.id.titlebar_back:
                if (viewStateListener != null) {
                    viewStateListener.onBackClick();
                }
                break;
            case R.id.titlebar_action:
                if (viewStateListener != null) {
                    viewStateListener.onActionButtonClick();
                }
                break;
            case R.id.titlebar_back_text:
                if (viewStateListener != null) {
                    viewStateListener.onBackClick();
                }
                break;
            case R.id.titlebar_close_text:
                if (viewStateListener != null) {
                    viewStateListener.onCloseClick();
                }
                break;
        }
    }
}
