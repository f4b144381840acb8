/*
 * Backs a flat list of downloaded games. loadData hands a GameLoadTask to the thread pool, which
 * queries ApkDownloadDbHelper off the main thread and posts a GameLoadResultTask through handler.
 * That task replaces items and then tells emptyListener whether the list is empty. When no helper
 * instance exists, nothing is queried and the current empty state is reported at once. Every time
 * a row is bound, its game download item view gets this adapter's action listener, the game center
 * download source and the row's item.
 */
package com.tencent.qqlive.ona.game.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.qqlive.ona.game.manager.ApkDownloadDbHelper;
import com.tencent.qqlive.ona.game.manager.ApkDownloadSource;
import com.tencent.qqlive.ona.thread.ThreadPoolManager;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.onaview.IONAView;
import com.tencent.qqlive.ona.onaview.ONAGameDownloadItemView;
import com.tencent.qqlive.ona.onaview.ONAViewTools;

import java.util.ArrayList;

public class GameApkListAdapter extends BaseAdapter{
	
	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	private Context context;

	private ActionClickListener actionListener;
	
	/**
	 * Package-visible so GameLoadResultTask can replace its contents on the main thread.
	 */
	ArrayList<GameItemInfo> items = new ArrayList<GameItemInfo>();
	
	ApkDownloadDbHelper gameManager;
	
	EmptyStateListener emptyListener = null;
	
	/**
	 * Bound to the main looper, so the query result posted by GameLoadTask is applied to items on
	 * the UI thread.
	 */
	Handler handler = new Handler(Looper.getMainLooper());
	
	public GameApkListAdapter(Context context){
		this.context = context;
		gameManager = ApkDownloadDbHelper.getInstance();
	}
	
	public void loadData(){
		
		if(gameManager != null){
			ThreadPoolManager.getInstance().execute(new GameLoadTask(this));
		}else{
			if(emptyListener != null)
				emptyListener.onEmptyStateChanged(CollectionUtils.isEmpty(items));
		}
		
	}
	
	public void setActionListener(ActionClickListener listener){
		this.actionListener = listener;
	}
	
	public void setEmptyListener(EmptyStateListener listener){
		this.emptyListener = listener;
	}
	
	@Override
	public int getCount() {
		return CollectionUtils.isEmpty(items) ? 0 : items.size();
	}

	public GameItemInfo getItemAt(int position) {
		return CollectionUtils.isEmpty(items) ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = (View) ONAViewTools.getONAView(40, context);
		}
		
		if(convertView != null){
			((IONAView) convertView).setOnActionListener(this.actionListener);
			((ONAGameDownloadItemView)convertView).setDownloadSource(ApkDownloadSource.GAME_CENTER);
			((ONAGameDownloadItemView)convertView).SetData(getItemAt(position));
		}
		
		return convertView;
	}
}
