/*
 * Click handler for one radio button in a filter row. It unchecks the row's previously selected
 * button and stores the new choice under the row key in the group's shared selection map. It then
 * scrolls the row toward the button and reports the group's combined selected params to the
 * callback.
 */
package com.tencent.qqlive.ona.view;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

class RadioFilterClickListener implements View.OnClickListener {

    final RadioButton button;
    final RadioFilterGroupView groupView;
    final String key; // the key
    final RadioGroup radioGroup;
    final CustomHorizontalScrollView scrollView;
    
    RadioFilterClickListener(RadioFilterGroupView groupView, RadioButton button, String key, RadioGroup radioGroup, CustomHorizontalScrollView scrollView) {
        this.groupView = groupView;
        this.button = button;
        this.key = key;
        this.radioGroup = radioGroup;
        this.scrollView = scrollView;
    }
    
    @Override
    public void onClick(View v) {
        // Buttons without a tag are ignored; the String tag is the value stored for the key.
        if (button.getTag() != null) {
            String buttonTag = (String) button.getTag();
            String previousSelected = groupView.selectedValues.get(key);
            // Nothing is unchecked if there was no earlier choice or the same button was tapped
            // again. For example, with "a" previously selected, tapping "b" unchecks the button
            // tagged "a".
            if (null != previousSelected && !previousSelected.equals(buttonTag)) {
                if (radioGroup.findViewWithTag(previousSelected) != null) {
                    RadioButton previousButton = (RadioButton) radioGroup.findViewWithTag(previousSelected);
                    if (previousButton != null) {
                        previousButton.setChecked(false);
                    }
                }
            }
            // Overwrites the earlier choice, so each key maps to one value.
            groupView.selectedValues.put(key, buttonTag);
            groupView.scrollToView(scrollView, button);

            if (groupView.callback != null) {
                groupView.callback.onFilterSelected(groupView.getSelectedParams());
            }
        }
    }
}
