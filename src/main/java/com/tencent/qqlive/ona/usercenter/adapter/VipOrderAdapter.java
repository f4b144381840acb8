/*
 * Shows VIP purchase orders, each row with a title, a poster image, a status line (centerView) and
 * an optional second line (downView). getView formats the order's end time, then picks the status
 * by a fixed order of checks. First come VIP users with pay type 5 or 6, then c_status 0, then
 * c_status 10 or pay type 8, and everything else goes to buildStatusText. buildStatusText sets the
 * status line and returns the text for the second line. The most recently bound holder lives in a
 * field that buildStatusText also writes through, so it only works inside a getView call. Orders
 * are either set by reference or merged in without duplicates, and neither path notifies the view.
 */
package com.tencent.qqlive.ona.usercenter.adapter;

import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.protocol.jce.VipOrderItem;
import com.tencent.qqlive.ona.utils.TimeZoneUtils;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.tvoem.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class VipOrderAdapter extends BaseAdapter{
	
	private Context context;
	private boolean enabled = true;
	private ArrayList<VipOrderItem> orders;

	private LayoutInflater inflater;
	/**
	 * The holder of the row being bound. buildStatusText writes centerView both through this field
	 * and through its parameter, which are the same view during getView.
	 */
	private VipOrderViewHolder holder;
	
	public VipOrderAdapter(ContextWrapper context) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Keeps the caller's list itself, so later changes to that list show up on the next redraw.
	 */
	public void setOrders(ArrayList<VipOrderItem> orders){
		this.orders = orders;
	}
	
	/**
	 * A null argument is ignored. The first call copies the given orders into a new list. Later
	 * calls append only orders not already contained, by equals, in input order. For example, [A,
	 * B] merged with [B, C] gives [A, B, C]. Each contains check scans the whole list.
	 */
	public void addOrders(ArrayList<VipOrderItem> orders){
		if(orders != null){
			if(this.orders == null){
				this.orders = new ArrayList<VipOrderItem>();
				this.orders.addAll(orders);
			}else{
				int size = orders.size();
				for(int i = 0;i < size;++i){
					VipOrderItem order = orders.get(i);
					if(!this.orders.contains(order)){
						this.orders.add(order);
					}
				}
			}
		}
	}
	
	@Override
	public int getCount() {
		return orders == null ? 0 : orders.size();
	}

	@Override
	public Object getItem(int id) {
		return orders.get(id);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		VipOrderItem order = null;
		// A position past the list leaves order null, and convertView is returned unchanged and
		// unbound.
		if (orders != null && position < orders.size()) 
			order = orders.get(position);		
		
		if(order != null){
			int c_status = order.c_status;
						
			if (convertView==null) {				
				convertView = inflater.inflate(R.layout.item_shoppinglist, null);
				
				holder = new VipOrderViewHolder(this);
				holder.layoutView = convertView.findViewById(R.id.layout_shopping_list);
				holder.titleView = (TextView) convertView.findViewById(R.id.textview_title);
				holder.centerView = (TextView) convertView.findViewById(R.id.textview_center);
				holder.downView = (TextView) convertView.findViewById(R.id.textview_down);
				holder.arrowView = convertView.findViewById(R.id.item_arrow);
				holder.imageView = (TXImageView) convertView.findViewById(R.id.record_image);
				convertView.setTag(holder);
			}else{
				holder = (VipOrderViewHolder)convertView.getTag();
			}
			
			holder.titleView.setText(order.title);
			holder.titleView.setTag(order);
			
			if(holder.imageView != null){
				holder.imageView.setImageUrl(order.pic, R.drawable.pic_bkd_default);
			}
			
			String string = "";
			
			boolean drm = order.drm;
			// endTime is in seconds. Multiplying by 1000L keeps the millisecond value in a long,
			// because an endTime of 1,000,000,000 gives 10^12 ms, which would overflow an int.
			Date date = new Date(order.endTime * 1000L);
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			// The end date is passed through TimeZoneUtils.toTimeZone with GMT+0 before
			// formatting. string keeps this date unless one of the branches below clears it.
			TimeZone timeZoneCST = TimeZone.getTimeZone("GMT+0");	
			string = format.format(TimeZoneUtils.toTimeZone(date, timeZoneCST));	
			
			// This check comes first, so a VIP order with pay type 5 or 6 shows the free-enjoy
			// label whatever its c_status is. string is cleared, so the green second line stays
			// hidden.
			if(LoginManager.getInstance().isVip() && (5 == order.payType || 6 == order.payType)){
				holder.centerView.setText(R.string.free_enjoy);
				holder.centerView.setTextColor(context.getResources().getColor(R.color.color_pay_tips_green));
				string = "";
				holder.downView.setTextColor(context.getResources().getColor(R.color.color_pay_tips_green));
			}else if(c_status == 0){
				holder.centerView.setText(QQLiveApplication.getAppContext().getResources().getString(R.string.free_watch_time_end) + string);
				holder.centerView.setTextColor(context.getResources().getColor(R.color.color_pay_tips_green));
				string = "";
			}else if(c_status == 10 || 8 == order.payType){
				holder.centerView.setText(R.string.free_enjoy_all_free);
				holder.centerView.setTextColor(context.getResources().getColor(R.color.color_pay_tips_green));
				string = "";
			}else{
				// The returned text becomes the second line. Status 3 gives the deadline label
				// plus the date, statuses 1, 2, 4 and 5 give an empty string, and any other status
				// gives the deadline label alone.
				string = buildStatusText(c_status, string, holder.downView,holder.centerView);
			}		
			
			// Whether or not drm is set, the arrow is shown and the second line is visible only
			// when string is non-empty.
			if(drm){
				holder.arrowView.setVisibility(View.VISIBLE);
				if (TextUtils.isEmpty(string)) {
					holder.downView.setVisibility(View.GONE);
				} else {
					holder.downView.setText(string);
					holder.downView.setVisibility(View.VISIBLE);
				}
			}else{
				holder.downView.setVisibility(View.GONE);
				holder.arrowView.setVisibility(View.VISIBLE);
				if (TextUtils.isEmpty(string)) {
					holder.downView.setVisibility(View.GONE);
				} else {
					holder.downView.setText(string);
					holder.downView.setVisibility(View.VISIBLE);
				}
			}			
			
			// These run last and override the visibility chosen above: statuses 0 and 3 never show
			// the second line, even though status 3 has just had its text set.
			if (c_status == 0) {
				holder.downView.setVisibility(View.GONE);
			}
			
			if (3 == c_status) {
				holder.downView.setVisibility(View.GONE);
			}
			
		}
		return convertView;
	}
	
	/**
	 * Starts from the deadline label and appends the date only for statuses 0 and 3. It clears the
	 * text for 10, 1, 2, 4 and 5. Each listed status sets its own status label and colours both
	 * lines green. An unlisted status changes neither view and returns the bare deadline label.
	 */
	private String buildStatusText(int c_status,String txt,
			TextView downView,TextView centerView) {
		
		String date = txt;
		txt = context.getResources().getString(R.string.deadline);
		
		if(10 == c_status){
			holder.centerView.setText(R.string.free_enjoy);
			txt = "";
			centerView.setTextColor(context.getResources().getColor(R.color.color_pay_tips_green));
			downView.setTextColor(context.getResources().getColor(R.color.color_pay_tips_green));
		}else if (c_status == 0) {// 已付款			
			holder.centerView.setText(R.string.charged);
			txt += date;			
			centerView.setTextColor(context.getResources().getColor(R.color.color_pay_tips_green));
			downView.setTextColor(context.getResources().getColor(R.color.color_pay_tips_green));
		} else if (1 == c_status) {// 未付款
			holder.centerView.setText(R.string.uncharge);
			txt = "";
			centerView.setTextColor(context.getResources().getColor(R.color.color_pay_tips_green));
			downView.setTextColor(context.getResources().getColor(R.color.color_pay_tips_green));
		} else if (2 == c_status) {// 未付款
			holder.centerView.setText(R.string.uncharge);
			txt = "";
			centerView.setTextColor(context.getResources().getColor(R.color.color_pay_tips_green));
			downView.setTextColor(context.getResources().getColor(R.color.color_pay_tips_green));
		} else if (3 == c_status) {// 已过期
			holder.centerView.setText(R.string.outdate);
			txt += date;
			centerView.setTextColor(context.getResources().getColor(R.color.color_pay_tips_green));
			downView.setTextColor(context.getResources().getColor(R.color.color_pay_tips_green));
		} else if (4 == c_status) {
			holder.centerView.setText(R.string.deleted);
			txt = "";
			centerView.setTextColor(context.getResources().getColor(R.color.color_pay_tips_green));
			downView.setTextColor(context.getResources().getColor(R.color.color_pay_tips_green));
		} else if (5 == c_status) {
			holder.centerView.setText(R.string.deleted);
			txt = "";
			centerView.setTextColor(context.getResources().getColor(R.color.color_pay_tips_green));
			downView.setTextColor(context.getResources().getColor(R.color.color_pay_tips_green));
		}
		return txt;
	}
}
