/*
 * List adapter for the star theme main page. StarThemeGroupListModel supplies the rows, and for
 * logged-in users the paid group from PayedStarThemeGroupModel is inserted near the top.
 * notifyDataSetChanged rebuilds the list from both. Each row view comes from
 * StarThemeHelper.createThemeView for the item's type and binds as a StarThemeBaseView. All three
 * loaders report to onLoadFinish, which only forwards to the listener from setLoadListener.
 */
package com.tencent.qqlive.ona.startheme.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.startheme.StarThemeHelper;
import com.tencent.qqlive.ona.startheme.StarThemeItem;
import com.tencent.qqlive.ona.startheme.StarThemeManager;
import com.tencent.qqlive.ona.startheme.activity.StarThemeRefreshCallback;
import com.tencent.qqlive.ona.startheme.loader.PayedStarThemeGroupModel;
import com.tencent.qqlive.ona.startheme.loader.SingleStarThemeDetailModel;
import com.tencent.qqlive.ona.startheme.loader.StarThemeGroupListModel;
import com.tencent.qqlive.ona.startheme.view.StarThemeBaseView;
import com.tencent.qqlive.ona.startheme.view.StarThemeSummeryView;
import com.tencent.qqlive.ona.utils.AppLog;

import java.util.ArrayList;
import java.util.List;

public class StarThemeMainAdapter extends BaseAdapter  implements LoadFinishListener {
	private Context context;
	private List<StarThemeItem> items = new ArrayList<StarThemeItem>();
	private StarThemeGroupListModel dataLoader;
	private LoadFinishListener listener = null;
	private PayedStarThemeGroupModel payedLoader;
	private SingleStarThemeDetailModel themeInfo;
	private ActionClickListener callback = null;
	private Handler handler = null;
	private StarThemeRefreshCallback themeView = null;
	/**
	 * Becomes true once a StarThemeSummeryView row is created, or when set from outside. It
	 * decides which row hides its divider.
	 */
	private boolean headerShown = false;

	public StarThemeMainAdapter(Context context, Handler handler) {
		this.context = context;
		this.dataLoader = new StarThemeGroupListModel(this.context);
		this.payedLoader = new PayedStarThemeGroupModel();
		this.handler = handler;
		if(this.dataLoader!=null){
			// Caching is enabled for the group list only, not for the paid loader.
			this.dataLoader.setCacheEnabled(true);
			this.dataLoader.addListener(this);
		}
		if (this.payedLoader != null)
			this.payedLoader.addListener(this);
	}

	public void setHeaderShown(boolean headerShown) {
		this.headerShown = headerShown;
	}

	/**
	 * Removes the adapter from every loader it registered with. The detail model is included only
	 * if loadGroup created it.
	 */
	public void unregisterAll() {
		if (this.dataLoader != null)
			this.dataLoader.removeListener(this);
		if (this.themeInfo != null)
			this.themeInfo.removeListener(this);
		if (this.payedLoader != null)
			this.payedLoader.removeListener(this);
	}

	@Override
	public int getViewTypeCount() {
		// getItemViewType returns item.type directly, so every item type must lie in 0..4, as
		// ListView requires.
		return 5;
	}

	@Override
	public int getItemViewType(int position) {
		int type = items.get(position).type;
		return type;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		long tmStart = System.currentTimeMillis();
		StarThemeItem item = (StarThemeItem) getItem(position);
		if (convertView == null) {
			try {
				// Exceptions from view creation are caught and printed, leaving convertView null
				// so the binding below is skipped.
				convertView = (View) StarThemeHelper.createThemeView(item.type,
						context, handler);
				if (convertView instanceof StarThemeSummeryView) {
					// Only a newly created summary view sets headerShown; recycled views leave it
					// as it is.
					headerShown = true;
					themeView = (StarThemeRefreshCallback) convertView;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Every created view is cast to StarThemeBaseView here, so each row type must produce one.
		if (convertView != null) {
			((StarThemeBaseView) convertView).setActionListener(callback);
			((StarThemeBaseView) convertView).setData(item.data);
			// the first group row after the header (or the very first row without one) hides its divider
			if (headerShown && position==1)
				((StarThemeBaseView) convertView).setDividerVisibility(View.GONE);
			else if (!headerShown && position == 0)
				((StarThemeBaseView) convertView).setDividerVisibility(View.GONE);
			else
				((StarThemeBaseView) convertView).setDividerVisibility(View.VISIBLE);
		}
		long tmEnd = System.currentTimeMillis();
		AppLog.info("StarThemeMainAdapter", "get star them View :" + (tmEnd - tmStart) + "," + convertView);
		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		List<StarThemeItem> its = dataLoader.getDataList();
		// An empty group list keeps the current rows and skips the notify.
		if (its.size() > 0) {
			items.clear();
			items.addAll(its);
			if(LoginManager.getInstance().isLoggedIn()){
				if(payedLoader.payedGroup != null && items.size()>0){
					// The paid group goes first with the default theme, and second otherwise,
					// after the row at index 0.
					if(StarThemeManager.getInstance().isDefaultTheme())
						items.add(0,payedLoader.payedGroup);
					else
						items.add(1,payedLoader.payedGroup);
					// Reported on each rebuild that inserts the paid group.
					MTAReport.reportUserEvent("payed_startheme_group_show");
				}
			}
			super.notifyDataSetChanged();
		}
	}

	public void reload() {
		// The paid group is requested only for logged-in users, while the group list is always
		// reloaded.
		if(LoginManager.getInstance().isLoggedIn()){
			payedLoader.load();			
		}
		dataLoader.loadInBackground();
	}

	public void loadGroup(String groupId, LoadFinishListener listener) {
		// The detail model is made once and reused for later groups. Its results reach
		// onLoadFinish like those of the other loaders.
		if (this.themeInfo == null) {
			this.themeInfo = new SingleStarThemeDetailModel(false);
			this.themeInfo.addListener(this);
		}
		this.themeInfo.loadTheme(groupId);
	}

	public void loadMore() {
		this.dataLoader.refreshIfNeeded();
	}
	
	public void cancelLoad(){
		this.dataLoader.loadNextPage();
	}
	
	public void setLoadListener(LoadFinishListener listener) {
		this.listener = listener;
	}

	public void setCallback(ActionClickListener callback) {
		this.callback = callback;
	}

	@Override
	public void onLoadFinish(DelayedLoadModel loader, int errorCode,
			boolean isFromCache, boolean hasNext) {
		// Rows are not rebuilt here; items change only when notifyDataSetChanged is called.
		if (listener != null)
			listener.onLoadFinish(loader, errorCode, isFromCache, hasNext);
	}
}
