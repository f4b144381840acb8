/*
 * Header bar with a search entry and either one action chip or a row of tag labels, picked by a
 * mode number given at construction. init inflates the layout, shows or hides parts by mode and
 * wires the search and total-action clicks. bindData then sets the search hint and fills the chip
 * or the tag row from an IconTagText list, reusing tag views and creating more as needed. Taps
 * reach the package-visible listener through small click-listener classes that check it for null.
 */
package com.tencent.qqlive.views.headers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqlive.ona.protocol.jce.IconTagText;
import com.tencent.qqlive.ona.utils.CompatUtils;
import com.tencent.qqlive.ona.utils.CollectionUtils;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.tvoem.R;

import java.util.ArrayList;

public class SearchHeadView extends RelativeLayout {
    /**
     * Modes 2 and 4 use the single action chip, other values the tag row with total action;
     * bindData also gives 3 and 4 their own hint text.
     */
    private int mode;
    /**
     * Horizontal padding for the nav bar and for each created tag view, from spacedp_9 with an 18
     * px fallback.
     */
    private int padding = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_9}, 18);
    //
    private View navView;
    private View searchLayout;
    private TextView searchTips;
    private View categoryLayout;
    private View totalAction;
    private LinearLayout moreActionLayout;
    private View actionLayout;
    private TXImageView actionIcon;
    private TextView actionText;
    //
    SearchHeadListener listener;

    /**
     * Children added without params get the same bar-sized layout that createLayoutParams returns.
     */
    @Override
    public ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return createLayoutParams();
    }

    public SearchHeadView(Context context, int mode) {
        super(context);
        // Passes a null AttributeSet; init does not read it.
        init(context, null, mode);
    }

    private void init(Context context, AttributeSet attrs, int mode) {
        this.mode = mode;
        this.setGravity(Gravity.CENTER);
        // Attaching inflates the layout directly into this RelativeLayout, so the lookups below
        // search it.
        final View view = LayoutInflater.from(context).inflate(R.layout.fragment_head_search, this, true);
        navView = view.findViewById(R.id.inter_nav);
        searchLayout = view.findViewById(R.id.search_layout);
        searchTips = (TextView) view.findViewById(R.id.search_tips);
        categoryLayout = view.findViewById(R.id.category_layout);
        totalAction = view.findViewById(R.id.total_action);
        moreActionLayout = (LinearLayout) view.findViewById(R.id.more_action_layout);
        actionLayout = view.findViewById(R.id.action_layout);
        actionIcon = (TXImageView) view.findViewById(R.id.action_icon);
        actionText = (TextView) view.findViewById(R.id.action_text);
        //
        if (this.mode == 2
                || this.mode == 4) {
            // Chip modes hide the category area and start the action icon hidden; bindData shows
            // the icon only when the tag has an image.
            categoryLayout.setVisibility(View.GONE);
            actionIcon.setVisibility(View.GONE);
        } else {
            // Tag-row modes show the category area with only the total action; the tag row stays
            // hidden until bindData fills it.
            categoryLayout.setVisibility(View.VISIBLE);
            moreActionLayout.setVisibility(View.GONE);
            totalAction.setVisibility(View.VISIBLE);
        }
        // The chip starts hidden in every mode and only bindData in modes 2 and 4 shows it.
        actionLayout.setVisibility(View.GONE);
        // The nav view's params must be RelativeLayout params for this cast; the added rule
        // centers it in the bar.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)navView.getLayoutParams();
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.setBackgroundResource(R.color.color_comm_bg);
        //
        bindClicks();
    }

    public void setSearchIcon(boolean gold) {
        if (searchTips != null) {
            Drawable drawable = null;
            if (gold) {
                drawable = getResources().getDrawable(R.drawable.home_icon_seach_gold);
            } else {
                drawable = getResources().getDrawable(R.drawable.home_icon_seach);
            }
            if (drawable != null) {
                // setCompoundDrawables draws with the drawable's current bounds, so they are set
                // to its minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                searchTips.setCompoundDrawables(drawable, null, null, null);
            }
        }
    }

    /**
     * Not called by init; the nav bar keeps its inflated padding until this runs.
     */
    public void applyPadding() {
        navView.setPadding(padding, 0, padding, 0);
    }

    private void bindClicks() {
        // New listener objects hold this view and read its listener field on each tap.
        searchLayout.setOnClickListener(new SearchClickListener(this));
        totalAction.setOnClickListener(new TotalActionClickListener(this));
    }

    /**
     * Can be called again; tag views are reused. The hint is set first, so it updates even when
     * the tag list is unusable.
     */
    public void bindData(ArrayList<IconTagText> tags, String shareItemTitle) {
        if (mode == 4) {
            // Mode 4 falls back to a fixed prompt when the title is empty or null.
            searchTips.setText(TextUtils.isEmpty(shareItemTitle) ? "跳转查看更多" : shareItemTitle);
        } else if(mode == 3) {
            // Mode 3 fills the fragment_more_video format with the search button text and the
            // title.
            searchTips.setText(getResources().getString(R.string.fragment_more_video, getResources().getString(R.string.search_btn_txt), shareItemTitle));
        } else {
            searchTips.setText(getResources().getString(R.string.search_btn_txt));
        }
        //
        if (CollectionUtils.isEmpty(tags) || tags.get(0) == null || TextUtils.isEmpty(tags.get(0).text)) {
            // Returns without touching the chip or tag row when the list is empty or the first tag
            // is null or has no text; in tag-row modes this skips all tags, not just the first.
            return;
        }
        //
        if (mode == 2
                || mode == 4) {
            // Chip modes use only the first tag.
            IconTagText first = tags.get(0);
            // A first tag with exactly this text hides the chip instead of showing it.
            if ("玩游戏".equals(first.text)) {
                actionLayout.setVisibility(View.GONE);
                return;
            }
            actionLayout.setVisibility(View.VISIBLE);
            // Tag text is parsed as HTML, so markup in it is rendered.
            actionText.setText(Html.fromHtml(first.text));
            if (!TextUtils.isEmpty(first.imgUrl)) {
                actionIcon.setVisibility(View.VISIBLE);
                actionIcon.setImageUrl(first.imgUrl, 0);
            } else {
                actionIcon.setVisibility(View.GONE);
            }
            // A new listener per bind replaces the old one, tying the click to this tag.
            actionLayout.setOnClickListener(new TagActionClickListener(this, first));
        } else {
            moreActionLayout.setVisibility(View.VISIBLE);
            // childCount is read once: e.g. 3 children and 5 tags, one null, fill the 3 and create
            // 1; 2 tags with 3 children fill 2 and hide the third.
            final int size = tags.size(), childCount = moreActionLayout.getChildCount();
            int position = 0;
            //
            for (int i = 0; i < size; i++) {
                final IconTagText tag = tags.get(i);
                // Null tags are skipped without using a slot.
                if (tag == null) {
                    continue;
                }
                TextView child = null;
                if (position < childCount) {
                    // Every child of the row must be a TextView for this cast.
                    child = (TextView)moreActionLayout.getChildAt(position);
                    child.setVisibility(View.VISIBLE);
                    // position advances only for reused views; created ones are appended past
                    // childCount and never hidden below.
                    position += 1;
                } else {
                    child = new TextView(getContext());
                    // New tag views get fixed styling: padding, 48 dp minimum width, dark text,
                    // fontSize_14 size in pixels, one ellipsized line, centered.
                    child.setPadding(padding, 0, padding, 0);
                    child.setMinWidth(DisplayUtils.dpToPxRounded(getContext(), 48));
                    child.setTextColor(getResources().getColor(R.color.black222222));
                    child.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.getStyledDimensionPixelSize(new int[] { R.attr.fontSize_14 }, 28));
                    child.setSingleLine(true);
                    child.setEllipsize(TextUtils.TruncateAt.END);
                    child.setGravity(Gravity.CENTER);
                    moreActionLayout.addView(child, new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                // Plain text here, unlike the chip, which parses HTML.
                child.setText(tag.text);
                child.setOnClickListener(new TagTextClickListener(this, tag));
            }
            // Hides reused views left over from an earlier, longer bind.
            for (; position < childCount; position++) {
                moreActionLayout.getChildAt(position).setVisibility(View.GONE);
            }
        }
    }

    public LayoutParams createLayoutParams() {
        // Full width; height from spacedp_52 with a 104 px fallback.
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        		CompatUtils.getCurrentDimensionPixelSize(new int[] { R.attr.spacedp_52 }, 104));
    }

    public void setListener(SearchHeadListener listener) {
        this.listener = listener;
    }

}
