/*
 * Builds the header of the live gift panel as a vertical layout that shows the diamond and coin
 * balances, a tips line and the name of the gift recipient. Tapping either balance opens the
 * matching payment screen through the two buy listeners. updateTips first reloads both balances
 * from the shared RemainingSumModel. It then chooses the tip from the VIP gift counts and the
 * user's VIP state. For a non-VIP user the tip becomes a bold, underlined offer that opens the VIP
 * page through the panel's gift adapter.
 */
package com.tencent.qqlive.ona.live;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqlive.ona.protocol.jce.ActorInfo;
import com.tencent.qqlive.ona.property.model.RemainingSumModel;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.tvoem.R;

public class GiftHeadView extends LinearLayout {
	
	/**
	 * Owning panel, read when the tip is made clickable so the VIP link can reach its gift
	 * adapter.
	 */
	final LivePopGiftPanel panel;
	private TextView tipsView;
	private TextView diamondCountView;
	private TextView coinCountView;
	private TextView actorNameView;
	private LinearLayout diamondLayout;
	private LinearLayout coinLayout;
	
	public GiftHeadView(LivePopGiftPanel panel, Context context) {
		super(context);
		this.panel = panel;
		
		setOrientation(LinearLayout.VERTICAL);
		// Inflating with this view as the root attaches the layout's children to it, so the
		// findViewById lookups below search those children.
		View headerView = LayoutInflater.from(context).inflate(R.layout.ona_layout_property_gift_head, this);
		
		diamondCountView = (TextView) headerView.findViewById(R.id.my_diamond_count);
		coinCountView = (TextView) headerView.findViewById(R.id.my_coin_count);
		tipsView = (TextView) headerView.findViewById(R.id.gift_tips_tv);
		actorNameView = (TextView) headerView.findViewById(R.id.gift_to_actor_name);
		
		diamondLayout = (LinearLayout) headerView.findViewById(R.id.live_property_diamond_layout);
		coinLayout = (LinearLayout) headerView.findViewById(R.id.live_property_gold_layout);

		diamondLayout.setOnClickListener(new DiamondBuyClickListener(this, panel, context));
		coinLayout.setOnClickListener(new CoinBuyClickListener(this, panel, context));
	}
	
	public void refreshBalance(){
		diamondCountView.setText(RemainingSumModel.getInstance().getDiamondCountText());
		coinCountView.setText(RemainingSumModel.getInstance().getCoinCountText());
	}
	
	/**
	 * Three outcomes: no VIP gifts hides the tip; a VIP user sees the plain bonus text only when
	 * vipGiftCount is positive; a non-VIP user sees an offer that includes qqliveVipGiftCount,
	 * e.g. 3 free items.
	 */
	public void updateTips(int vipGiftCount, int qqliveVipGiftCount, boolean isQQLiveVipUser){
		refreshBalance();
		if(qqliveVipGiftCount > 0){
			if(isQQLiveVipUser){
				if(vipGiftCount > 0){
					String tipsStr = "好莱坞尊享额外免费道具";
					tipsView.setText(tipsStr);
					// Drops any link listener set by an earlier non-VIP call, so the plain VIP tip
					// cannot be tapped.
					tipsView.setOnClickListener(null);
					tipsView.setVisibility(View.VISIBLE);
				}else{
					tipsView.setVisibility(View.GONE);
				}
			}else{
				String vipStr = "开通好莱坞会员";
				String tipsStr = vipStr +"，获赠"+qqliveVipGiftCount+"个免费道具";
				Spannable spannable = new SpannableString(tipsStr);
				int start = AppUtils.getStartIndex(tipsStr, vipStr);
				int end = AppUtils.getEndIndex(start, vipStr);
				// Styling is applied only when the computed range lies inside the text; otherwise
				// the offer is shown without bold or underline.
				if (start >= 0 && end > start && end <= tipsStr.length()) {
					spannable.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					spannable.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
				}
				tipsView.setText(spannable);
				// Without a gift adapter the offer is still shown, but no new click listener is
				// attached to it.
				if(panel.giftAdapter != null){
					tipsView.setOnClickListener(new ShowVipClickListener(this));
				}
				tipsView.setVisibility(View.VISIBLE);
			}
		}else{
			tipsView.setVisibility(View.GONE);
		}
		
	}
	
	public void setActorInfo(ActorInfo actorInfo) {
		// Generic label, kept when there is no actor or the actor's name is empty.
		String actorName = "你喜爱的TA";
		// 如果是针对某个演员赠送的道具，则写明赠送的演员名字
		if (actorInfo != null && !TextUtils.isEmpty(actorInfo.actorName)) {
			actorName = actorInfo.actorName;
		}
		actorNameView.setText(actorName);
		
	}
	
}
