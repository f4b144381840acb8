/*
 * One row of a vote option list, built for a given MultiSelectListView and drawn from a
 * LiveVoteOptionInfo. Its layout and top padding come from the list's clickType. bindOption tags
 * the row with the option id, records preselected ids in the list's selectedOptions, then draws
 * one of three looks set by the list's selectType: plain, selectable, or results with a progress
 * bar. updateSelected is also called by the click handler to switch the selected look.
 */
package com.tencent.qqlive.ona.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils.ScaleType;
import com.tencent.qqlive.ona.comment.RichTypeUtils;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.LiveVoteOptionInfo;
import com.tencent.qqlive.ona.protocol.jce.MarkLabel;
import com.tencent.qqlive.ona.utils.CompatUtils;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.tvoem.R;

/*package*/ class VoteOptionView extends LinearLayout {
    /**
     * Owning list: clickType is read once in the constructor, while selectType, editable, index,
     * selectedOptions and actionListener are read on each bind.
     */
    final MultiSelectListView listView;

    public VoteOptionView(MultiSelectListView listView, Context context) {
        super(context);
        this.listView = listView;
        initViews(context, null);
    }

    private void initViews(Context context, AttributeSet attrs) {
        View rootView = null;
        setOrientation(LinearLayout.VERTICAL);
        // clickType 3 selects the detail layout and larger spacing attribute; every other value
        // uses the standard layout.
        if (listView.clickType == 3) {
            // 详情样式
            setPadding(0, DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_15}, 30), 0, 0);
            rootView = LayoutInflater.from(context).inflate(
                    R.layout.ona_item_vote_option_detail, this);
        } else {
            setPadding(0, DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_10}, 20), 0, 0);
            rootView = LayoutInflater.from(context).inflate(R.layout.ona_item_vote_option, this);
        }

        this.selectImage = (ImageView) rootView.findViewById(R.id.select_image);
        this.indexView = (TextView) rootView.findViewById(R.id.option_index_tv);
        this.nameView = (TextView) rootView.findViewById(R.id.option_name);
        this.selectNumView = (TextView) rootView.findViewById(R.id.selectNum);
        this.progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar_option);
        this.typeIcon = (ImageView) rootView.findViewById(R.id.type_icon);
        this.splitLine = rootView.findViewById(R.id.split_line);
        // Inflating with this as parent returns this, so rootView and this are the same view and
        // both lookups reach the same children.
        this.avatarView = (TXImageView) findViewById(R.id.vote_item_user_portrait);
        this.markLabelView = (MarkLabelView) findViewById(R.id.vote_item_user_portrait_marklabel);
        // The label border uses the lazily created default mark label.
        this.markLabelView.setBackgroundBorder(getMarkLabel());

        // setAlpha exists only from API 11, so on older devices the split line stays fully opaque.
        if (CompatUtils.isApi11()) {
            this.splitLine.setAlpha(0.25f);
        }
    }

    public void bindOption(int position, boolean optionSelected, LiveVoteOptionInfo optionInfo) {
        if (optionInfo != null) {
            // The click handler casts this tag back to String and finds the row with it.
            setTag(optionInfo.optionId);
            // Duplicates are avoided, so rebinding a selected option keeps a single entry; binding
            // an unselected option never removes an id.
            if(optionSelected && !listView.selectedOptions.contains(optionInfo.optionId))
                listView.selectedOptions.add(optionInfo.optionId);
            bindViews(position, optionInfo, optionSelected);
        }
    }

    // for avatar
    protected TXImageView avatarView;
    private MarkLabel markLabel;
    private MarkLabelView markLabelView;
    /**
     * Created on first use with the bgColor set below, then reused.
     */
    public MarkLabel getMarkLabel() {
        if (markLabel == null) {
            markLabel = new MarkLabel();
            markLabel.bgColor = "#FF7F00";
        }
        return markLabel;
    }

    private void bindViews(int position, LiveVoteOptionInfo optionInfo, boolean optionSelected) {
        // The shown index is one-based: position 0 displays 1.
        indexView.setText(String.valueOf(position + 1));
        setOptionName(optionInfo.optionId, optionInfo.title, optionSelected);
        bindActionIcon(optionInfo.richType, optionInfo.action);

        boolean hasAvatar = false;

        // An empty or null imageUrl hides the avatar, and hasAvatar then keeps the result mark
        // label hidden too.
        if (!TextUtils.isEmpty(optionInfo.imageUrl)) {
            avatarView.setVisibility(VISIBLE);
            avatarView.setImageUrl(optionInfo.imageUrl, ScaleType.CENTER_CROP, R.drawable.avatar_circle);
            hasAvatar = true;
        } else {
            avatarView.setVisibility(GONE);
        }

        // The mark label is reset to hidden on every bind; only a selected row in the result look
        // turns it back on.
        markLabelView.setVisibility(GONE);

        // Only 0 and 1 are checked; every other selectType value falls into the result look.
        if (listView.selectType == 0) {
            // 无选择状态
            selectImage.setVisibility(View.GONE);
            selectNumView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            splitLine.setVisibility(View.VISIBLE);
            indexView.setTextColor(getContext().getResources().getColor(R.color.white));
            nameView.setTextColor(getContext().getResources().getColor(R.color.white));
            selectNumView.setTextColor(getContext().getResources().getColor(R.color.white));
        } else if (listView.selectType == 1) {
            // 选择状态
            selectImage.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            selectNumView.setVisibility(View.GONE);
            splitLine.setVisibility(View.VISIBLE);
            // Colours in the selectable look come from updateSelected rather than from this
            // branch.
            updateSelected(optionSelected);
        } else {
            // 结果状态
            progressBar.setVisibility(View.VISIBLE);
            selectNumView.setText(String.valueOf(optionInfo.voteCount));
            splitLine.setVisibility(View.GONE);
            selectNumView.setVisibility(View.VISIBLE);
            selectImage.setVisibility(View.GONE);
            // Take percent 40: a selected row fills the primary bar to 40 in orange, while an
            // unselected row sets primary to 0 and secondary to 40 in white.
            if (optionSelected) {
                // 选中
                progressBar.setProgress(optionInfo.percent);
                progressBar.setSecondaryProgress(0);
                indexView.setTextColor(getContext().getResources().getColor(R.color.orange));
                nameView.setTextColor(getContext().getResources().getColor(R.color.orange));
                selectNumView.setTextColor(getContext().getResources().getColor(R.color.orange));
                markLabelView.setVisibility(hasAvatar? VISIBLE:GONE);
            } else {
                progressBar.setProgress(0);
                progressBar.setSecondaryProgress(optionInfo.percent);
                indexView.setTextColor(getContext().getResources().getColor(R.color.white));
                nameView.setTextColor(getContext().getResources().getColor(R.color.white));
                selectNumView.setTextColor(getContext().getResources().getColor(R.color.white));
            }
        }
    }

    /**
     * Besides the view's selected state, this sets the select image background's drawable level to
     * 2 or 1, and text to white or white_37. It needs a background on selectImage.
     */
    public void updateSelected(boolean selected) {
        setSelected(selected);
        if (selected) {
            indexView.setTextColor(getContext().getResources().getColor(R.color.white));
            nameView.setTextColor(getContext().getResources().getColor(R.color.white));
            selectNumView.setTextColor(getContext().getResources().getColor(R.color.white));
            selectImage.getBackground().setLevel(2);
        } else {
            selectImage.getBackground().setLevel(1);
            indexView.setTextColor(getContext().getResources().getColor(R.color.white_37));
            nameView.setTextColor(getContext().getResources().getColor(R.color.white_37));
            selectNumView.setTextColor(getContext().getResources().getColor(R.color.white_37));
        }
    }

    /**
     * Hides the divider whatever the look; a later bind in the plain or selectable look shows it
     * again.
     */
    public void hideSplitLine() {
        this.splitLine.setVisibility(View.GONE);
    }

    /**
     * Prefixes apply only when the list is editable. With index 2, ids found by containsSelected
     * get the answer prefix. Otherwise a voted option gets the voted prefix only in the result
     * look, because isMulSel is true for selectType 0 and 1.
     */
    private void setOptionName(String optionId, String match, boolean optionVoted) {
        if (listView.editable) {
            boolean isMulSel = (listView.selectType == 0) || (listView.selectType == 1);

            if (listView.index == 2) {
                if (listView.containsSelected(optionId)) {
                    if (isMulSel) {
                        nameView.setText("(答案)" + match);
                    } else {
                        nameView.setText("(答案)" + match);
                    }
                } else {
                    if (isMulSel) {
                        nameView.setText(match);
                    } else {
                        nameView.setText(match);
                    }
                }
            } else {
                if (optionVoted && !isMulSel) {
                    nameView.setText("(已投)" + match);
                } else {
                    nameView.setText(match);
                }
            }
        } else {
            nameView.setText(match);
        }
    }

    private void bindActionIcon(int richType, Action action) {
        // The icon shows only when richType has flag 2, the list has an action listener and the
        // action's url is non-empty. Each such bind attaches a new click listener carrying this
        // action.
        if (RichTypeUtils.hasFlag(richType, 2) &&
                listView.actionListener != null && action != null &&
                !TextUtils.isEmpty(action.url)) {
            typeIcon.setVisibility(VISIBLE);
            typeIcon.setImageResource(R.drawable.button_mv);
            typeIcon.setOnClickListener(new VoteOptionActionClickListener(this, action));
        } else {
            typeIcon.setVisibility(GONE);
        }
    }

    /**
     * Child views looked up once in initViews and reused by every bind.
     */
    private ImageView selectImage;
    private TextView indexView;
    private TextView nameView, selectNumView;
    private ProgressBar progressBar;
    private ImageView typeIcon;
    private View splitLine;
}
