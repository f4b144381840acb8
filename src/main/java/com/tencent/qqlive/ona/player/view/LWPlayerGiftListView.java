/*
 * Shows a player gift panel: a list of gifts under a header showing diamond and coin balances, a
 * tip line and the actor's name. showActorGift requests fresh balances and binds the actor to a
 * GiftAdapter. The adapter reports back through the GiftAdapterCallback methods: onGiftListLoaded
 * updates the tip and the list's visibility, and selection and sending are forwarded to the
 * LiveGiftListener. Load errors appear in a CommonTipsView driven by an ErrorDispatcher, whose
 * button asks the PlayerHost to refresh. A touch helper set here is passed down to the inner list
 * as well.
 */
package com.tencent.qqlive.ona.player.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.qqlive.ona.error.ErrorDispatcher;
import com.tencent.qqlive.ona.error.ErrorListener;
import com.tencent.qqlive.ona.error.ErrorShowInfo;
import com.tencent.qqlive.ona.live.adapter.GiftAdapter;
import com.tencent.qqlive.ona.live.adapter.GiftAdapterCallback;
import com.tencent.qqlive.ona.player.VideoInfo;
import com.tencent.qqlive.ona.player.view.controller.TouchEventHelper;
import com.tencent.qqlive.ona.property.model.RemainingSumModel;
import com.tencent.qqlive.ona.protocol.jce.ActionBarInfo;
import com.tencent.qqlive.ona.protocol.jce.ActorInfo;
import com.tencent.qqlive.ona.protocol.jce.LiveGiftItem;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.qqlive.ona.utils.CompatUtils;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.views.CommonTipsView;
import com.tencent.tvoem.R;

import java.util.ArrayList;

public class LWPlayerGiftListView extends SingleTabLayout implements ErrorListener,
		GiftAdapterCallback{

	private SingleTabListView giftListView;
	/**
	 * 星数
	 */
	private TextView diamondCountText;
	/**
	 * 金币数
	 */
	private TextView coinCountText;

	/**
	 * 提示文本
	 */
	private TextView tipsText;
	/**
	 * 演员名称
	 */
	private TextView actorNameText;

	private LinearLayout diamondLayout;

	private LinearLayout goldLayout;
	private LiveGiftListener giftSelectListener;

	public void setGiftSelectListener(LiveGiftListener giftSelectListener) {
		this.giftSelectListener = giftSelectListener;
	}

	private CommonTipsView tipView;

	/**
	 * Built in init with this as its ErrorListener, so its button presses arrive in onButtonClick.
	 */
	private ErrorDispatcher errorHandler;
	/**
	 * 礼物适配器
	 */
	GiftAdapter giftAdapter;
	/**
	 * 道具个数
	 */
	private int giftCount;
	/**
	 * vip道具个数
	 */
	private int vipGiftCount;

	/**
	 * Public, and also set through setTipsListener; onButtonClick skips it when null.
	 */
	public PlayerHost tipsListener;

	public LWPlayerGiftListView(Context context) {
		super(context);
		init(context);
	}

	public LWPlayerGiftListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LWPlayerGiftListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {

		View view = LayoutInflater.from(context).inflate(R.layout.ona_layout_player_gift_list_view,this);
		giftListView = (SingleTabListView) view.findViewById(R.id.gift_listview);
		if(CompatUtils.isApi9())
			giftListView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
		// When the screen is taller than wide, the XOR swap exchanges the two values, so width is
		// always the longer side: 1080x1920 becomes width 1920, height 1080, and padding is the
		// same in both orientations.
		int screenWidth = AppUtils.getScreenWidth(context);
		int screenHeight = DisplayUtils.getScreenHeight(context);
		int width = screenWidth;
		int height = screenHeight;
		// use the longer screen side as the width
		if (width < height) {
			width = width ^ height;
			height = height ^ width;
			width = width ^ height;
		}
		// Whatever the longer side leaves beyond 290 dp is split evenly between the two sides: at
		// 3x density, 1920 - 870 = 1050, so each side gets 525 px.
		int gridWidth = width - DisplayUtils.dpToPx(context, 290.0F);
		int padding =  gridWidth/2;
		giftListView.setPadding(padding, 0, padding, 0);

		tipView = (CommonTipsView) view.findViewById(R.id.player_tip_view);
		tipView.setLoading(false);
		tipView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
		tipView.setAllTextColors(Color.WHITE);
		errorHandler = new ErrorDispatcher(context, this, tipView);

		// Inflated with no parent, then added as a header that cannot be selected.
		View headView = LayoutInflater.from(context).inflate(R.layout.ona_layout_property_gift_head, null);
		diamondCountText = (TextView) headView.findViewById(R.id.my_diamond_count);
		coinCountText = (TextView) headView
				.findViewById(R.id.my_coin_count);
		tipsText = (TextView) headView.findViewById(R.id.gift_tips_tv);
		actorNameText = (TextView) headView
				.findViewById(R.id.gift_to_actor_name);
		diamondLayout = (LinearLayout) headView
				.findViewById(R.id.live_property_diamond_layout);
		goldLayout = (LinearLayout) headView
				.findViewById(R.id.live_property_gold_layout);

		diamondLayout.setOnClickListener(new DiamondPayClickListener(this));
		goldLayout.setOnClickListener(new CoinPayClickListener(this));
		giftListView.addHeaderView(headView, null, false);
		giftAdapter = new GiftAdapter(context,false,true);
		giftAdapter.setCallback(this);
		giftListView.setAdapter(giftAdapter);
		// Shows whatever balances the model holds now; fresh values appear only on a later
		// updateCounts.
		updateCounts();

	}

	

	public void setTipsListener(PlayerHost tipsListener) {
		this.tipsListener = tipsListener;
		
	}

	public void setActorName(String name) {
		actorNameText.setText(name);
	}

	/**
	 * 展示明星道具
	 */
	public void showActorGift(ActorInfo info,VideoInfo videoInfo,long setId) {
		// Balances are re-requested on every call, even when info or videoInfo is null and nothing
		// is bound.
		RemainingSumModel.getInstance().requestProperty();
		if (info != null && videoInfo != null) {
			// Loading stays on until onGiftListLoaded succeeds or reports an error.
			errorHandler.setLoading(true);
			// Play-type-one videos bind the related vid, others their own vid, each with its own
			// numeric arguments.
			if(videoInfo.isPlayTypeOne()){
				giftAdapter.bindActor(info, videoInfo.getRelatedVid(), 1,
						videoInfo.getSourceTag(), 2,2);
			}else{
				giftAdapter.bindActor(info, videoInfo.getVid(), 2,
						videoInfo.getSourceTag(), 1,4);	
			}
		}
	}

	/**
	 * 更新虚拟币和金币
	 */
	public void updateCounts() {
		diamondCountText.setText(RemainingSumModel.getInstance().getDiamondCountText());
		coinCountText.setText(RemainingSumModel.getInstance().getCoinCountText());
	}

	/**
	 * 更新提示文案
	 */
	private void updateTips() {
		updateCounts();
		// No VIP gifts hides the tip; a VIP sees a plain line only if gifts are usable; others get
		// a clickable offer.
		if (vipGiftCount > 0) {
			if (giftAdapter.isVip()) {
				if (giftCount > 0) {
					tipsText.setText("好莱坞尊享额外免费道具");
					// The listener is cleared, so no earlier offer's click handler survives.
					tipsText.setOnClickListener(null);
					tipsText.setVisibility(View.VISIBLE);
				} else {
					tipsText.setVisibility(View.GONE);
				}
			} else {
				// For 3 VIP gifts the text reads "开通好莱坞会员，获赠3个免费道具"; the join prefix is bolded and
				// underlined only if the computed range lies inside the string.
				String tips = "开通好莱坞会员，获赠"+ vipGiftCount+"个免费道具";
				SpannableString spannableString = new SpannableString(tips);
				String addMemberText = "开通好莱坞会员";
				int start = AppUtils.getStartIndex(tips, addMemberText);
				int end = AppUtils.getEndIndex(start, addMemberText);
				if (start >= 0 && end > start && end <= tips.length()) {
					spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end,
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					spannableString.setSpan(new UnderlineSpan(), start, end,
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				tipsText.setText(spannableString);
				tipsText.setOnClickListener(new GiftListClickListener(this));
				tipsText.setVisibility(View.VISIBLE);
			}
		} else {
			tipsText.setVisibility(View.GONE);
		}

	}
	@Override
	public void onGiftListLoaded(int errCode, ArrayList<LiveGiftItem> giftData, String fansName,
			String actorName, int vipGifts, ActionBarInfo actionBar) {
		// Errors surface only while the tip view is visible; with it hidden, a non-empty list is
		// still shown despite a non-zero code.
		if (errCode != 0 && tipView.isShown()) {
			errorHandler.handleErrorCode(errCode);
			giftListView.setVisibility(View.GONE);

		} else {
			if (!CollectionUtils.isEmpty(giftData)) {
				this.vipGiftCount = vipGifts;
				// Reset before summing, so reloading does not add to the previous total.
				this.giftCount=0;
				for (LiveGiftItem item : giftData) {
					giftCount+=item.canUsedCount;
				}

				updateTips();
				tipView.setLoading(false);
				giftListView.setVisibility(View.VISIBLE);
			} else if (tipView.isShown()) {
				errorHandler.handleErrorCode(errCode);
				giftListView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onGiftSelected(LiveGiftItem gift) {
		// Events are dropped when no listener is set.
		if (giftSelectListener != null)
			giftSelectListener.onGiftClick(gift);

	}

	@Override
	public void onGiftApplied(LiveGiftItem gift, ActorInfo actorInfo,long setId) {
		if (giftSelectListener != null)
			giftSelectListener.onGiftSend(gift, actorInfo, setId);

	}
	@Override
	public void onButtonClick(ErrorShowInfo errorInfo, int buttonIndex,
			Object extra) {
		if(tipsListener!=null){
			tipsListener.refreshView();
		}
		
	}
	
	@Override
	public void setTouchListener(TouchEventHelper controller) {
		// Set on both this layout and the inner list, so touches inside the list also reach the
		// controller.
		super.setTouchListener(controller);
		giftListView.setTouchListener(controller);
	}
	
}
