/*
 * Pager adapter that shows one OperationPageFragment per LiveTabModuleInfo and passes the module's
 * data type and key as fragment arguments. Each fragment the pager attaches gets the shared
 * ModelItemCallback. It is remembered by position until the pager destroys it, so callers can
 * reach the page at a position through getCachedView.
 */
package com.tencent.qqlive.ona.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.channel.OperationPageFragment;
import com.tencent.qqlive.ona.protocol.jce.LiveTabModuleInfo;
import com.tencent.qqlive.ona.utils.ModelItemCallback;

import java.util.ArrayList;

public class LiveTabPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    private ArrayList<LiveTabModuleInfo> modules = new ArrayList<LiveTabModuleInfo>();
    /**
     * Pages currently attached, keyed by position; filled in instantiateItem and emptied in
     * destroyItem.
     */
    private SparseArray<OperationPageFragment> cachedViews = new SparseArray<OperationPageFragment>();
    private ModelItemCallback callback;
    
    public LiveTabPagerAdapter(FragmentManager fm) {
    	super(fm);
	}
    
    public void setCallback(ModelItemCallback callback) {
        this.callback = callback;
    }
    
	@Override
	public Fragment getItem(int arg0) {
		LiveTabModuleInfo module = modules.get(arg0);
		Bundle args = new Bundle();
		args.putString("mod_type", module.dataType);
		args.putString("data_key", module.dataKey);
		// Arguments travel in a Bundle, so a fragment the system recreates gets its type and key
		// back.
		return Fragment.instantiate(QQLiveApplication.getAppContext(), OperationPageFragment.class.getName(), args);
	}

	@Override
	public int getCount() {
		return modules == null ? 0 : modules.size();
	}
	
	public void setModules(ArrayList<LiveTabModuleInfo> modules) {
	    // Stores the given list itself; a null list makes getCount report 0.
	    this.modules = modules;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
	    OperationPageFragment view = (OperationPageFragment) super.instantiateItem(container, position);
	    // The callback is set on every instantiate, including fragments the base class reattaches,
	    // so reused pages also get the current callback.
	    view.setPageCallback(callback);
	    cachedViews.put(position, view);
	    return view;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	    super.destroyItem(container, position, object);
	    cachedViews.remove(position);
	}
	
	public OperationPageFragment getCachedView(int position) {
	    return cachedViews != null ? cachedViews.get(position) : null;
	}
}
