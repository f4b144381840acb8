/*
 * DialogCreatedListener that resizes the dialog's left image slot (-5) to a 50dp square with 15dp
 * side margins and a 10dp bottom margin, then pads the message view by 10dp on every side. Each
 * change is skipped when the dialog lacks that view. The image's layout params are cast to
 * LinearLayout.LayoutParams, so the slot must sit in a LinearLayout.
 */
package com.tencent.qqlive.ona.dialog;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.views.ExpandableEllipsizeText;

class DialogLayoutAdjuster implements DialogCreatedListener {

    DialogLayoutAdjuster(DialogShowClickListener clickListener){
        this.clickListener = clickListener;
    }
    
    final DialogShowClickListener clickListener;
    
    @Override
    public void onDialogCreated(CommonDialog dialog) {
        ImageView leftImage;
        // -5 is the left image
        leftImage = dialog.getImage(-5);
        if(leftImage != null){
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) leftImage.getLayoutParams();
            params.height = params.width = DisplayUtils.dpToPx(dialog.getContext(), 50.0F);
            params.leftMargin = params.rightMargin = DisplayUtils.dpToPx(dialog.getContext(), 15.0F);
            params.bottomMargin = DisplayUtils.dpToPx(dialog.getContext(), 10.0F);
            leftImage.requestLayout();
        }
        
        ExpandableEllipsizeText tv = dialog.getMessageView();
        if(tv != null){
            int padding = DisplayUtils.dpToPx(dialog.getContext(), 10);
            tv.setPadding(padding, padding, padding, padding);
        }
    }
}
