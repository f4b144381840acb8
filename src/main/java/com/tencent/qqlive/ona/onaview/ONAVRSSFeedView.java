/*
 * Renders a subscribable feed card: a header with the source's icon, title, an optional rank badge
 * and a subtitle of detail counts, then a horizontal poster list and a subscribe button. SetData
 * binds an ONAVRSSFeed, and fillDataToView rebuilds the whole card only when a different object
 * arrives; rebinding the same object refreshes just the view tag and the button. Subscription
 * state lives in the shared VPlusSubscribeModel, read and written through the callback from
 * getONAVRSSListener. The view registers itself as a model listener on construction and attach and
 * removes itself on detach, and model notifications are posted to a main-thread handler before the
 * button changes. The button's tag holds "ON"/"OFF" as the current state, and the subtitle's tag
 * decides whether updateDetailInfo may overwrite the subtitle.
 */
package com.tencent.qqlive.ona.onaview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.model.VPlusSubscribeModel;
import com.tencent.qqlive.ona.model.VPlusSubscribeOptionListener;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.KVItem;
import com.tencent.qqlive.ona.protocol.jce.MarkLabel;
import com.tencent.qqlive.ona.protocol.jce.ONAVRSSFeed;
import com.tencent.qqlive.ona.protocol.jce.Poster;
import com.tencent.qqlive.ona.protocol.jce.UIStyle;
import com.tencent.qqlive.ona.protocol.jce.VRSSItem;
import com.tencent.qqlive.ona.utils.AKeyValue;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.utils.FormatUtils;
import com.tencent.qqlive.ona.utils.TextLayoutHelper;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.qqlive.ona.utils.VrssSubscribeCallback;
import com.tencent.qqlive.ona.view.MarkLabelView;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.qqlive.ona.view.TXTextView;
import com.tencent.qqlive.views.ExpandableEllipsizeText;
import com.tencent.qqlive.views.ONAHListView;
import com.tencent.qqlive.views.hlistview.widget.AdapterView;
import com.tencent.qqlive.views.hlistview.widget.OnItemClickListener;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ONAVRSSFeedView extends LinearLayout implements VPlusSubscribeOptionListener, IONAView {
	/**
	 * Created on the first non-empty poster list and reused by every later bind.
	 */
	PosterListAdapter mAdapter;
	/**
	 * fillDataToView and the button click handler read pageFlag, so a change only affects binds
	 * and clicks that happen after it.
	 */
	public void setFlag(int flag) {
	    pageFlag = flag;
	}
	
    /**
     * A pageFlag of 0, the default, is neither page, so both of these checks fail.
     */
    public static final int PAGEFLAG_SETING = 1;
    public static final int PAGEFLAG_VIDEODETAIL = 2;
    /**
     * Top and bottom padding, applied only while data is bound.
     */
    private int padding_13 = DisplayUtils.getStyledDimensionPixelSize(new int[] { R.attr.spacedp_13 }, 26);

    /**
     * Bound to the main looper so that updates posted from onVPlusSubscribeOptionStated run on the
     * UI thread, whatever thread calls it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
	private Context mContext;
	/**
	 * Cleared on detach and created again on attach or during fillDataToView, so it can be null
	 * between those points.
	 */
	VrssSubscribeCallback mONAVRSSListener;
	/**
	 * Private copy filled by setConfig; only the "pageFrom", "channelId" and "type" keys are read.
	 */
	Map<String, String> mConfigs = new HashMap<String, String>();
	
	ActionClickListener mActionListener;
	private TextView mLeftTopTextTag;
	private View strokeView;
	private TXImageView videoIcon;
	private TXTextView titleView;
	private TextView mTvVideoTag;
	private TextView subTitleView;
	private ONAHListView mListView;
	TextView rssBtn;
	private View rootView;
	private View vrssInfoLayout;
	VPlusSubscribeModel mModel;
	int pageFlag = 0;
	
	@Override
	protected void onDetachedFromWindow() {
		// The model is a shared instance registered again in onAttachedToWindow. Removing the listener here
		// stops it from keeping a reference to this detached view.
		setOnActionListener(null);
		mONAVRSSListener = null;
		mModel.removeListener(this);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The constructor already registered this view, so removing before adding stops a first
		// attach from registering it twice.
		mModel.removeListener(this);
		mModel.addListener(this);
		if(mONAVRSSListener == null)
			mONAVRSSListener = getONAVRSSListener();
	}

	public ONAVRSSFeedView(Context context) {
		this(context, null);
	}
	
	public ONAVRSSFeedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		setOrientation(VERTICAL);
		// With a non-null root the inflater attaches the layout to this view and returns the root,
		// so rootView is this view itself and hiding it hides the whole card.
		rootView = LayoutInflater.from(context).inflate(R.layout.ona_layout_vrss_feed, this);
		vrssInfoLayout = rootView.findViewById(R.id.vrss_info_layout);
		mLeftTopTextTag = (TextView) findViewById(R.id.left_mark_text);
		strokeView = findViewById(R.id.item_videoicon_stroke);
		videoIcon  = (TXImageView) rootView.findViewById(R.id.item_videoicon);
		titleView = (TXTextView) rootView.findViewById(R.id.item_title);
		mTvVideoTag = (TextView) rootView.findViewById(R.id.video_tag);
		subTitleView = (TextView) rootView.findViewById(R.id.item_subtitle);
		rssBtn = (TextView) rootView.findViewById(R.id.rss_btn);
		mListView = (ONAHListView) rootView.findViewById(R.id.video_list_view);
		
		// Shared model instance; registration here covers the time before the first attach.
		mModel = VPlusSubscribeModel.getInstance();
		mModel.addListener(this);
	}

    @Override
    public void setOnActionListener(ActionClickListener listener){
    	mActionListener = listener;
    }
	
    
    /**
     * Last bound feed; SetData compares it by identity, not by content.
     */
    private ONAVRSSFeed sturctHolder;
    
    @Override
	public void SetData(Object obj) {
		// The tag stays null unless the feed has a non-empty rssKey, which is then set as
		// the tag.
		setTag(null);
		if(obj != null) {
			setPadding(0, padding_13, 0, padding_13);
			rootView.setVisibility(VISIBLE);
			// Passing the same object again skips the full rebuild and only re-syncs the tag and
			// the subscribe button with the model.
			if(sturctHolder != obj) {
				sturctHolder = (ONAVRSSFeed) obj;
				fillDataToView (sturctHolder);
			}else {
			    if(sturctHolder.rssItem != null && !TextUtils.isEmpty(sturctHolder.rssItem.rssKey))
			        setTag(sturctHolder.rssItem.rssKey);
			    // The second argument is true only on the video detail page and is passed through
			    // to the model's isSubscribed.
			    updateVRSSView(mONAVRSSListener != null && mONAVRSSListener.isSubcribe(sturctHolder, pageFlag == PAGEFLAG_VIDEODETAIL) ? true : false);
			}
		}else {
			// Null data collapses the card with no padding so it takes up no space in the list.
			setPadding(0, 0, 0, 0);
			rootView.setVisibility(GONE);
		}
	}
    
	private void fillDataToView (final ONAVRSSFeed mData) {
		// Resets every optional part to hidden first, so a reused view shows nothing left over
		// from the previous feed.
		titleView.setVisibility(View.GONE);
		subTitleView.setVisibility(View.GONE);
		mTvVideoTag.setVisibility(View.GONE);
		titleView.setImage(null, 0, 2);
		rssBtn.setVisibility(View.GONE);
		// "ON" lets updateDetailInfo write the subtitle; it is switched to "OFF" further down when
		// the feed has its own secondLine.
		subTitleView.setTag("ON");
		String rankflag = mData.rankFlag;
		// No badge on the settings page or when there is no rankFlag.
		if(TextUtils.isEmpty(rankflag) || pageFlag == PAGEFLAG_SETING) {
			mLeftTopTextTag.setVisibility(GONE);
			strokeView.setVisibility(GONE);
		}else {
			// Only a decimal rankFlag is parsed, so text such as a non-numeric flag simply hides
			// the badge.
			if(FormatUtils.isDecimalNumber(rankflag)) {
				mLeftTopTextTag.setVisibility(VISIBLE);
				strokeView.setVisibility(VISIBLE);
				TextLayoutHelper.bindRankBadge(Integer.valueOf(rankflag), 1, mLeftTopTextTag, strokeView);
			} else {
				mLeftTopTextTag.setVisibility(GONE);
				strokeView.setVisibility(GONE);
			}
		}
		
		// The icon is set to 50dp square only on the detail page; other pages leave the current
		// layout size as it is.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) videoIcon.getLayoutParams();
		int size = DisplayUtils.getStyledDimensionPixelSize(new int[] { R.attr.spacedp_50 }, 100);
		if(pageFlag == PAGEFLAG_VIDEODETAIL && lp != null) {
			lp.width = size;
			lp.height = size;
		}
		
		if (!CommonUtils.isEmpty(mData.posterList)) {
			mListView.setVisibility(View.VISIBLE);
			if(mAdapter == null) {
				mAdapter = new PosterListAdapter(this);
				mAdapter.setData(mData.posterList);
				mListView.setAdapter(mAdapter);
			}else {
				mAdapter.setData(mData.posterList);
				mListView.setAdapter(mAdapter);
				mListView.smoothScrollToPosition(0);
			}
			// Sizes the list height from the item whose text is expected to be tallest.
			setMaxTextHeight(mData.posterList);
			// The listener is replaced on each fill and reads mActionListener at click time, so a
			// listener set after binding is still used.
			mListView.setOnItemClickListener(new OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					if(mAdapter != null) {
						Poster poster = mAdapter.getItem(position);
						// Only poster actions with a non-empty url are forwarded.
						if(mActionListener != null && poster.action != null && !TextUtils.isEmpty(poster.action.url)) {
							mActionListener.onActionClick(poster.action, view, null);
						}
					}
				}
			});
		} else {
			mListView.setVisibility(View.GONE);
		}
		
		// Shadows the field with the feed's VRSSItem; without one, the header text, subtitle info
		// and button stay hidden from the reset above.
		VRSSItem sturctHolder = mData.rssItem;
		if (sturctHolder == null) {
			return;
		}
		final Poster rssInfo = sturctHolder.rssInfo;
		if (rssInfo != null) {
			videoIcon.setImageUrl(rssInfo.imageUrl, ScalingUtils.ScaleType.CENTER_CROP,
					R.drawable.pic_bkd_default, true);
			
			// Tapping anywhere in the info area opens the source's own action.
			vrssInfoLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(mActionListener != null && rssInfo.action != null && !TextUtils.isEmpty(rssInfo.action.url)) {
						mActionListener.onActionClick(rssInfo.action, v, null);
					}
				}
			});
			
			if (!TextUtils.isEmpty(rssInfo.firstLine)) {
				titleView.setVisibility(View.VISIBLE);
				titleView.setText(Html.fromHtml(rssInfo.firstLine));
				// On the settings page the title turns orange when updatetime is positive and
				// black otherwise; every other page uses black.
				if(pageFlag == PAGEFLAG_SETING) {
					if(sturctHolder.updatetime > 0){
						titleView.setTextColor(mContext.getResources().getColor(R.color.orange_attent));
					}else{
						titleView.setTextColor(Color.BLACK);				
					}				
				} else {
					titleView.setTextColor(Color.BLACK);				
				}
				// Only the label stored under key 6 of the filtered bottom-label map is shown.
				Map<Integer, MarkLabel> bottomLabels = MarkLabelView.filterBottomLabels(rssInfo.markLabelList);
				if (bottomLabels != null && bottomLabels.size() > 0) {
					MarkLabel label = bottomLabels.get(6);
					if (null != label) {
						// type 2 is an image label
						if (label.type == 2) {
							// Labels appear only on the detail page, as an inline title image or
							// as the separate text tag.
							if(pageFlag == PAGEFLAG_VIDEODETAIL) {
								titleView.setImage(label.markImageUrl, 0, 2);
							}
						} else {
							if(pageFlag == PAGEFLAG_VIDEODETAIL)
								MarkLabelView.bindPlainTextLabel(label, mTvVideoTag);
						}
					}
				}
			}

			// A secondLine takes over the subtitle; the "OFF" tag keeps updateDetailInfo from
			// replacing it, and the title drops to one line.
			if (!TextUtils.isEmpty(rssInfo.secondLine)) {
				subTitleView.setText(Html.fromHtml(rssInfo.secondLine));
				subTitleView.setVisibility(View.VISIBLE);
				titleView.setSingleLine(true);
				subTitleView.setTag("OFF");
			}
			// One exposure event per full fill, sent only when the poster carries reportParams.
			if (!TextUtils.isEmpty(rssInfo.reportParams)) {
				MTAReport.reportUserEvent("video_jce_poster_exposure", "reportParams",
						rssInfo.reportParams);
			}
		}
		
		// A count of 0 renders the detail counts without changing the stored values.
		updateDetailInfo(0);
		
		// The button is shown only for a feed with an rssKey, which also becomes the view's tag.
		if(!TextUtils.isEmpty(sturctHolder.rssKey)) {
			setTag(sturctHolder.rssKey);
			rssBtn.setVisibility(VISIBLE);
			
			// The callback is null after a detach, so it is rebuilt here before the state is
			// queried.
			if(mONAVRSSListener == null)
				mONAVRSSListener = getONAVRSSListener();
			updateVRSSView(mONAVRSSListener != null && mONAVRSSListener.isSubcribe(mData, pageFlag == PAGEFLAG_VIDEODETAIL) ? true : false);

			rssBtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(mONAVRSSListener != null) {
					    // The state is read from the button's tag rather than the model, so each
					    // tap flips whatever the button currently shows.
					    boolean isON = rssBtn.getTag() != null && String.valueOf(rssBtn.getTag()).equals("ON");
					    // Updates optimistically before the model is told: the button flips and
					    // the subscriber count moves by one, for example from 99 to 100 on
					    // subscribe.
					    updateVRSSView(!isON);
                        updateDetailInfo(isON ? -1 : 1);
						
                        String channelId = CommonUtils.isEmpty(mConfigs) ? null : mConfigs.get("channelId");
                        String vrss_type = CommonUtils.isEmpty(mConfigs) ? null : mConfigs.get("type");
						String event = !isON ? "vplus_add_click" : "vplus_delete_click";
                        // The reported place is chosen in order: settings page, detail page, a
                        // channel when channelId is set, otherwise the generic place with the
                        // configured type.
                        if(pageFlag == PAGEFLAG_SETING ) {
                        	MTAReport.reportUserEvent(event, "place_id", "home");
                        } else if(pageFlag == PAGEFLAG_VIDEODETAIL) {
                        	MTAReport.reportUserEvent(event, "place_id", "detail_page");
                        } else if(!TextUtils.isEmpty(channelId)){
							MTAReport.reportUserEvent(event, "place_id", "vplus_channel", "channelId", channelId);
						}else{
                        	MTAReport.reportUserEvent(event, "place_id", "vplus_orther", "vrss_type", vrss_type);
                        }
					    
						// The model is told after the UI has changed; the success toast appears
						// only when subscribing.
						mONAVRSSListener.switchSubcribeMode(mData, !isON);
						 if (!isON) {
							 ToastUtils.showShort(R.string.add_subscribe_succeed);
						 }
					}
				}
			});
		}
	}
	
	/**
	 * Two button styles: a config with pageFrom equal to "VideoDetailActivity" gets a text button
	 * with a background and a fixed 85dp width, any other config gets an icon-only button with its
	 * text and background cleared.
	 */
	public void updateVRSSView(boolean isSubcribe) {
	    boolean isReport = !CommonUtils.isEmpty(mConfigs) && "VideoDetailActivity".equals(mConfigs.get("pageFrom"));
	    if(isReport){//此处为不规则按钮文字,采用文字
	        rssBtn.setCompoundDrawables(null, null, null, null);
	        // The cast requires the button to sit inside a RelativeLayout.
	        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)rssBtn.getLayoutParams();
	        lp.width = DisplayUtils.getStyledDimensionPixelSize(new int[] { R.attr.spacedp_85 }, 170);
	    }else{//其它为规则按钮,采用图标
	    	rssBtn.setText("");
	    	rssBtn.setBackgroundDrawable(null);
	    }
	    if(isSubcribe) {
	        if(isReport){
                rssBtn.setText("已订");
                rssBtn.setBackgroundResource(R.drawable.btn_subscribed_black);
            }else{
				rssBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_subscribed, 0, 0, 0);
	        }
	        // The tag is what the click handler reads as the current state.
	        rssBtn.setTag("ON");
	    }
	    else {
	        if(isReport){
                rssBtn.setText("订阅");
                rssBtn.setBackgroundResource(R.drawable.btn_subscribe_black);
            }else{
				rssBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_subscribe, 0, 0, 0);
	        }
	        rssBtn.setTag("OFF");
	    }
	}
	
	/**
	 * Builds the subtitle from at most two detailInfo entries joined by " | ". count is added to
	 * the subscriber entry and written back into the item, so the next call starts from the new
	 * value.
	 */
	public void updateDetailInfo(int count) {
	    if(sturctHolder == null)
	        return;
	    // Runs only while the subtitle tag is "ON", meaning the feed has no secondLine of its own.
	    if(subTitleView.getTag() == null || !"ON".equals(String.valueOf(subTitleView.getTag())))
	        return;
	    if(!CommonUtils.isEmpty(sturctHolder.rssItem.detailInfo)) {
	        String info = "";
	        int size = sturctHolder.rssItem.detailInfo.size();
	        int available = 0;
	        KVItem kv;
	        // Entries with an empty key or value are skipped and not counted; the loop ends once
	        // two entries are counted.
	        for(int i=0; i< size && available < 2;i++) {
	            kv = sturctHolder.rssItem.detailInfo.get(i);
	            if(kv != null && !TextUtils.isEmpty(kv.itemKey) && !TextUtils.isEmpty(kv.itemValue)) {
	                // The separator goes in front of the second counted entry only.
	                if(available == 1)
	                    info += " | ";
	                // For itemValue "120" and count 1, 121 is stored back and shown as
	                // formatCount(121) plus the unit text and the key; a result clamped to 0, or
	                // one that formats as "0", shows the placeholder text instead.
	                if(kv.itemId != null && "subscibe".equals(kv.itemId) && FormatUtils.isDecimalNumber(kv.itemValue) ) {
	                    long value = Long.valueOf(kv.itemValue) + count;
	                    if(value < 0)
	                        value = 0;
	                    kv.itemValue = value + "";
	                    String text = FormatUtils.formatCount(value);
	                    info += (!TextUtils.isEmpty(text) && !"0".equals(text.trim())) ? text + "人" : "暂无";
	                    info += kv.itemKey;
	                } else if(kv.itemId != null && "videocount".equals(kv.itemId) && FormatUtils.isDecimalNumber(kv.itemValue)) {
	                	long value = Long.valueOf(kv.itemValue);
	                    String text = FormatUtils.formatCountOrDefault(value, "0");
	                	info += text + "个" + kv.itemKey;
	                }
	                // An entry whose id matches neither case still counts toward the limit of two,
	                // even though it adds no text.
	                available ++;
	            }
	        }
	        // With info the title is kept to one line above the subtitle; without it the title may
	        // use two lines.
	        if(!TextUtils.isEmpty(info)) {
	            subTitleView.setText(info);
	            subTitleView.setVisibility(View.VISIBLE);
	            titleView.setSingleLine(true);
	        }else{
	        	titleView.setSingleLine(false);
	        	titleView.setMaxLines(2);
	        }
	    }else{
	    	titleView.setSingleLine(false);
	    	titleView.setMaxLines(2);
	    }
	}
	
	/**
	 * This card has no action list, exposure report or player, so these interface methods return
	 * null, 0 or false.
	 */
	@Override
	public ArrayList<Action> getActionList() {
		return null;
	}

	@Override
	public ArrayList<AKeyValue> getPosterExposureReport() {
		return null;
	}

	@Override
	public void setThemeStyle(UIStyle uiStyle) {
	}

	@Override
	public void setConfig(Map<String, String> configs) {
		mConfigs.clear();
		if(configs != null)
			mConfigs.putAll(configs);
	}

	
	@Override
	public boolean launchVideoPlayer(int position, int x, int y) {
		return false;
	}

	@Override
	public int getPlayerViewExposureArea(int firstRequestExposure, int x, int y) {
		return 0;
	}

	@Override
	public int getPlayerViewDimension(int x) {
		return 0;
	}

	/**
	 * Caches the child views of a poster item and is stored as that item view's tag.
	 */
	static class ViewHolder {
    	public TXImageView videoIcon;
    	public MarkLabelView videoMarkbel;
        public ExpandableEllipsizeText mItemTitle;
        public TextView mSubTitle;
    }
	
	public static class PosterListAdapter extends BaseAdapter  {
		private static final int DEFAULT_LINE_NUM = 2;

		
        private ArrayList<Poster> mPosterList = new ArrayList<Poster>();
        /**
         * Poster image size, 115dp by 70dp, applied to each newly inflated item and to its mark
         * label.
         */
        private Point mLayoytPoint = new Point();
		
		final ONAVRSSFeedView owner;
		
		public PosterListAdapter(ONAVRSSFeedView owner) {
			this.owner = owner;
			int widthPaddingSize;
			int heightPaddingSize;
			widthPaddingSize = DisplayUtils.getStyledDimensionPixelSize(new int[] { R.attr.spacedp_115 }, 230);
			heightPaddingSize = DisplayUtils.getStyledDimensionPixelSize(new int[] { R.attr.spacedp_70 }, 140);
			mLayoytPoint.x = widthPaddingSize;
			mLayoytPoint.y = heightPaddingSize;
		}

        /**
         * Copies the list, so later changes to the caller's list need another setData; null or
         * empty clears the adapter.
         */
        public void setData(ArrayList<Poster> data) {
            mPosterList.clear();
            if (!CommonUtils.isEmpty(data)) {
                mPosterList.addAll(data);
            }
            notifyDataSetChanged();
        }
        
        @Override
        public int getCount() {
            return CommonUtils.isEmpty(mPosterList) ? 0 : mPosterList.size();
        }

        @Override
        public Poster getItem(int position) {
            // Positions outside the list return null instead of throwing.
            return (CommonUtils.isEmpty(mPosterList) || position < 0 || position >= mPosterList.size()) ? null
                    : mPosterList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View contentView, ViewGroup parent) {
        	ViewHolder holder;
        	RelativeLayout.LayoutParams lp;
        	// Only newly inflated views are sized and have their children looked up; recycled
        	// views reuse the holder from their tag.
        	if(contentView == null) {
        		holder = new ViewHolder();
        		contentView = LayoutInflater.from(owner.getContext()).inflate(R.layout.ona_item_details_poster_view, parent, false);
        		holder.videoIcon = (TXImageView) contentView.findViewById(R.id.item_videoicon);
        		holder.videoMarkbel = (MarkLabelView)contentView.findViewById(R.id.item_markbel);
        		lp = (RelativeLayout.LayoutParams) holder.videoIcon.getLayoutParams();
        		if(mLayoytPoint != null) {
        			if(lp != null) {
        				lp.width = mLayoytPoint.x;
        				lp.height = mLayoytPoint.y;
        			}
        			holder.videoMarkbel.setLabelSize(mLayoytPoint.x, mLayoytPoint.y);
        		}
        		holder.mItemTitle  = (ExpandableEllipsizeText) contentView.findViewById(R.id.item_title);
        		holder.mSubTitle = (TextView) contentView.findViewById(R.id.item_subtitle);
        		contentView.setTag(holder);
        	}else {
        		holder = (ViewHolder) contentView.getTag();
        	}
        	Poster data = getItem(position);
            if (null != data) {
        		holder.videoIcon.setImageUrl(data.imageUrl, ScalingUtils.ScaleType.CENTER_CROP,
        				R.drawable.pic_bkd_default, true);
        		if (!CommonUtils.isEmpty(data.markLabelList)) {
        			holder.videoMarkbel.setVisibility(View.VISIBLE);
        			holder.videoMarkbel.bindLabels(data.markLabelList);
        		} else {
        			holder.videoMarkbel.setVisibility(View.GONE);
        		}
        		
        		String  secondLine = data.secondLine;
        		
        		if (TextUtils.isEmpty(secondLine)) {
        			//secondLine为空：firstLine支持多行，最多显示两行文字，并居中展示
        			holder.mItemTitle.setSingleLine(false);
        			holder.mItemTitle.setMaxLines(2);
        			holder.mItemTitle.setBaseGravity(Gravity.CENTER);
        			//secondLine为隐藏控件
        			holder.mSubTitle.setVisibility(View.GONE);
				} else {
					// With a secondLine, the title is kept to one left-aligned line and the
					// subtitle is shown.
					holder.mItemTitle.setSingleLine(true);
					holder.mItemTitle.setBaseGravity(Gravity.LEFT);
					
					holder.mSubTitle.setVisibility(View.VISIBLE);
					holder.mSubTitle.setText(secondLine);
				}
        		
        		String title = data.firstLine;
            	// A null title becomes empty text so a recycled view never keeps the previous
            	// poster's title.
            	holder.mItemTitle.setText(TextUtils.isEmpty(title)?"":title);
            }
        	return contentView;
        }
        
	}
	
	/**
	 * Both operations are forwarded to the shared model, and isNewSubcribe is passed through
	 * unchanged.
	 */
	private VrssSubscribeCallback getONAVRSSListener() {
		return new VrssSubscribeCallback() {

			@Override
			public boolean isSubcribe(ONAVRSSFeed rssFeed, boolean isNewSubcribe) {
				return mModel != null && mModel.isSubscribed(rssFeed, isNewSubcribe);
			}

			@Override
			public boolean switchSubcribeMode(ONAVRSSFeed rssFeed, boolean isNewSubcribe) {
				if(mModel == null)
					return false;
				// Returns true whenever a model exists; no result from setSubscribe is checked.
				mModel.setSubscribe(rssFeed, isNewSubcribe);
				return true;
			}

		};
	}
	
    /**
     * Picks the first poster that has both lines, or failing that the one with the longest
     * firstLine, defaulting to 0. For firstLine lengths 4 and 9 followed by a poster with both
     * lines, index is 1 after the second item, then 2 at the third, where the loop stops.
     */
    private void setMaxTextHeight(ArrayList<Poster> data){
		if (CommonUtils.isEmpty(data)) {
			mListView.adjustHeightForItem(0);
		} else {
			int index = 0;
			int sum = 0;
			Poster poster;
			String firstLine;
			String secondLine;
			for (int i = 0; i < data.size(); i++ ) {
				poster = data.get(i);
				if(poster != null) {
					firstLine = poster.firstLine;
					secondLine = poster.secondLine;
					if(!TextUtils.isEmpty(firstLine) && !TextUtils.isEmpty(secondLine)) {//firstLine和secondLine都不为空,则该行为默认行
						index = i;
						break;
					}else if(!TextUtils.isEmpty(firstLine)){//选择firstLine最长的
						if(firstLine.length() > sum) {
							sum = firstLine.length();
							index = i;
						}
					}
				}
			}
			mListView.adjustHeightForItem(index);
		}
	}

	@Override
	public void onVPlusSubscribeOptionStated(int state, final ONAVRSSFeed data) {
		// Only state 0 is handled, and only while the bound feed has an rssKey.
		if( state == 0 && sturctHolder != null && sturctHolder.rssItem != null 
				&& !TextUtils.isEmpty(sturctHolder.rssItem.rssKey)) {
			// A notification for this same key is trusted directly: a non-zero rssState means
			// subscribed.
			if (data != null && data.rssItem != null && sturctHolder.rssItem.rssKey.equals(data.rssItem.rssKey)) {
				mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						updateVRSSView(data.rssItem.rssState == 0 ? false : true);
						AppLog.info("vplus_subscribe", "ONAVRSSFeedView onVPlusSubscribeOptionStated");
					}
				});
			}else {
				if(mONAVRSSListener != null) {
					// For any other feed the model is asked again about the bound feed; the answer
					// is computed on the calling thread and only the view update is posted.
					final boolean isSubcribe = mONAVRSSListener.isSubcribe(sturctHolder, pageFlag == PAGEFLAG_VIDEODETAIL);
					mHandler.post(new Runnable() {
						
						@Override
						public void run() {
							updateVRSSView(isSubcribe);
							AppLog.info("vplus_subscribe", "ONAVRSSFeedView onVPlusSubscribeOptionStated");
						}
					});
				}
			}
		}
	}
}
