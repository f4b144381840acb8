/*
 * A ViewPager that keeps exceptions from touch handling and from layout from escaping. Each
 * failure is reported through MTAReport as a debug event, and the call then returns false or does
 * nothing. Interception of child touches stays off until setTouchInterceptEnabled(true), and even
 * then it is skipped while LoadingIndicator is showing. A layout failure sends a snapshot of the
 * layout arguments, the context class, the children, and the adapter and visible range of any
 * ListView child.
 */
package com.tencent.qqlive.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.view.heightanim.LoadingIndicator;

public class CustomerViewPager extends ViewPager {
	/**
	 * Defaults to false, so the pager never takes a gesture away from its children and can page
	 * only when no child consumes the touch.
	 */
	private boolean touchInterceptEnabled = false;
	
	public CustomerViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);

	}
	
	public void setTouchInterceptEnabled(boolean enable){
		touchInterceptEnabled = enable;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean isIntercept = false;
		try{
		// If the super call throws, the stack trace is reported and the event counts as not
		// handled.
		isIntercept = super.onTouchEvent(ev);
		}catch(Exception e){
			MTAReport.reportUserEvent("debug_log", "stack_trace", Log.getStackTraceString(e));
		}
		return isIntercept;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean isIntercept = false;
		try{
		if(touchInterceptEnabled){
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// Each new gesture first hides the indicator; if it is still showing afterwards,
				// the event is not intercepted.
				LoadingIndicator.hide();
			}
			if(!LoadingIndicator.isShowing()){
				isIntercept = super.onInterceptTouchEvent(event);
			}
		}
		}catch(Exception e){
		MTAReport.reportUserEvent("debug_log", "stack_trace", Log.getStackTraceString(e));
		}
		return isIntercept;
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		try {
			super.onLayout(changed, l, t, r, b);
		} catch (Throwable throwable) {
			MTAReport.reportUserEvent("debug_log", "log", "CustomerViewPager.onLayout() crashes!");
			
			StringBuilder sb = new StringBuilder();
			sb.append("CustomerViewPager.onLayout(changed=").append(changed)
					.append(", l=").append(l)
					.append(", t=").append(t)
					.append(", r=").append(r)
					.append(", b=").append(b)
					.append(")");
			sb.append("\ncontext=");
			Context context = getContext();
			// Appending the null reference writes "null".
			if (context == null) {
				sb.append(context);
			} else {
				sb.append(context.getClass().getName());
			}
			
			int childCount = getChildCount();
			sb.append("\nchildCount=").append(childCount);
			for (int i = 0; i < childCount; ++i) {
				View child = getChildAt(i);
				sb.append("\nchild[").append(i).append("]=").append(child);
				// Only ListView children get the extra adapter and position details.
				if (child != null && child instanceof ListView) {
					appendListViewInfo((ListView) child, sb);
				}
			}
			MTAReport.reportUserEvent("debug_log", "stack_trace", Log.getStackTraceString(throwable)
					, "log", sb.toString());
		}
		
	}

	/**
	 * Appends the adapter and its item count, the first and last visible positions, and each
	 * attached child, each on a tab-indented line under the pager child.
	 */
	private void appendListViewInfo(ListView listView, StringBuilder sb) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter != null) {
			sb.append("\n\tadapter=").append(adapter)
					.append(" size=").append(adapter.getCount());
		} else {
			sb.append("\n\tadapter=null");
		}
		sb.append("\n\tfirstVisiblePos=").append(listView.getFirstVisiblePosition())
				.append(" lastVisiblePos=").append(listView.getLastVisiblePosition());
		
		int childCount = listView.getChildCount();
		sb.append("\n\tchildCount=").append(childCount);
		for (int i = 0; i < childCount; ++i) {
			View child = listView.getChildAt(i);
			sb.append("\n\tchild[").append(i).append("]=").append(child);
		}
		
	}

}
