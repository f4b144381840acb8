/*
 * Full-screen first-run guide that picks a background and caption image to suit the screen and
 * pads the action area clear of any navigation bar. It reports the user's choice to one
 * GuideActionListener through the package-visible callback field. The skip view and the back key
 * report 0, and the action button reports 1. GuideShowListener reads the activity field to adjust
 * the host window when the guide appears. With no listener set, every choice does nothing.
 */
package com.tencent.qqlive.ona.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.tvoem.R;

public class AppGuideDialog extends Dialog {
    
    /**
     * Host activity; GuideShowListener changes this activity's window flags, not the dialog's
     * window.
     */
    Activity activity;
    
    private View skipView;
    
    private ImageView guideImage;
    private ImageView guideInfoImage;
    private View actionLayout;
    private View actionButton;
    GuideActionListener callback;
    
    public AppGuideDialog(Activity context) {
        super(context, R.style.AppGuideWindow);
        activity = context;
        
        setOnShowListener(new GuideShowListener(this));
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        
        int id = R.drawable.intro_480x800;
        int infoId = R.drawable.img_screen_bigbang_txt_720;
        int w = DisplayUtils.getScreenWidth(context);
        int h = DisplayUtils.getScreenHeight(context);
        // Ratio is consulted only for widths other than 480 and 720: 1080x1920 gives 0.5625 and
        // picks both 480 images, while 1200x1920 gives 0.625 and picks the 720 background with the
        // default 720 caption.
        float ratio = (float)w / (float)h;
        if(w == 480){
            id = R.drawable.intro_480x800;
            infoId = R.drawable.img_screen_bigbang_txt_480;
        } else if(w == 720){
            id = R.drawable.intro_720x1280;
        } else {
            if(ratio <= 0.6f){
                id = R.drawable.intro_480x800;
                infoId = R.drawable.img_screen_bigbang_txt_480;
            } else {
                id = R.drawable.intro_720x1280;
            }
        }
        
        setContentView(R.layout.layout_app_setup_guide);
        actionLayout = findViewById(R.id.layout_action);
        
        int navigationHeight = DisplayUtils.getNavigationBarHeight(getContext());
        if(navigationHeight > 0){
            int height = DisplayUtils.dpToPxRounded(getContext(), 80);
            // With a navigation bar the bottom padding is 80dp minus the bar height, or 80dp minus
            // 55dp once the bar is at least 80dp tall; if 80dp comes to 160px, a 96px bar leaves
            // 64px of padding.
            int pad = height - (navigationHeight >= height ? DisplayUtils.dpToPxRounded(getContext(), 55) : navigationHeight);
            actionLayout.setPadding(0, 0, 0, pad);
        } else{
            actionLayout.setPadding(0, 0, 0, DisplayUtils.dpToPxRounded(getContext(), 60));
        }
        
        guideImage = (ImageView) findViewById(R.id.guide_iv);
        guideImage.setImageResource(id);
        guideInfoImage = (ImageView) findViewById(R.id.guid_info);
        guideInfoImage.setImageResource(infoId);
        actionButton = findViewById(R.id.action_btn);
        skipView = findViewById(R.id.skip_tv);
        
        skipView.setOnClickListener(new GuideSkipClickListener(this));
        actionButton.setOnClickListener(new GuideActionClickListener(this));
        
    }
    
    public void setOnGuideActionListener(GuideActionListener listener){
        callback = listener;
    }
    
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back reports 0 just like skip; because the dialog was made non-cancelable, passing the
        // key on to super does not close it.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
            if(callback != null){
                callback.onAction(0);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
