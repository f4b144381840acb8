/*
 * Handles a tap on a vote option inside the multi-select list, keeping the list's selectedOptions
 * ids in step with each option view's selected state. A tap on a selected option deselects it and
 * drops its id. A tap on an unselected one either replaces the whole selection in single-select
 * mode or, in multi-select mode, adds it unless selectCount ids are already held.
 */
package com.tencent.qqlive.ona.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.tencent.qqlive.ona.utils.ToastUtils;

/*package*/ class MultiSelectClickListener implements View.OnClickListener {
    final MultiSelectListView listView;

    MultiSelectClickListener(MultiSelectListView listView) {
        this.listView = listView;
    }

    @Override
    public void onClick(View view) {
        // Views without a tag are ignored; the tag must be the String option id set when the
        // option was bound, or the cast fails.
        if (view.getTag() != null) {
            String optionId =(String) view.getTag();
            if (view.isSelected()) {
                // 取消
                ((VoteOptionView) view).updateSelected(false);
                if (listView.selectedOptions.contains(optionId)) {
                    listView.selectedOptions.remove(optionId);
                }
            } else {
                // 选择
                if (listView.isSingleSelect()) {
                    // 单选
                    VoteOptionView nViewToSelected = null;
                    // The count is taken before the loop because every pass removes the head
                    // entry: with two previous selections the loop runs twice, reads index 0 each
                    // time and leaves the list empty.
                    int selectedCount = listView.selectedOptions.size();
                    for (int i = 0; i < selectedCount; i++) {
                        String selectedId = listView.selectedOptions.get(0);
                        VoteOptionView optionView = null;
                        // Ids with no matching view are still removed below, just without a view
                        // update.
                        if ((! TextUtils.isEmpty(selectedId)) && (listView.findViewWithTag(selectedId) != null)) {
                                optionView = (VoteOptionView) listView.findViewWithTag(selectedId);
                                if (! optionId.equals(selectedId)) {
                                    if (optionView.isSelected()) {
                                        optionView.updateSelected(false);
                                    }
                                } else {
                                    nViewToSelected = optionView;
                                }
                        }
                        listView.selectedOptions.remove(selectedId);
                    }
                    // The list is empty after the loop, so the clicked id becomes the only entry.
                    if (!listView.selectedOptions.contains(optionId)) {
                        listView.selectedOptions.add(optionId);
                    }
                    // The clicked view is marked selected only when the loop did not meet its id
                    // among the previous selections.
                    if (nViewToSelected == null) {
                        // 自身未被选中
                        VoteOptionView nView = (VoteOptionView) view;
                        if (!nView.isSelected())
                            nView.updateSelected(true);
                    }
                } else {
                    // 多选
                    if (listView.selectedOptions.size() >= listView.selectCount) {
                        ToastUtils.showToast("超过最大选择数"+listView.selectCount, Toast.LENGTH_SHORT);
                    } else {
                        // 选中
                        VoteOptionView nView = (VoteOptionView) view;
                        if (!nView.isSelected())
                            nView.updateSelected(true);
                        listView.selectedOptions.add(optionId);
                    }
                }

            }
        }
    }
};
