/*
 * A grid of share icons whose contents come from flags read from XML attributes, or from defaults,
 * when the view is built. buildItems appends icons in a fixed order into a list the adapter
 * shares, and some icons depend on availability checks made through ShareSessionManager at build
 * time. updateFlags and addItem change that list in place and then notify the adapter. A click
 * passes the icon's id and the icon itself to the registered listener. onMeasure asks for room for
 * every row unless useDefaultMeasure is set.
 */
package com.tencent.qqlive.ona.shareui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.tencent.qqlive.ResourceIds;
import com.tencent.qqlive.ona.share.ShareSessionManager;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.List;

public class ShareIconGrid extends GridView implements AdapterView.OnItemClickListener {
	private Context context;
	private List<ShareIcon> items;
	private ShareIconSelectListener itemClickListener;
	private ShareIconAdapter adapter;
	private boolean useDefaultMeasure;//试用默认的测量尺寸
	private int textColor;//文字的默认颜色
	private boolean shareEnabled;//是否能分享
	private boolean showVideoCircle;//是否显示影视圈
	private boolean showRefresh;
	private boolean showFollow;
	/**
	 * The constructors build the items while this is still true, so turning it off only takes
	 * effect at the next updateFlags rebuild.
	 */
	private boolean showWeiboIcons = true;
	
	public ShareIconGrid(Context context) {
		super(context);
		initAttributes(context,null);
	}

	public ShareIconGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context,attrs);
	}

	public ShareIconGrid(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(context,attrs);
	}

	/**
	 * 构建分享icon
	 */
	private void buildItems(){
        // The order is follow 203, refresh 202, circle 201, and then share targets 105, 104, 103,
        // 101, 106 and 102. The 103, 101 and 102 icons also need showWeiboIcons to be set.
        Resources r = context.getResources();
        if (showFollow) {
            items.add(new ShareIcon(203, R.drawable.icon_share_followed, r.getString(R.string.video_info_radio_focused))); // 订阅
        }
        if (showRefresh) {
            items.add(new ShareIcon(202, R.drawable.icon_share_refresh, r.getString(R.string.fresh)));  // 刷新
        }
        if(showVideoCircle){
            items.add(new ShareIcon(201, R.drawable.icon_circle_share, r.getString(R.string.share_video_circle))); // 同步到影视圈
        }
        if(shareEnabled){
            // Availability is queried again on every build, so updateFlags also picks up changes
            // in availability.
            if(ShareSessionManager.getInstance().isWeixinAvailable()){
                 items.add(new ShareIcon(105, R.drawable.share_weixin_icon, r.getString(R.string.share_weixin_friend))); // 微信好友
                 items.add(new ShareIcon(104, R.drawable.share_friends_icon, r.getString(R.string.share_weixin_circel)));// 微信朋友圈
            }
            if(showWeiboIcons){
                items.add(new ShareIcon(103, R.drawable.share_weibo_icon, r.getString(R.string.share_qq_weibo)));// 腾讯微博
                items.add(new ShareIcon(101, R.drawable.share_sina_icon, r.getString(R.string.share_sina_blog)));// 新浪微博
            }
            if(ShareSessionManager.getInstance().isMobileQqAvailable()){
                items.add(new ShareIcon(106, R.drawable.share_qq_icon, r.getString(R.string.share_mobile_qq)));// qq
            }
            if(showWeiboIcons){
                items.add(new ShareIcon(102, R.drawable.share_qzone_icon, r.getString(R.string.share_qzone)));// qq空间
            }
            
        }
	}
	
	private void initAttributes(Context context,AttributeSet attrs) {
		this.context = context;
		if(attrs != null){
			TypedArray ta = context.obtainStyledAttributes(attrs,
					ResourceIds.ShareIconGrid);
			// Attributes are read by index: 0 shareEnabled, 1 showVideoCircle, 2 showFollow, 3
			// showRefresh, 4 textColor. Reading them out of order has no effect because each index
			// picks its own value.
			shareEnabled = ta.getBoolean(0, true);
			showVideoCircle = ta.getBoolean(1, false);
			showRefresh = ta.getBoolean(3, false);
			showFollow = ta.getBoolean(2, false);
	        textColor = ta.getInt(4, Color.BLACK);
			ta.recycle();
		}else{
			shareEnabled = true;
			showVideoCircle = false;
			showRefresh = false;
			showFollow = false;
	        textColor = Color.BLACK;
		}
		// The adapter keeps this list object, so later changes must mutate it in place and then
		// notify rather than replace it.
		items = new ArrayList<ShareIcon>();
		buildItems();
		adapter = new ShareIconAdapter(context, items, textColor);
		setAdapter(adapter);
		setOnItemClickListener(this);
	}
	
	/**
	 * 动态更新分享参数
	 * @param shareEnabled 是否能分享
	 * @param showVideoCircle 是否显示影视圈
	 */
	public void updateFlags(boolean shareEnabled,boolean showVideoCircle,boolean showRefresh,boolean showFollow){
		this.shareEnabled = shareEnabled;
		this.showVideoCircle = showVideoCircle;
		this.showRefresh = showRefresh;
		this.showFollow = showFollow;
		// Clearing drops every item, including any added through addItem, before the flags rebuild
		// the list.
		items.clear();
		buildItems();
		notifyDataChanged();
	}
	
	/**
	 * 设置是否展示新浪、腾讯微博按钮
	 */
	public void setShowWeiboIcons(boolean value){
		showWeiboIcons = value;
	}
	
	/**
	 * 设置分享点击监听器
	 */
	public void setItemClickListener(ShareIconSelectListener listener){
		itemClickListener = listener;
	}
	
	/**
	 * 添加按钮项
	 */
	public void addItem(int pos,ShareIcon item){
		// pos may equal size, which appends the item. A larger pos, or a null item, is ignored,
		// though the adapter is still notified.
		if(item != null && pos<=items.size()){
			items.add(pos,item);
		}
		notifyDataChanged();
	}
	
	/**
	 * 刷新数据
	 */
	public void notifyDataChanged(){
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(itemClickListener != null && adapter.getItem(position) !=null){
			ShareIcon currItem = (ShareIcon) adapter.getItem(position);
			// The listener receives the icon's id, such as 104, together with the icon object.
			itemClickListener.onIconClick(currItem.getId(),currItem);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if(useDefaultMeasure){
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}else{
			// The AT_MOST height is huge, so the grid measures all its rows and can sit inside a
			// scrolling parent. Shifting right by 2 keeps the size within the 30 bits a
			// MeasureSpec can hold.
			super.onMeasure(widthMeasureSpec,
					MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
							MeasureSpec.AT_MOST));
		}
	}

}
