/*
 * Shows search suggestions in a ListView backed by SmartBoxAdapter. The keyword held here goes to
 * the adapter when the view is built and again in onHideView. Touching the list hides the soft
 * keyboard. A suggestion picked through the adapter's KeywordClickListener callback is reported
 * and forwarded to the SearchCallback, while plain list item clicks do nothing.
 */
package com.tencent.qqlive.ona.search2;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tencent.qqlive.ona.activity.SearchCallback;
import com.tencent.qqlive.ona.search.SmartBoxAdapter;
import com.tencent.qqlive.ona.channel.BaseFragment;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.tvoem.R;

public class SmartBoxFragment extends BaseFragment implements View.OnTouchListener, AdapterView.OnItemClickListener,
        KeywordClickListener
{
	private SmartBoxAdapter smartAdapter;
    private ListView listView;
    private String keyword;
	private	SearchCallback listener;
    public boolean enabled = false;

    // 创建搜索联想列表视图
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ona_search_layout_smart_box, container, false);
        initViews(view);
        return view;

    }
    
	/**
	 * Only stores the value. The adapter receives it in initViews or onHideView, so setting
	 * it after the view exists does not refresh the list by itself.
	 */
	public void setKeyword(String keyword) 
    {
		this.keyword = keyword;
	}

	/**
     * 设置搜索时需要回调的Listener
     * @param listener
     */
    public void setListener(SearchCallback listener){
		this.listener = listener;
    }
    private void initViews(View view) 
    {

        listView = (ListView) view.findViewById(R.id.search_start_lv);
        listView.setSmoothScrollbarEnabled(true);
        listView.setOnItemClickListener(this);
        listView.setOnTouchListener(this);
        // Each view creation makes a new adapter and registers this fragment for keyword picks.
        // The adapter then gets the keyword stored so far, which is null if setKeyword was never
        // called.
        smartAdapter  = new SmartBoxAdapter(getActivity());
        smartAdapter.setSelectListener(this);
        listView.setAdapter(smartAdapter);
        smartAdapter.setKeyword(keyword);
    }
    
    /**
     * Re-sends the stored keyword to the adapter. Before onCreateView the adapter is null, so this
     * does nothing.
     */
    public void onHideView() {
        if(smartAdapter != null)
            smartAdapter.setKeyword(keyword);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) 
    {
        // toggleSoftInput needs the activity, so touches after detach skip it. Returning false
        // leaves the touch unconsumed, so the list still scrolls and handles clicks.
        if (getActivity() != null) 
        {
            toggleSoftInput(true);
        }
        
        return false;
    }
    
	protected void toggleSoftInput(boolean isHidden) 
	{
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		View v = getActivity().getCurrentFocus();
		// Nothing happens when no view in the window has focus, since both calls need that view.
		if (v != null) 
		{
			if (isHidden) 
			{
				imm.hideSoftInputFromWindow(v.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
	        } 
	        else 
	        {
	        	imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
	        }
        }
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
	}

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /*
     * KeywordClickListener函数，SmartBox点击回调函数
     */
	@Override
	public void onKeywordSelected(String keyword) {
        // Empty keywords and a missing listener are ignored, and the event is reported only when
        // the query is actually forwarded.
        if (!TextUtils.isEmpty(keyword)) {
            if (listener != null) {
                MTAReport.reportUserEvent("smart_box_click", "search_edit_name", keyword, "keyword", keyword,
                        "search_smart_box_from", "auto_search", "hot_search", "2");
                listener.onQuery(keyword, "2");
            }
        }
	}
}
