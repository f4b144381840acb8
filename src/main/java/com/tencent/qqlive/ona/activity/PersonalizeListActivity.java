/*
 * Shows personalized video recommendations as a swipeable card pager, with a bar under the cards
 * and a tips view for loading and error states. onCreate builds the views and registers one
 * PersonalizedPagerAdapter in three roles. It then reloads the adapter's data, sizes the cards
 * from the screen metrics, and chooses between the first-launch guide and the bar. Card callbacks
 * report events through PersonalizedVideoModel and MTAReport, and they may dismiss the current
 * page. Two SharedPreferences keys keep state across launches: a flag that skips the guide once it
 * is true, and a count of how often the swipe-dismiss placeholder has appeared.
 */
package com.tencent.qqlive.ona.activity;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqlive.SwipeViewPager.OnPageSwipeDismissListener;
import com.tencent.qqlive.SwipeViewPager.SwipeViewPager;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.ona.adapter.ItemCheckListener;
import com.tencent.qqlive.ona.base.CommonActivity;
import com.tencent.qqlive.ona.error.ErrorCodeRange;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.model.PersonalizedVideoModel;
import com.tencent.qqlive.ona.model.VideoAttentModel;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.PersonalizeVideoItem;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.qqlive.ona.utils.CompatUtils;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.utils.PersonalizeVideoCallback;
import com.tencent.qqlive.ona.view.PersonalizedBarView;
import com.tencent.qqlive.ona.view.PersonalizedGirlAnimView;
import com.tencent.qqlive.ona.view.PersonalizedPlaceHolderView;
import com.tencent.qqlive.views.CommonTipsView;
import com.tencent.tvoem.R;

import java.util.HashMap;

public class PersonalizeListActivity extends CommonActivity implements OnPageSwipeDismissListener, ItemCheckListener,
        ActionClickListener,PersonalizeVideoCallback
{
    PersonalizedBarView barView;
    private TextView nameText;
    SwipeViewPager viewPager;
    com.tencent.qqlive.ona.adapter.PersonalizedPagerAdapter adapter;
    CommonTipsView tipsView;
    /**
     * The handler is bound to the main looper, so exposure runnables posted from
     * onSelectionCleared run later on the UI thread, after the current callback returns.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private ImageView blurView;
    View firstTipView;
    /**
     * This overlay is shown instead of dismissing a swiped card while the stored count is below
     * three. It also receives the card size from updateLayoutSize.
     */
    PersonalizedPlaceHolderView placeHolderView;
    PersonalizedGirlAnimView girlAnimView;


    @Override
    protected void onCreate(Bundle arg1)
    {
        super.onCreate(arg1);
        initViews();
        adapter = new com.tencent.qqlive.ona.adapter.PersonalizedPagerAdapter(getBaseContext());
        // The activity is registered with the adapter in three roles, matching the
        // ItemCheckListener, PersonalizeVideoCallback and ActionClickListener interfaces it
        // implements.
        adapter.setItemClickHelper(this);
        adapter.setCallback(this);
        adapter.setActionListener(this);
        viewPager.setAdapter(adapter);
        // Data is reloaded before updateLayoutSize and showGuideIfFirstLaunch. The adapter then exists
        // to receive the item size, and the bar visibility check sees the reloaded count.
        adapter.reloadData();
        viewPager.setPageAnimationEnabled(CompatUtils.isApi11());
        updateLayoutSize();
        showGuideIfFirstLaunch();
    }
    
    @Override
    protected void onResume()
    {
        // This block runs only when cards are loaded. It rebinds the current page's view at its
        // position, posts a fresh exposure pass and turns off the tips loading state.
        if (adapter != null && adapter.getCount() > 0)
        {
            int position = viewPager.getCurrentItem();
            View itemView = viewPager.getCurrentView();
            if (itemView != null)
            {
                adapter.bindItemView(itemView, position);
            }
            onSelectionCleared();
            if (tipsView != null)
            {
            	tipsView.setLoading(false);
            }
        }
        
        LoginManager manager = LoginManager.getInstance();
        // The account name replaces the title set in initViews only when the user is logged in
        // with a non-empty name. Otherwise the intent title or the default stays.
        if (manager != null && manager.isLoggedIn() && !TextUtils.isEmpty(manager.getAccountName())) {
        	nameText.setText(getString(R.string.per_player, manager.getAccountName()));
        }

        super.onResume();
    }
    
    @Override
    protected void onDestroy()
    {
        // This undoes the login registration on the shared model when the screen closes.
        PersonalizedVideoModel.getInstance().unregisterLogin();
        super.onDestroy();
    }
    
    private void initViews()
    {
        setSlideLayout(false);
        
        setContentView(R.layout.personalized_list_view);
        initTipsView();
        
        this.blurView = (ImageView)findViewById(R.id.personalized_blur);
        // Catching Throwable also covers Errors such as OutOfMemoryError while the background
        // drawable is decoded. In that case a plain gray color is used instead.
        try {
            this.blurView.setImageResource(R.drawable.per_list_bg);
        }catch(Throwable e)
        {
            this.blurView.setBackgroundColor(getResources().getColor(R.color.gray81));
        }
        
        findViewById(R.id.per_return).setOnClickListener(
                new PersonalizeBackClickListener(this));
        
        nameText = (TextView)findViewById(R.id.personalized_name);
        nameText.setOnClickListener(null);
        firstTipView = findViewById(R.id.first_tip_view);
        placeHolderView = (PersonalizedPlaceHolderView)findViewById(R.id.sister_cener_view);
        placeHolderView.setAnimText(getString(R.string.girl_no_feel));
        placeHolderView.setPlaceholderRes(R.drawable.per_girl_no_feel);
        barView = (PersonalizedBarView)findViewById(R.id.personalized_lr_bar);
        viewPager = (SwipeViewPager)findViewById(R.id.personalized_lr);
        // Two pages are kept alive on each side of the current one. With clipChildren off,
        // neighbouring cards pulled in by the negative margin from updateLayoutSize can be drawn
        // outside the pager's own bounds.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setClipChildren(false);
        viewPager.setOnPageSwipeDismissListener(this);
        viewPager.setOnPageChangeListener(new PersonalizePageChangeListener(this));
        ((FrameLayout)findViewById(R.id.viewPagerContainer)).setOnTouchListener
        (new PersonalizeTouchListener(this));
       
        Intent intent = getIntent();
        String title = null;
        if (intent != null) {
          title = intent.getStringExtra("title");
        }
        
        // A non-empty "title" extra wins. Otherwise the per_player format string is filled with a
        // fixed name.
        nameText.setText(TextUtils.isEmpty(title)? getString(R.string.per_player, "我") : title);
        girlAnimView= new PersonalizedGirlAnimView(this);
    }
    
    private void updateLayoutSize()
    {
        // Example: a 1080x1920 screen, with 140 and 160 for the two styled sizes and a 60 px
        // status bar, gives centerver = 1920-140-160-60 = 1560. Then itemHeight = 1560-160 = 1400
        // and itemWidth = (int)(1400*0.7076923f) = 990. The Point passed on pairs the card width
        // with the full centre height, not with itemHeight.
        int screenWidth = DisplayUtils.getScreenWidth(this);
        int screenHeight = DisplayUtils.getScreenHeight(this);
        int barHeight = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_70}, 140);
        int topHeight = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_80}, 160);
        int statusHeight = DisplayUtils.getStatusBarHeight(this);
        int centerver = (screenHeight - barHeight - topHeight-statusHeight);
        int itemGap = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_80}, 160);
        int itemHeight = centerver - itemGap;
        int itemWidth = (int)(itemHeight * 0.7076923f);
        int barWidth = itemWidth;
        Point size = new Point(itemWidth, centerver);
        // The adapter is null only if this runs before onCreate creates it. placeHolderView is not
        // checked and must already have been found in initViews.
        if (adapter != null) {
          adapter.setItemSize(size);
        }
        placeHolderView.setSize(size);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)barView.getLayoutParams();
        // The width is changed in place without setLayoutParams. This works because the method
        // runs from onCreate, before the first layout pass.
        if (params != null) {
          params.width = barWidth;
        }
        
        int offsetGap = DisplayUtils.dpToPxRounded(this, 20);
        // Continuing the example, with 20dp rounded to 60 px: offset = -1080 + 990 + 60 = -30.
        // This negative margin draws adjacent pages into each other's space.
        int offset = -screenWidth+barWidth+offsetGap;
        viewPager.setPageMargin(offset);
    }
    
    private void initTipsView()
    {
        this.tipsView = (CommonTipsView)findViewById(R.id.tip_view);
        if (tipsView != null) {
        	tipsView.setOnClickListener(new PersonalizeClickListener(this));
        }
        
    }
    
    private void showGuideIfFirstLaunch()
    {
        AccelerateInterpolator interpolator = new AccelerateInterpolator(1.0f);
        // A missing key reads as false, so a fresh install takes the guide branch until true is
        // stored.
        if (!isFirstInstallTeacher())
        {
            // first launch: show the guide tip
            Animation alphaAnim = AnimationUtils.loadAnimation(this, R.anim.per_disapear_gilr);
            alphaAnim.setFillEnabled(true);
            alphaAnim.setFillAfter(true);
            alphaAnim.setAnimationListener(new PersonalizeListHideAnimationListener(this));

            // The tip moves from 0 to 1 pixel down over 500 ms with an accelerating interpolator
            // and fill-after. The bar stays invisible while the tip is up.
            TranslateAnimation translateAnim = new TranslateAnimation(
                    Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f,
                    Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 1f);
            translateAnim.setDuration(500);
            translateAnim.setFillEnabled(true);
            translateAnim.setFillAfter(true);
            translateAnim.setInterpolator(interpolator);
            firstTipView.clearAnimation();
            firstTipView.setVisibility(View.VISIBLE);
            barView.setVisibility(View.INVISIBLE);
            firstTipView.startAnimation(translateAnim);
            // The fade loaded above is not started here. It is handed, together with this
            // activity, to the touch handler on the tip view.
            firstTipView.setOnTouchListener(new PersonalizeListTouchHider(this, alphaAnim));
        }
        else
        {
            firstTipView.setVisibility(View.GONE);
            // Without the guide, the bar is visible only when the adapter holds at least one card.
            if (adapter != null && adapter.getCount() > 0) {
              barView.setVisibility(View.VISIBLE);
            }else {
              barView.setVisibility(View.INVISIBLE);
            }
        }
    }
    
    @Override
    public void onItemChecked(int errCode, boolean isEmpty)
    {
        if (tipsView != null)
        {
            // errCode 0 means success: empty data shows the no-content message, and otherwise
            // loading is turned off. Non-zero codes change the tips view only while it is showing.
            // Codes that ErrorCodeRange accepts get the network text, all others get the parse
            // text, and both texts include the code.
            if (errCode == 0)
            {
                if (isEmpty){
                    tipsView.setMessage(getString(R.string.error_info_json_parse_no_pre));
                }else {
                    tipsView.setLoading(false);
                }
            }else {
              if (tipsView.isShown())
              {
                if (ErrorCodeRange.isInRange(errCode)){
                  tipsView.setMessage(getString(R.string.error_info_network_no, errCode));
                }else {
                  tipsView.setMessage(getString(R.string.error_info_json_parse, errCode));
                }
              } 
            }
        }
    }

    @Override
    public void onCurViewPageSwipeDismiss(View view)
    {
        int count = getSisterTipsShownCount();
        // The count is persisted, so the placeholder shows only for stored counts 0, 1 and 2,
        // across launches. From the fourth swipe dismissal on, the page is dismissed at once.
        if (count < 3)
        {
            placeHolderView.setVisibility(View.VISIBLE);
            placeHolderView.loadImage(PersonalizedPlaceHolderView.placeholderText);
            barView.setVisibility(View.INVISIBLE);
            setSisterTipsShownCount(count + 1);
            // The fade from full to 0.8 alpha starts after 1650 ms and lasts 350 ms, so it ends
            // 2000 ms after the swipe. The swiped view is handed to the listener along with the
            // activity.
            AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.8f);
            alpha.setStartOffset(1650);
            alpha.setDuration(350);
            placeHolderView.setAnimation(alpha);
            alpha.setAnimationListener(new PersonalizeSwipeDismissListener(this, view));
        }
        else
        {
            placeHolderView.setVisibility(View.GONE);
            viewPager.dismissPage(view);
        }
    }
    
    @Override
    public void onChange(int curPostion)
    {
        // Every page change posts a new exposure pass, the same as a cleared selection.
        onSelectionCleared();
    }

    @Override
    public void onSelectionCleared()
    {
        handler.post(new PersonalizeListExposureRunnable(this));
    }

    @Override
    public void onItemChanged(int type, boolean result, PersonalizeVideoItem personItem) {
        
        // Null items are ignored. Types 3 and 2 call reportItem with their own code before the MTA
        // event, while type 1 changes attention without calling reportItem. Only type 3 with a
        // true result removes the current page, and any other type value does nothing.
        if(personItem !=null)
        {
            switch(type){
                case 3:
                {
                    PersonalizedVideoModel.reportItem((byte)3, personItem);
                    MTAReport.reportUserEvent("personalized_no_feel_scroll", "id", personItem.id,
                            "reportKey", personItem.reportKey, "reportParams", personItem.reportParams,"state",String.valueOf(result));
                    if(result)
                    {
                        viewPager.dismissCurrentPage();
                    }
                }
                    break;
                
                case 2:
                {
                    PersonalizedVideoModel.reportItem((byte)2, personItem);
                    MTAReport.reportUserEvent("personalized_watch_video", "id", personItem.id,
                            "reportKey", personItem.reportKey, "reportParams", personItem.reportParams,"state",String.valueOf(result));
                    PersonalizedVideoModel.getInstance().setWatched(personItem,result);
                }
                    break;
                case 1:
                {
                    VideoAttentModel.getInstance().setAttention(personItem.attentItem,result);
                    MTAReport.reportUserEvent("videoinfo_add_follow", "id", personItem.id,
                            "reportKey", personItem.reportKey, "reportParams", personItem.reportParams,"state",String.valueOf(result));
                }
                    break;
            }
            
        }
    }

    /**
     * Returns the "vid" query value from the item's action URL, or null when the item, its action,
     * the URL or the parsed parameters are missing.
     */
    String getVid(PersonalizeVideoItem pItem){
        String vid = null;
        if(pItem !=null){
            if(pItem!=null && pItem.action!=null && !TextUtils.isEmpty(pItem.action.url)){
                HashMap<String, String> params = ActionManager.getUrlParams(pItem.action.url);
                if(params!=null){
                    vid = params.get("vid");
                } 
            }
        }
        return vid;
    }
    
    @Override
    public void onActionClick(Action action, View view, Object object) {
        if(action!=null){
            // reportItem gets code 4 and the action runs before the detail event. The MTA event is
            // skipped when object is null.
            PersonalizedVideoModel.reportItem((byte)4, (PersonalizeVideoItem)object);
            ActionManager.doAction(action, this);
            if (object != null) {
                PersonalizeVideoItem pItem = (PersonalizeVideoItem) (object);
                MTAReport.reportUserEvent("personalized_go_detail_activity", "id", pItem.id,
                    "reportKey", pItem.reportKey, "reportParams", pItem.reportParams);
            }
        }
    }
    
    private boolean isFirstInstallTeacher()
    {
        return AppUtils.getAppSharedPreferences().getBoolean("key_per_first_install_teacher", false);
    }
    
    /**
     * The method is static, so it can be called without an instance. commit writes synchronously
     * and returns only after the write.
     */
    static void setFirstInstallTeacher(boolean value)
    {
        AppUtils.getAppSharedPreferences().edit().
        putBoolean("key_per_first_install_teacher", value).commit();
    }
    
    private int getSisterTipsShownCount()
    {
        // The count of placeholder showings reads as 0 when it was never stored.
        return AppUtils.getAppSharedPreferences().getInt("key_per_sister_tips_shown_count", 0);
    }
    
    private void setSisterTipsShownCount(int value)
    {
        AppUtils.getAppSharedPreferences().edit().
        putInt("key_per_sister_tips_shown_count", value).commit();
    }

}
