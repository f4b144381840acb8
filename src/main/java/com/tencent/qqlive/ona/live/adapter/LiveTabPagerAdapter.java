package com.tencent.qqlive.ona.live.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.tencent.qqlive.ona.live.comments.BillFragment;
import com.tencent.qqlive.ona.live.comments.CommentActionCallback;
import com.tencent.qqlive.ona.live.comments.CommentFragment;
import com.tencent.qqlive.ona.live.comments.LiveChartRoomFragment;
import com.tencent.qqlive.ona.live.comments.LiveCommentBaseFragment;
import com.tencent.qqlive.ona.live.comments.LiveH5Fragment;
import com.tencent.qqlive.ona.live.comments.LiveVideoFragment;
import com.tencent.qqlive.ona.live.comments.RankFragment;
import com.tencent.qqlive.ona.protocol.jce.LiveTabModuleInfo;
import com.tencent.qqlive.ona.utils.ItemActionListener;
import com.tencent.qqlive.ona.utils.ToggleCallback;

import java.util.ArrayList;

/**
 * One page per tab module of the live room. The module type picks the page: 1 comments, 2 the
 * chat room, 3 a web page, 4 the show bill, 5 the rank, 6 videos; it is passed on as "uiType".
 */
public class LiveTabPagerAdapter extends FragmentPagerAdapter {

	private String pid;
	private ArrayList<LiveTabModuleInfo> modules = new ArrayList<LiveTabModuleInfo>();
	private SparseArray<Fragment> cachedFragments = new SparseArray<Fragment>();
	private ToggleCallback headerCallback;
	private CommentActionCallback pageModel;
	private ItemActionListener pageListener;

	public LiveTabPagerAdapter(FragmentManager fm, String pid) {
		super(fm);
		this.pid = pid;
	}

	public void setHeaderCallback(ToggleCallback callback) {
		headerCallback = callback;
	}

	public void setPageModel(CommentActionCallback callback) {
		pageModel = callback;
	}

	public void setPageListener(ItemActionListener listener) {
		pageListener = listener;
	}

	public void setTabModules(ArrayList<LiveTabModuleInfo> modules) {
		this.modules = modules == null ? new ArrayList<LiveTabModuleInfo>() : modules;
	}

	/**
	 * -2 when no module has this tab id.
	 */
	public int getTabPosition(String tabId) {
		for (int i = 0; i < modules.size(); i++) {
			if (modules.get(i) != null && modules.get(i).tabId.equals(tabId)) {
				return i;
			}
		}
		return -2;
	}

	@Override
	public Fragment getItem(int position) {
		LiveTabModuleInfo module = modules.get(position);
		LiveCommentBaseFragment fragment;
		switch (module.modType) {
			case 1:
				fragment = new CommentFragment();
				break;
			case 2:
				fragment = new LiveChartRoomFragment();
				break;
			case 3:
				fragment = new LiveH5Fragment();
				break;
			case 4:
				fragment = new BillFragment();
				break;
			case 5:
				fragment = new RankFragment();
				break;
			default:
				fragment = new LiveVideoFragment();
				break;
		}
		Bundle args = new Bundle();
		args.putString("pid", pid);
		args.putString("dataKey", module.dataKey);
		args.putString("tabId", module.tabId);
		args.putInt("uiType", module.modType);
		args.putString("title", module.title);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int getCount() {
		return modules.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Reused fragments get the current callbacks too.
		LiveCommentBaseFragment fragment = (LiveCommentBaseFragment) super.instantiateItem(container, position);
		fragment.setActionCallback(pageModel);
		fragment.setListener(pageListener);
		fragment.setVoteListener(headerCallback);
		cachedFragments.put(position, fragment);
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
		cachedFragments.remove(position);
	}

	public Fragment getCachedFragment(int position) {
		return cachedFragments.get(position);
	}

	public void resumeFragments() {
		for (int i = 0; i < cachedFragments.size(); i++) {
			((LiveCommentBaseFragment) cachedFragments.valueAt(i)).onTick();
		}
	}

	public void pauseFragments() {
		for (int i = 0; i < cachedFragments.size(); i++) {
			((LiveCommentBaseFragment) cachedFragments.valueAt(i)).pauseUpdates();
		}
	}
}
