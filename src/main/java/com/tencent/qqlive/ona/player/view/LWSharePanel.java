/*
 * Horizontal strip of share targets. Flags from XML attributes decide which ShareIcons go into
 * shareItems. refreshItems reuses existing child rows, inflates more when needed and hides the
 * extras, and every row shares one ShareItemClickListener. The constructor only builds the list,
 * so rows appear only after updateShareOptions calls refreshItems.
 */
package com.tencent.qqlive.ona.player.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqlive.ResourceIds;
import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.qqlive.ona.player.view.controller.TouchEventHelper;
import com.tencent.qqlive.ona.share.ShareSessionManager;
import com.tencent.qqlive.ona.shareui.ShareIcon;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.List;

public class LWSharePanel extends HorizontalScrollView{
    private Context context;
    LinearLayout contentLayout;
    List<ShareIcon> shareItems;
    private boolean showLocal = false;
	private boolean showPlatforms = true;
	private boolean showCircle = false;
	private boolean showLabels = true;
	
	private int labelColor = 0xFFFFFFFF;
    
    public LWSharePanel(Context context){
        this(context, null);
    }
    
    public LWSharePanel(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }
    
    public LWSharePanel(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        initView(context, attrs);
        initAnimation();
    }
    
    private void initView(Context context, AttributeSet attrs){
    	this.context = context;
    	if(attrs != null){
    	    // Attribute indexes: 0 platforms, 1 local, 2 circle, 3 labels, 4 label color. Each
    	    // default matches its field's initial value.
    	    TypedArray typedArray = this.context.obtainStyledAttributes(attrs, ResourceIds.LWSharePanel);
    		showLocal = typedArray.getBoolean(1, false);
    		showPlatforms = typedArray.getBoolean(0, true);
    		showCircle = typedArray.getBoolean(2, false);
    		showLabels = typedArray.getBoolean(3, true);
    		labelColor = typedArray.getInt(4, 0xffffffff);
    		typedArray.recycle();
    	}
    	
    	LayoutInflater.from(context).inflate(R.layout.lw_player_scroll_share_panel, this);
    	contentLayout = (LinearLayout) findViewById(R.id.content_layout);

    	shareItems = new ArrayList<ShareIcon>();
   	 	// Builds the item list only; no row views are created here.
   	 	buildShareItems();
    }
    
    /**
     * List order is display order. The WeChat pair and mobile QQ appear only when ShareSessionManager
     * reports them available.
     */
    private void buildShareItems(){
        // Appends to the existing list, so callers must start from an empty one: initView creates
        // a new list and updateShareOptions clears it first.
        if(showLocal){
            shareItems.add(new ShareIcon(204, R.drawable.fullplayer_share_local, context.getResources().getString(R.string.share_video_local)));
        }
        
        if(showCircle){
            shareItems.add(new ShareIcon(201, R.drawable.fullplayer_share_video, context.getResources().getString(R.string.share_video_circle)));
		}
        
        if(showPlatforms) {
			if (ShareSessionManager.getInstance().isWeixinAvailable()) {
				shareItems.add(new ShareIcon(105, R.drawable.fullplayer_share_wechat, context.getResources().getString(R.string.share_weixin_friend)));
				shareItems.add(new ShareIcon(104, R.drawable.fullplayer_share_friends, context.getResources().getString(R.string.share_weixin_circel)));
			}
			shareItems.add(new ShareIcon(103, R.drawable.fullplayer_share_weibo, context.getResources().getString(R.string.share_qq_weibo)));
			shareItems.add(new ShareIcon(101, R.drawable.fullplayer_share_sina, context.getResources().getString(R.string.share_sina_blog)));
			if (ShareSessionManager.getInstance().isMobileQqAvailable()) {
				shareItems.add(new ShareIcon(106, R.drawable.fullplayer_share_qq, context.getResources().getString(R.string.share_mobile_qq)));
			}
			shareItems.add(new ShareIcon(102, R.drawable.fullplayer_share_qzone, context.getResources().getString(R.string.share_qzone)));
        }
    }
    
    /**
     * Changes only the three visibility flags; showLabels and labelColor keep their attribute
     * values. The list is then rebuilt and the rows rebound.
     */
    public void updateShareOptions(boolean showPlatforms,boolean showCircle,boolean showLocal) {
    	this.showPlatforms = showPlatforms;
    	this.showCircle = showCircle;
    	this.showLocal = showLocal;
    	shareItems.clear();
    	buildShareItems();
    	System.out.println("[video] share icon size:" + shareItems.size());
    	refreshItems();
    }
    
    ShareSelectListener shareListener;
    public void setShareListener(ShareSelectListener listener){
    	this.shareListener = listener;
    }
    

    /**
     * Rebinds the first min(items, children) rows, inflates rows for any surplus items, and hides
     * any surplus children. For example, 6 items over 4 rows rebinds 4 and inflates 2, while 3
     * items over 6 rows rebinds 3 and hides 3. An empty list removes all rows instead of hiding
     * them.
     */
    private void refreshItems(){
		int size = 0;
		if (CollectionUtils.isEmpty(shareItems)) {
			contentLayout.removeAllViews();
			return;
		} else {
			size = shareItems.size();
		}
		int layoutSize = this.contentLayout.getChildCount();
		int index = 0;
		for(index = 0; index <
				Math.min(size, layoutSize); index++){
			ShareIcon shareItem = shareItems.get(index);
			View view = this.contentLayout.getChildAt(index);
			// Rows without a holder tag are skipped and keep their previous state.
			if( view != null && view.getTag() != null){
				ShareItemHolder holder = (ShareItemHolder)(view.getTag());
				holder.icon.setImageResource(shareItem.getImageResId());
				if(showLabels){
					holder.label.setText(shareItem.getName());
					holder.label.setTextColor(labelColor);
				}else {
					holder.label.setVisibility(View.GONE);
				}
				view.setVisibility(View.VISIBLE);
				view.setOnClickListener(itemClickListener);
			}
		}
		
		for(; index < size; index++){
			// Inflated without a parent and then added as-is, so the row uses contentLayout's
			// default layout params.
			View view = LayoutInflater.from(getContext()).inflate(R.layout.ona_layout_full_player_share_item, null);
			this.contentLayout.addView(view);
			ShareIcon shareItem = shareItems.get(index);
			ShareItemHolder holder = new ShareItemHolder(this);
			holder.icon = (ImageButton)(view.findViewById(R.id.icon));
			holder.label = (TextView)(view.findViewById(R.id.name));
			holder.icon.setImageResource(shareItem.getImageResId());
			if(showLabels){
				holder.label.setText(shareItem.getName());
				holder.label.setTextColor(labelColor);
			}else {
				holder.label.setVisibility(View.GONE);
			}
			// The holder is stored as the tag so later refreshes can rebind the row without
			// further lookups.
			view.setTag(holder);
			view.setVisibility(View.VISIBLE);
			view.setOnClickListener(itemClickListener);
		}

		// Surplus rows stay in the layout for reuse but are hidden and lose their click listener.
		for(; index < layoutSize; index ++){
			View v = this.contentLayout.getChildAt(index);
			v.setVisibility(View.GONE);
			v.setOnClickListener(null);
		}
	}
    
    private OnClickListener itemClickListener = new ShareItemClickListener(this);
	
	private Animation loadingAnimation = null;
	
	private void initAnimation() {
        // The linear interpolator makes the loading animation run at a constant rate.
        loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_item);
        LinearInterpolator lin = new LinearInterpolator();
        loadingAnimation.setInterpolator(lin);
    }

	private TouchEventHelper touchListener;

	public void setTouchListener(TouchEventHelper handler)
	{
		this.touchListener = handler;
	}

	
	/**
	 * Forwards each event to the helper while keeping HorizontalScrollView's own scrolling and
	 * return value.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		if (touchListener != null)
		{
			touchListener.onTouchEvent(ev);
		}
		return super.onTouchEvent(ev);
	}


}
