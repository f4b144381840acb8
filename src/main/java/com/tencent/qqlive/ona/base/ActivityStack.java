/*
 * Keeps a static registry of live BaseActivity instances keyed by their sequence id, and keeps the
 * page-tracking fields of CriticalPathLog pointed at the topmost one. Ids come from nextId, so a
 * larger id means a later activity. pushActivity and removeActivity maintain topActivityId and
 * call updateCriticalPath whenever the top changes, while onActivityVisible refreshes the tracking
 * only for the current top. Lookup helpers search the registry by class name, and getTopActivity
 * combines the system's running-task report with the registry's own top. Every method shares this
 * static state without any locking.
 */
package com.tencent.qqlive.ona.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import com.tencent.qqlive.ona.activity.HomeActivity;
import com.tencent.qqlive.ona.logreport.CriticalPathLog;
import com.tencent.qqlive.ona.manager.TabIndexUtils;
import com.tencent.qqlive.ona.utils.CommonUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/***
 *  管理Activity的创建、结束等事件
 *
 */
public class ActivityStack {
	
	/**
	 * SparseArray keeps its keys sorted ascending, so valueAt(0) is the oldest registered activity
	 * and valueAt(size - 1) the newest; several methods rely on that order.
	 */
	private static final SparseArray<BaseActivity> activityStack = new SparseArray<BaseActivity>();

	/**
	 * Starts at 1 so that 0 can mean "no top activity" in topActivityId and getCurrentActivity.
	 */
	private static final AtomicInteger idGenerator = new AtomicInteger(1);

	/**
	 * Highest sequence id currently treated as the top, or 0 when the registry is empty.
	 */
	private static int topActivityId = 0;
	
	public static int nextId() {
		return idGenerator.getAndIncrement();
	}
	
	
	// 用于处理Activity在显示以后的事件处理
	public static void onActivityVisible(final BaseActivity activity) {
		if(activity != null) {
			// Only the current top may overwrite the tracking fields; with top 7, an activity with
			// sequence 5 becoming visible changes nothing.
			if(activity.getSequence() == topActivityId) {
				updateCriticalPath(activity);
			}
		}
	}	

	
	/**更新打点数据*/
	private static void updateCriticalPath(BaseActivity activity){
					// Fills the four CriticalPathLog fields from the calling-path chain, one level
					// per field, and blanks every level the chain does not reach. For example, a
					// path whose parent exists but whose grandparent is null sets the page and ref
					// ids and clears the two older ones. A null activity or a null path clears all
					// four.
					BaseActivity.CallingPath callingPath = activity == null? null : activity.getCallingPath();
					if(callingPath == null) {
						CriticalPathLog.setPageId("");
						CriticalPathLog.setRefPageId("");
						CriticalPathLog.setLastRefPageId("");
						CriticalPathLog.setLastLastRefPageId("");
					}else{
						CriticalPathLog.setPageId(callingPath.activityName);
						BaseActivity.CallingPath callingPathParent = callingPath.parent;
						if(callingPathParent == null) {
							CriticalPathLog.setRefPageId("");
							CriticalPathLog.setLastRefPageId("");
							CriticalPathLog.setLastLastRefPageId("");
						}else{
							CriticalPathLog.setRefPageId(callingPathParent.activityName);
							BaseActivity.CallingPath callingPathGrandParent = callingPathParent.parent;
							if(callingPathGrandParent == null) {
								CriticalPathLog.setLastRefPageId("");
								CriticalPathLog.setLastLastRefPageId("");
							}else{
								CriticalPathLog.setLastRefPageId(callingPathGrandParent.activityName);
								BaseActivity.CallingPath callingPathGreatParent = callingPathGrandParent.parent;
								if(callingPathGreatParent == null) {
									CriticalPathLog.setLastLastRefPageId("");
								}else{
									CriticalPathLog.setLastLastRefPageId(callingPathGreatParent.activityName);
								}
							}						
						}
					}
	}
	
	/**
	 * 压入Activity堆栈
	 * @param activity
	 */
	public static void pushActivity(BaseActivity activity) {
		int id = activity.getSequence();
		// Only a sequence larger than the current top is registered; with top 5, pushing id 5
		// again or id 3 is ignored entirely, including the tracking update.
		if(id > topActivityId) {
			topActivityId = id;
			activityStack.put(id, activity);
			updateCriticalPath(activity);
		}
	}
	
	/**
	 * 从堆栈中移除结束
	 * @param activity
	 */
	public static void removeActivity(BaseActivity activity) {
		int id = activity.getSequence();
		activityStack.remove(id);
		// The top needs recomputing only when the removed entry was the top; removing a lower
		// entry leaves topActivityId valid.
		if(id == topActivityId) {
			updateTopActivity();
		}
	}
	
	private static void updateTopActivity() {
		BaseActivity activity = null;
		int size = activityStack.size();
		if(size > 0) {
			// The last entry has the largest key, so it becomes the new top; with ids 2, 4 and 9,
			// removing 9 makes 4 the top.
			activity = activityStack.valueAt(size - 1);
			topActivityId = activity.getSequence();
		}else{
			topActivityId = 0;
		}
		// Called even when the registry is empty, so a null activity clears the tracking fields.
		updateCriticalPath(activity);
	}
	
	public static void finishAllActivities() {
		int size = activityStack.size();
		for(int i = 0; i < size; ++i) {
			BaseActivity activity = activityStack.valueAt(i);
			activity.finishActivity();
		}
		// The registry is emptied here directly after each finishActivity call; updateTopActivity
		// then resets the top to 0 and blanks the tracking.
		activityStack.clear();
		updateTopActivity();
	}
	
	/**获取当前运行任务栈顶的Activity，不保证返回的activity可用*/
	@SuppressWarnings("deprecation")
	public static BaseActivity findRunningTopActivity() {
        String topActivityName;
        
        ActivityManager.RunningTaskInfo topActivity = ((ActivityManager)QQLiveApplication.getAppContext().getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1).get(0);
        topActivityName = topActivity.topActivity.getClassName();
        if(!CommonUtils.isEmpty(topActivityName)) {
	        int size = activityStack.size();
			// Scans from the oldest entry, so when two instances share the task's top class name,
			// the older one is returned.
			for(int index = 0; index < size ; index++) {
				BaseActivity activity = activityStack.valueAt(index);
				if(topActivityName.equals( activity.getClass().getName() ) ) {
					return activity;
				}
			}
        }
        
        return null;
	}
	
	/**
	 * 获取最顶端的Activity(不返回正在结束的activity)
	 * 
	 */
	public static Activity getTopActivity() {
		Activity activity = null;
		List<ActivityManager.RunningTaskInfo> list = ((ActivityManager)QQLiveApplication.getAppContext().getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
		// Each step is null-checked, so an empty task list or a missing top component falls
		// through to the registry's own top.
		if(null != list && list.size() > 0 && null != list.get(0).topActivity) {
			String topActivityName = list.get(0).topActivity.getClassName();
			if(!CommonUtils.isEmpty(topActivityName)) {
				activity = findActivityByClassName(topActivityName);
			}
		}

		// A finishing match is replaced by the registry top; if that is also finishing, the caller
		// gets null rather than a closing activity.
		if(null == activity || activity.isFinishing()) {
			activity = getCurrentActivity();
		}
		
		if(null != activity && activity.isFinishing()) {
			return null;
		}
		
		return activity;
	}
	
	public static BaseActivity findActivityByClassName(String className) {
		BaseActivity activity = null;
		
	    if(!CommonUtils.isEmpty(className)) {
	        int size = activityStack.size();
			// Scans from the highest id down, so the newest instance of the class wins.
			for(int index = size - 1; index >= 0  ; index--) {
				BaseActivity a = activityStack.valueAt(index);
				if(className.equals( a.getClass().getName() ) ) {
					activity = a;
					break;
				}
			}
        }
	    
	    return activity;
	}
	
	/**获取栈顶的Activity，不保证返回的activity可用*/
	public static BaseActivity getCurrentActivity() {
		// Relies on topActivityId being 0 only when nothing is registered; the returned activity
		// may already be finishing.
		return topActivityId > 0 ? activityStack.get(topActivityId) : null;
	}
	
	/***
	 * 把指定Activity之上的Activity全部结束
	 * @param activity
	 */
	public static void finishActivitiesAbove(BaseActivity activity) {
		int size = activityStack.size();
		// Locates the given activity from the top down, then calls finish on every entry with a
		// larger key without removing any. If the activity is not registered, nothing is finished.
		for(int index = size - 1; index >= 0  ; index--) {
			BaseActivity a = activityStack.valueAt(index);
			if(a == activity) {
				// With ids 3, 6 and 8 and the given activity at 3, entries 8 and then 6 are
				// finished.
				for(int ai = size - 1; ai > index; --ai) {
					activityStack.valueAt(ai).finish();
				}
				break;
			}
		}
	}
	
	public static String dumpActivityStack() {
		StringBuilder builder = new StringBuilder("BaseActivity Stack (size=");
		try {
			int size = activityStack.size();
			builder.append(size).append("):\n");
			int idx = 0;
			// Lists the newest entry first and numbers the top as 0.
			for(int index = size - 1; index >= 0  ; index--) {
				BaseActivity activity = activityStack.valueAt(index);
				builder.append(idx++).append(" ");
				if(activity != null) {
					builder.append(activity.getClass().getName()).append(" commonActivityId=").append(activity.getSequence())
					       .append(" isFinishing=").append(activity.isFinishing());
					if(activity instanceof HomeActivity) {
						HomeActivity homeActivity = (HomeActivity)activity;
						builder.append(" lastTabId=").append(TabIndexUtils.toTabType(homeActivity.getCurrentTab()));
					}
				} else {
					builder.append("null");
				}
				builder.append("\n");
			}
		} catch(Throwable e) {
			// A failure while reading the activities still yields the partial dump, followed by
			// the stack trace.
			builder.append("\n").append(Log.getStackTraceString(e));
		}
		return builder.toString();
	}
	
	/***
	 * 判断某一个activity不在activity栈中
	 * @param cls_name
	 */
	public static boolean isClassNotInStack(String cls_name){
		if(activityStack.size()>0){
			for(int i=0;i<activityStack.size();i++){
				BaseActivity a=activityStack.valueAt(i) ;
				// Compares exact class names, so an instance of a subclass does not count as the
				// named class.
				if(a.getClass().getName().equals(cls_name)){
					return false;
				}
			}
		}
		return true;
	}
	
	/***
	 * 结束某个类的所有activity
	 * @param cls
	 */
	public static void finishActivitiesOfClass(Class<?> cls) {
		if(cls != null && activityStack.size()>0){
			for(int i=0;i<activityStack.size();i++){
				BaseActivity a=activityStack.valueAt(i) ;
				// Matches exact class names only; subclasses of cls are not finished.
				if(a.getClass().getName().equals(cls.getName())){
					a.finish();
				}
			}
		}
	}
	
	public static SparseArray<BaseActivity> getActivityStack() {
		// Returns the live array itself, so any change a caller makes alters the registry.
		return activityStack;
	}
}
