/*
 * A CommandTaskQueue that runs root tasks one at a time in ascending id order. sendTask and
 * sendTasks add to a sorted pending list. updateState starts the head task through sendTaskDelayed
 * whenever no task is current, including right after one finishes. The instance lock guards all of
 * the queue's state.
 */
package com.tencent.qqlive.ona.manager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class SortedTaskQueue extends CommandTaskQueue implements Comparator {
	long lastRunTime;
	CommandTask currentTask=null;//当前任务
	List<CommandTask> pendingTasks=new ArrayList<CommandTask>();
	
	@Override
	public int compare(Object object1, Object object2) {
		return compareTasks((CommandTask) object1, (CommandTask) object2);
	}

	SortedTaskQueue(String parentName, boolean clearOnUserChange, int interval, int maxRequestAge, int maxTaskAge) {
		super(parentName, clearOnUserChange, interval, maxRequestAge, maxTaskAge);
	}
	
	@Override
	synchronized void updateState(boolean afterDone) {
		// On completion the finished task leaves the list, so the next head can start.
		if(afterDone && currentTask!=null)  {
			lastRunTime=System.currentTimeMillis();//执行时间更新
			
			pendingTasks.remove(currentTask);
			currentTask=null;
		}
		//当前任务为空，顺序执行
		if(currentTask==null) {
			while(pendingTasks.size()>0) {
				CommandTask task=pendingTasks.get(0);//取一个任务执行
				// A head that is already running is dropped, not waited for, and the loop tries
				// the next one; e.g. ids 2 (running) and 5: 2 is removed and 5 becomes current.
				if(!task.running) {//在运行则跳过本任务
					currentTask=task;
					// Passes the inherited type field, which TaskQueueManager sets to the
					// configured interval.
					sendTaskDelayed(currentTask, type);
					break;
				} else
					pendingTasks.remove(0);//本任务有过执行，没有处理完成，此次移除本任务
			}
		}
	}
	
	@Override
	synchronized void sendTask(CommandTask task, CommandTask parent) {
		// Only root tasks are queued; a child task just triggers updateState.
		if(parent==null) {
			pendingTasks.add(task);//保存任务到等待队列
			Collections.sort(pendingTasks, this);//作任务排序
		}
		updateState(false);//更新执行状态
	}
	
	@Override
	synchronized void sendTasks(List<CommandTask> tasks) {
		if (tasks != null) {
			int count = tasks.size();
			if (count > 0) {
				CommandTask task = null;
				for (int i = 0; i < count; ++i) {
					task = tasks.get(i);// 取一个任务执行
					pendingTasks.add(task);// 保存任务到等待队列
				}
				Collections.sort(pendingTasks, this);// 作任务排序
				updateState(false);// 更新执行状态
			}
		}
	}
	
	@Override
	synchronized int getQueueSize() {
		return pendingTasks.size();
	}
	
	@Override
	synchronized void clearTasks() {
		super.clearTasks();
		
		pendingTasks.clear();
		currentTask=null;
	}
	
	/*
	 * 任务按ID从小到大排序
	 */
	public int compareTasks(CommandTask t1, CommandTask t2) {
		// Explicit comparisons; ids 9, 2, 5 sort to 2, 5, 9.
		if(t1.id<t2.id) {
			return -1;
		} else if(t1.id==t2.id) {
			return 0;
		}
		return 1;
	}
	
}
