/*
 * Fragment whose view is built ahead of time by ensureView and returned unchanged from
 * onCreateView, so a cached instance can be shown without inflating. When the view is destroyed,
 * the view is removed from its parent so it can be attached again. onViewDetached runs only if
 * that removal actually took effect.
 */
package com.tencent.qqlive.cache.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 支持以Fragment直接检查处理可缓存页面的基类
 */
public abstract class CacheFragment extends Fragment{
	protected volatile View view;
	private boolean detached;

    public void ensureView() {
        view = createView();
	}
	
	protected void onPrepareView(Bundle savedInstanceState){
	}
	
	protected void onViewDetached(){
	}
	
	protected abstract View createView();

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		onPrepareView(savedInstanceState);
		// Returns null if ensureView was never called.
		return view;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if(view != null){
			ViewGroup parent = ((ViewGroup) view.getParent());
			if(parent != null && parent.indexOfChild(view) != -1){
				parent.removeView(view);
				if(parent.indexOfChild(view) == -1){
					detached = true;
					onViewDetached();
				}
			}
		}
	}
}
