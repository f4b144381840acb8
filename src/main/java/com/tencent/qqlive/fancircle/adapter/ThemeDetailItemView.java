/*
 * Builds and fills one row of a theme detail list: the main theme when viewType is 0, otherwise a
 * comment, and viewType 2 also shows a quoted reply line. createView inflates the layout and
 * caches its child views in fields, then bindData fills them from a ThemePO, so each instance
 * serves one view and createView must run first. Taps on the content, on the settings button and
 * on the comment-tips choices go to the ThemeDetailLoader callback, which sets the reply target
 * and opens the reply input. TouchYListener records the touch Y that is passed to showCommentTips,
 * and LoginStateListener opens the input once a login finishes.
 */
package com.tencent.qqlive.fancircle.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.tencent.qqlive.component.login.LoginListener;
import com.tencent.qqlive.emoticon.EmoticonTextView;
import com.tencent.qqlive.fancircle.entity.FanCircleUserInfo;
import com.tencent.qqlive.fancircle.entity.PicturePO;
import com.tencent.qqlive.fancircle.entity.ThemePO;
import com.tencent.qqlive.fancircle.helper.PictureUtil;
import com.tencent.qqlive.fancircle.image.util.ImageFetcher;
import com.tencent.qqlive.fancircle.post.ThemeDetailLoader;
import com.tencent.qqlive.fancircle.view.CommentTipsListener;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.qqlive.views.CircularImageView;
import com.tencent.tvoem.R;

import java.util.ArrayList;

public class ThemeDetailItemView extends BaseItemHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, CommentTipsListener {
	private static final String TAG = ThemeDetailItemView.class.getSimpleName();
    private View itemView;
    private CircularImageView userAvatar;
    private TextView userNameView;
    private TextView timeView;
    private TextView titleView;
    private EmoticonTextView contentView;
    private ThemePO theme;
    private TextView floorNumView;
    private ImageView settingButton;
    private ToggleButton expandToggle;
    private LinearLayout imageContainer;
    private EmoticonTextView replyView;
    /**
     * Written by TouchYListener on each touch of a comment row; onClick hands it to
     * showCommentTips.
     */
    int touchY = 0;
    /**
     * 0 selects the theme layout, shows the title, clips at 8 lines and subtracts 20dp from image
     * width; other values select the comment layout, show the settings button and floor number,
     * clip at 5 lines and subtract 70dp; 2 also allows the reply line.
     */
    private int viewType;
    /**
     * Package-private so LoginStateListener can open the reply input; onReport, onReply and the
     * settings click check it for null.
     */
    ThemeDetailLoader callback;
    /**
     * Compared with the author's getNickname on comment rows to mark the author, so it must not be
     * null for those rows.
     */
    private String currentUserId;
    
    /**
     * Set from the bound theme's getPostId on each bindData.
     */
    public String themeId;
	
	public ThemeDetailItemView(Context context,ImageFetcher imageFetcher, ThemeDetailLoader callback, int viewType, String currentUserId) {
		super(context,imageFetcher);
		this.callback = callback;
		this.viewType = viewType;
		this.currentUserId = currentUserId;
	}

	/**
	 * Attached only to comment rows, in bindData.
	 */
	private View.OnTouchListener touchListener = new TouchYListener(this);
	
    @Override
	public View createView(LayoutInflater layoutInflater, int pos, ViewGroup parent) {
        // With no inflater nothing is built and null is returned.
        if(layoutInflater == null){
            return null;
        }

        if(viewType == 0)
        {
	        itemView = layoutInflater.inflate(R.layout.fancircle_detail_theme_layout, parent, false);
        }
        else
        {
	        itemView = layoutInflater.inflate(R.layout.fancircle_comment_view_layout, parent, false);
        }
        userAvatar = (CircularImageView)itemView.findViewById(R.id.userImg);
        userNameView = (TextView)itemView.findViewById(R.id.username);
        floorNumView = (TextView)itemView.findViewById(R.id.lz_num);
        timeView = (TextView)itemView.findViewById(R.id.time);
        titleView = (TextView)itemView.findViewById(R.id.theme_title);
        contentView = (EmoticonTextView)itemView.findViewById(R.id.theme_content);
        settingButton = (ImageView)itemView.findViewById(R.id.item_setting);
        // The settings button and the content text both route to onClick, which tells them apart
        // by view id.
        settingButton.setOnClickListener(this);
		imageContainer = (LinearLayout)itemView.findViewById(R.id.img_diplay_list_container);
        replyView = (EmoticonTextView)itemView.findViewById(R.id.rep_view);
        expandToggle = (ToggleButton)itemView.findViewById(R.id.open_all_view);
        // A checked toggle means collapsed; see onCheckedChanged.
        expandToggle.setOnCheckedChangeListener(this);
        contentView.setOnClickListener(this);
        
        return itemView;
    }
   
    @Override
    public void bindData(ImageFetcher imageFetcher, int pos, Object item, ViewGroup parent) {
        // Anything other than a ThemePO is ignored, leaving the view as it was.
        if(item == null || !(item instanceof ThemePO))
        {
            return;
        }
        theme = (ThemePO)item;
        
        themeId = theme.getPostId();
        
        // An empty location does not stop binding; the title is hidden below instead.
        if(theme == null)
        {
        	return;
        }

        FanCircleUserInfo user = theme.getAuthor();
        userAvatar.setVisibility(View.VISIBLE);
        // Avatar and name are refreshed only when both a fetcher and an author exist; otherwise
        // the name text is left unchanged.
        if(this.imageFetcher != null && user != null){
            this.imageFetcher.loadImage(user.getHeadUrl(), userAvatar, PictureUtil.createImageOptions(R.drawable.fancircle_img_default));
            bindUserInfo(user);
        }
        if(!TextUtils.isEmpty(theme.getVideoUrl()))
        {
            // The time comes from getVideoUrl() parsed as a long, and non-numeric text throws
            // NumberFormatException. When it is empty, the time text is cleared.
            timeView.setText(AppUtils.changeTimeToDesc(Long.valueOf(theme.getVideoUrl())));
        }
        else
        {
            timeView.setText("");
        }
        // The title line shows only on the main theme, and only for a non-empty getLocation.
        if(TextUtils.isEmpty(theme.getLocation()) || viewType != 0)
        {
            titleView.setVisibility(View.GONE);
        }
        else
        {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(theme.getLocation());
        }
        bindContent();
        if(viewType == 0)
        {
            settingButton.setVisibility(View.GONE);
            floorNumView.setVisibility(View.GONE);
        }
        else
        {
            // set touch action
            itemView.setOnTouchListener(touchListener);
            settingButton.setVisibility(View.VISIBLE);
            // The tag lets onClick pass the bound theme to setReplyTarget, even after the view
            // is recycled.
            settingButton.setTag(theme);
            // The floor number is the string resource formatted with getContent, and is hidden
            // when that is empty.
            if(!TextUtils.isEmpty(theme.getContent()))
            {
                floorNumView.setVisibility(View.VISIBLE);
                floorNumView.setText(String.format(context.getResources().getString(R.string.fancircle_theme_floor_num), theme.getContent()));
            }
            else
            {
                floorNumView.setVisibility(View.GONE);
            }
        }
        // The picture container is hidden when the theme has no pictures.
        if(theme.getPictures() != null && theme.getPictures().size() > 0){
        	bindImages(imageFetcher);
        	imageContainer.setVisibility(View.VISIBLE);
        }else{
        	imageContainer.setVisibility(View.GONE);
        }
        
        // The reply line shows only for viewType 2 with a summary and an original theme.
        if(viewType == 2 && !TextUtils.isEmpty(theme.getSummary()) && theme.getOriginalTheme() != null){
        	replyView.setVisibility(View.VISIBLE);
            if(theme.getOriginalTheme() != null){
	        	replyView.setMaxLines(2);
	        	// bindReply takes the summary as the name and the original theme's getImageUrl as
	        	// the quoted text.
	        	bindReply(theme.getSummary(),theme.getOriginalTheme().getImageUrl());
            }
        }else{
        	replyView.setVisibility(View.GONE);
        }
    }
    

    
    /**
     * Clears the container first, because a reused view may still hold images from an earlier
     * theme. Each picture gets a placeholder view as wide as the screen less 20dp for the main
     * theme or 70dp for comments, and PictureUtil.loadPictures then loads them all.
     */
    private void bindImages(ImageFetcher fetcher){
    	imageContainer.removeAllViews();
    	ArrayList<PicturePO> pictures = theme.getPictures();
    	 int imgWidth;
    	  if(viewType == 0)
          {
  	    	imgWidth = AppUtils.getScreenWidth(context) - AppUtils.dip2px(context, 20);
  			
          }
          else
          {
        	  imgWidth = AppUtils.getScreenWidth(context) - AppUtils.dip2px(context, 70);
        	  
          }
    	ArrayList<ImageView> imgList = new ArrayList<ImageView>();
		if(pictures != null && pictures.size() > 0){
	    	for(int i=0 ; i<pictures.size() ; i++){
	    		 ImageView imageView = new ImageView(context);
	    		 imageView.setImageResource(R.drawable.fancircle_big_img_default);
	    		 LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
	    					LinearLayout.LayoutParams.FILL_PARENT,
	    					LinearLayout.LayoutParams.WRAP_CONTENT);
	    		 params.width = imgWidth;
	    		 // 16:9 in integer math: on a 1080px screen with 20dp at 60px the width is 1020
	    		 // and the height 1020*9/16 = 573.
	    		 params.height = imgWidth*9/16;
	             params.bottomMargin = PictureUtil.smallSpace;
	             imageView.setLayoutParams(params);
	             imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	             imageContainer.addView(imageView);
	             imgList.add(imageView);
	    	}
		}
		PictureUtil.loadPictures(imgList, theme.getPictures(), imgWidth, fetcher, context);
    }
    
    /**
     * The right-hand author icon is always set on the main theme, and on comments only when
     * currentUserId equals the author's getNickname; otherwise every compound drawable is cleared.
     * The shown name comes from getAvatar.
     */
    private void bindUserInfo(FanCircleUserInfo user)
    {
        if(viewType == 0)
        {
            Drawable[] drawables = userNameView.getCompoundDrawables();
            Drawable drawable = context.getResources().getDrawable(R.drawable.fancircle_lz_icon);
            // setCompoundDrawables uses the bounds as given, so they are set to the drawable's
            // minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            // Any left, top and bottom drawables already on the view are kept.
            userNameView.setCompoundDrawables(drawables[0], drawables[1], drawable, drawables[3]);
        }
        else //judge lz or not
        {
            if(currentUserId.equals(user.getNickname()))
            {
                Drawable[] drawables = userNameView.getCompoundDrawables();
                Drawable drawable = context.getResources().getDrawable(R.drawable.fancircle_lz_icon);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                userNameView.setCompoundDrawables(drawables[0], drawables[1], drawable, drawables[3]);
            }
            else
            {
                userNameView.setCompoundDrawables(null, null, null, null);
            }	
        }
        CharSequence name = user.getAvatar();
        userNameView.setText(name);
    }

    /**
     * Content text comes from getImageUrl, and empty text hides the view. When
     * PictureUtil.textFitsLines returns true for the limit, 8 lines for the main theme and 5 for
     * comments, the toggle appears checked and the text is clipped; otherwise the toggle is hidden
     * and the text has no line limit.
     */
    private void bindContent()
    {
        if(TextUtils.isEmpty(theme.getImageUrl())){
            contentView.setVisibility(View.GONE);
        }else{
        	contentView.setVisibility(View.VISIBLE);
            contentView.setText(theme.getImageUrl());

            // The text width is the screen width less the spacedp_50 dimension, read with 50 as
            // its fallback.
            int textAreaWidth = AppUtils.getScreenWidth(context) - AppUtils.getCurrentDimensionPixelSize(new int[]{R.attr.spacedp_50}, 50);

            boolean isLongContent;
            if(viewType == 0)
            {
            	isLongContent = PictureUtil.textFitsLines(contentView.getPaint(), theme.getImageUrl(), textAreaWidth, 8);
            }
            else
            {
            	isLongContent = PictureUtil.textFitsLines(contentView.getPaint(), theme.getImageUrl(), textAreaWidth, 5);
            }
            
            if(isLongContent)// judge max line
            {
                expandToggle.setVisibility(View.VISIBLE);
                // If this changes the toggle's state, onCheckedChanged also fires and applies the
                // same limit set below.
                expandToggle.setChecked(true);
                if(viewType == 0)
                {
                	contentView.setMaxLines(8);
					
                }
                else
                {
                	contentView.setMaxLines(5);
                }
            }
            else
            {
                expandToggle.setVisibility(View.GONE);
                contentView.setMaxLines(Integer.MAX_VALUE);
            }
        }
    }
    
    private void bindReply(String originalName,String originalContent){
    	String atContent = " : "+originalContent;
    	SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("@");
        int start = 0 + "@".length();
        
        String atName = PictureUtil.abbreviateTitle(originalName);
        builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.fancircle_theme_title_color)),0,start,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.append(atName);
        int end = start + atName.length();
        builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.fancircle_theme_title_color)),start,end,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        
        start = end;
        end = start + atContent.length();
        builder.append(atContent);
        builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.fancircle_theme_title_color)),start,end,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        replyView.setText(builder);
    }
    
	@Override
	public void onReport(View v) {
		// Called from the comment-tips popup; it reports the event and asks the loader to reload
		// the reply target.
		if(callback != null)
		{
			MTAReport.reportUserEvent("bo_fs_timeline_content_report");
			callback.reloadReplyTarget();
		}
	}

	@Override
	public void onReply(View v) {
		if(callback != null)
		{
			MTAReport.reportUserEvent("bo_fs_timeline_content_reply");
			// When checkLogin returns true the input opens now; otherwise loginListener opens it
			// once a login finishes.
			if(callback.checkLogin(loginListener))
			{
				callback.openReplyInput(false);
			}
		}
		
	}
	
    /**
     * One per item, handed to checkLogin by onReply.
     */
    LoginListener loginListener = new LoginStateListener(this);

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.item_setting)
		{
			if(callback != null)
			{
				MTAReport.reportUserEvent("bo_fs_timeline_content_dots");
				// The theme comes from the button's tag set in bindData, not from the theme field.
				callback.setReplyTarget((ThemePO) v.getTag());
				// This item is passed as the CommentTipsListener, so the popup's choices come back
				// to onReport and onReply.
				callback.showCommentTips(v, touchY, 2, this);
			}
		}
		else if(v.getId() == R.id.open_all_view)
		{
		}
		else if(v.getId() == R.id.theme_content)
		{
			// The main theme opens the input with true, comments with false; both first make the
			// bound theme the reply target.
			if(viewType == 0)
			{
				callback.setReplyTarget(theme);
				callback.openReplyInput(true);
			}
			else
			{
				callback.setReplyTarget(theme);
				callback.openReplyInput(false);
			}
			MTAReport.reportUserEvent("bo_fs_timeline_content");
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
		// Reads the toggle's own state: checked clamps to 8 or 5 lines by viewType, unchecked
		// removes the limit.
		if(expandToggle.isChecked())
		{
			if(viewType == 0)
			{
				contentView.setMaxLines(8);
				
			}
			else
			{
				contentView.setMaxLines(5);
			}
		}
		else
		{
			contentView.setMaxLines(Integer.MAX_VALUE);
		}
	}
}
