/*
 * Click handler bound to one tab index. A click switches the picker's view pager to that page, so
 * the index must be a valid page.
 */
package com.tencent.qqlive.emoticon;

import android.view.View;

class EmoticonTabClickListener
    implements android.view.View.OnClickListener
{

    EmoticonTabClickListener(EmoticonPicker emoticonpicker, int tabIndex)
    {
        picker = emoticonpicker;
        index = tabIndex;
    }

    @Override
    public void onClick(View view)
    {
        picker.viewPager.setCurrentItem(index);
    }

    final int index;
    final EmoticonPicker picker;
}
