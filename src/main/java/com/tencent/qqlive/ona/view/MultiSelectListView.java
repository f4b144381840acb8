/*
 * Renders a vertical list of vote options, one VoteOptionView per option up to maxOptions, and
 * tracks which option ids are selected. setData and setSelectedOptions replace the stored lists
 * and then call refreshViews. refreshViews reuses existing child views, creates missing ones and
 * removes surplus ones, so the child count matches the shown options. Selection is kept as option
 * id strings in selectedOptions, and each child learns whether it is selected through
 * containsSelected when it is bound. Click handling depends on selectType and clickType, so
 * setSelectType and setClickListener must be called before data is set for their values to reach
 * the children.
 */
package com.tencent.qqlive.ona.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.protocol.jce.LiveVoteOptionInfo;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.tvoem.R;

import java.util.ArrayList;

public class MultiSelectListView extends LinearLayout {

    /**
     * Resolved once when the class loads and shared by every instance, so a later theme change is
     * not reflected.
     */
    private static final int paddingBottom = DisplayUtils.getStyledDimensionPixelSize(
            new int[]{R.attr.spacedp_10}, 20);
    /**
     * Only the value 1 is treated as multi-select, both in refreshViews and in isMultiSelect.
     */
    int selectType = 0; // 单选或多选
    ArrayList<String> selectedOptions = new ArrayList<String>(); // 已经选中的选项
    int index;
    int selectCount = 1; // 最多可选数
    private int maxOptions = 3; // 最大选项数
    private ArrayList<LiveVoteOptionInfo> options = new ArrayList<LiveVoteOptionInfo>();
    private ArrayList<String> highlightedOptions = new ArrayList<String>(); // 高亮的选项
    ActionClickListener actionListener;
    int clickType = 0;
    private View.OnClickListener clickListener;
    boolean editable = false;

    public MultiSelectListView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        setPadding(0, 0, 0, paddingBottom);
    }

    public MultiSelectListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        setPadding(0, 0, 0, paddingBottom);
    }

    public void setActionListener(ActionClickListener l) {
        actionListener = l;
    }

    public void setClickListener(int type, View.OnClickListener l) {
        clickType = type;
        clickListener = l;
    }

    public void setSelectType(int type) {
        selectType = type;
    }

    public void setEditable(boolean edit) {
        editable = edit;
    }

    public void setIndex(int i) {
        index = i;
    }

    /**
     * Values of 1 or less are ignored and selectCount keeps its previous value; setSelectedOptions
     * also overwrites it with the size of a non-empty list.
     */
    public void setSelectCount(int count) {
        if (count <= 1)
            return;
        selectCount = count;
    }

    /**
     * Reads selectCount rather than selectType; isMultiSelect answers from selectType instead.
     */
    public boolean isSingleSelect() {
        return selectCount == 1;
    }

    /**
     * Values of 1 or less are ignored; the limit caps how many options refreshViews shows.
     */
    public void setMaxOptions(int count) {
        if (count <= 1)
            return;
        maxOptions = count;
    }

    /**
     * Returns the internal list itself, so changes made by the caller alter the view's selection
     * state.
     */
    public ArrayList<String> getSelectedOptions() {
        return selectedOptions;
    }

    public boolean isMultiSelect() {
        return selectType == 1;
    }

    /**
     * Each argument is copied into the view's own list; a null or empty argument leaves the
     * matching list empty.
     */
    public void setData(ArrayList<LiveVoteOptionInfo> list,
            ArrayList<String> selectedList, ArrayList<String> highlightedList) {
        options.clear();
        if (!CommonUtils.isEmpty(list)) {
            options.addAll(list);
        }

        selectedOptions.clear();
        if (!CommonUtils.isEmpty(selectedList)) {
            selectedOptions.addAll(selectedList);
        }

        highlightedOptions.clear();
        if (!CommonUtils.isEmpty(highlightedList)) {
            highlightedOptions.addAll(highlightedList);
        }

        refreshViews();
    }

    public ArrayList<String> getSelectedValues() {
        return selectedOptions;
    }

    public void setSelectedOptions(ArrayList<String> list) {
        selectedOptions.clear();
        if (!CommonUtils.isEmpty(list)) {
            selectedOptions.addAll(list);
            // Only reached for a non-empty list; passing three ids sets selectCount to 3, while an
            // empty or null list keeps the old count.
            selectCount = list.size();
        }

        refreshViews();
    }

    private void refreshViews() {
        // With no options, every child is dropped.
        if (CommonUtils.isEmpty(options)) {
            removeAllViews();
            return;
        }

        int optionsCount = options.size();
        int childCount = getChildCount();
        int childIndex = 0;

        // Example: 5 options with maxOptions 3 shows only the first 3.
        optionsCount = optionsCount >= maxOptions ? maxOptions : optionsCount;

        for (int i = 0; i < optionsCount; i++) {
            VoteOptionView childView = null;
            LiveVoteOptionInfo option = options.get(i);
            // While i is below the old child count, childIndex equals i, so the existing child at
            // that position is rebound instead of creating a new view.
            if (i < childCount) {
                childView = (VoteOptionView) getChildAt(childIndex);
                childView.bindOption(i, containsSelected(option.optionId),
                        option);
                childIndex++;
            } else {
                childView = new VoteOptionView(this, getContext());
                childView.bindOption(i, containsSelected(option.optionId),
                        option);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                addView(childView, params);
            }

            if (i == optionsCount - 1) {
                childView.hideSplitLine();
            }

            // Listeners are reassigned on every refresh for reused and new children alike, so the
            // current selectType and clickType always apply.
            if (selectType == 1) {
                // 多选
                childView.setOnClickListener(new MultiSelectClickListener(this));
            } else {
                if (clickType == 3) {
                    // 类型3不设置点击事件
                } else {
                    // If setClickListener was never called, clickListener is null here and the
                    // child gets no click listener.
                    childView.setOnClickListener(clickListener);
                }
            }
        }

        // Each pass removes at the same index because later children shift down. Example: 4 old
        // children and 2 shown options leave childIndex at 2, and the loop removes index 2 twice.
        for (int i = childIndex; i < childCount; i++) {
            // 如果之前创建了更多的View，删除掉
            removeViewAt(childIndex);
        }
    }

    /**
     * 判断给定的选项名称在不在选中列表中
     * 
     * @return true表示已经在选中查找到
     */

    boolean containsSelected(String option) {
        // Empty ids never match, and empty entries in the list are skipped.
        if (TextUtils.isEmpty(option) || CommonUtils.isEmpty(selectedOptions)) {
            return false;
        }

        for (String string : selectedOptions) {
            if (TextUtils.isEmpty(string)) {
                continue;
            }

            if (string.equals(option)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 判断给定的选项名称在不在高亮选中列表中
     * 
     * @return true表示已经在选中查找到
     */

    private boolean containsHighlighted(String addList) {
        // Same matching rule as containsSelected, applied to highlightedOptions.
        if (TextUtils.isEmpty(addList) || CommonUtils.isEmpty(highlightedOptions)) {
            return false;
        }

        for (String string : highlightedOptions) {
            if (TextUtils.isEmpty(string)) {
                continue;
            }

            if (string.equals(addList)) {
                return true;
            }
        }

        return false;
    }
}
