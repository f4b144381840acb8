/*
 * Runs a stored queue of network request tasks that can form trees through parent task keys, with
 * every state change made as a message on the queue's own HandlerThread. sendRequest builds a
 * task, and the queue thread stores it through TaskQueueManager.sharedQueue, links it to its
 * parent and sends it. Before each network send, the listeners registered for the task's procKey
 * may handle it locally; otherwise ProtocolManager sends it and onResult either schedules a retry
 * or gives the final outcome to the listeners. A finished task is deleted and its children are
 * sent, while a failed task keeps its error, which is copied to its descendants until
 * resendRequest resets the tree. Tasks that come up while offline wait in waitingTasks until the
 * network returns, and listeners hear about adds, deletes, loads, requeues and failures through
 * change types.
 */
package com.tencent.qqlive.ona.manager;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.ona.net.APN;
import com.tencent.qqlive.ona.net.NetworkChangeNotifier;
import com.tencent.qqlive.ona.net.NetworkListener;
import com.tencent.qqlive.ona.net.NetworkUtils;
import com.tencent.qqlive.ona.protocol.ProtocolManager;
import com.tencent.qqlive.ona.protocol.ProtocolManager.AutoFlag;
import com.tencent.qqlive.ona.protocol.ResultCallback;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.CommonUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All state changes run as messages on one HandlerThread per queue. The public methods only post
 * messages. The lock on tasks is still needed because sendRequest, resendRequest, cancelRequest
 * and getTasksByProcKey read the list from the caller's thread.
 */
public class CommandTaskQueue implements Handler.Callback, TaskCallback, NetworkListener, ResultCallback {
	long startTime;
	private String userId;
	/**
	 * Maps each request object in flight to its task so onResult can find which task a protocol
	 * callback belongs to; the entry is removed when that result arrives.
	 */
	private final HashMap<JceStruct, CommandTask> pendingRequests = new HashMap<JceStruct, CommandTask>();
	/**
	 * Every task of this queue held in memory, roots and children alike, in the order they were
	 * loaded or added; parent links live in each task's children list.
	 */
	private final List<CommandTask> tasks = new ArrayList<CommandTask>();
	/**
	 * Tasks that came up for sending while no network was available; onApnConnected sends them all
	 * and empties the list, and a task is held here at most once.
	 */
	private final ArrayList<CommandTask> waitingTasks = new ArrayList<CommandTask>();
	/**在此队列中请求超时的毫秒数**/
	int maxRequestAge;
	/**此Task最长可存活的毫秒数**/
	int maxTaskAge;
	final String queueName;
	protected int type;
	/**
	 * 是否在用户切换时删除之前的任务
	 */
	boolean clearOnUserChange;
	/**
	 * Message codes handled in handleMessage; the 1000x numbers used elsewhere are change types
	 * passed to listeners, not message codes.
	 */
	private static final int MESSAGE_LOAD_TASKS = 0;
	private static final int MESSAGE_ADD_TASK = 1;
	private static final int MESSAGE_PROCESS_MSG = 2;
	private static final int MESSAGE_UPDATE_TASK = 3;
	protected static final int MESSAGE_DELETE_TASK = 4;
	protected static final int MESSAGE_UPDATE_TASKS = 5;
	protected static final int MESSAGE_DELETE_TASK_TREE = 6;
	protected static final int MESSAGE_RE_ADD_TASK = 7;
	private static final int MESSAGE_PROCESS_MSG2 = 8;

	/**
	 * Registers for network changes and gives the queue its own looper thread, so messages posted
	 * through handler are processed one at a time, and messages due at the same time run in
	 * posting order.
	 */
	CommandTaskQueue(String queueName, boolean clearOnUserChange, int type, int maxRequestAge, int maxTaskAge) {
		this.queueName = queueName;
		this.clearOnUserChange = clearOnUserChange;
		this.type = type;
		this.maxRequestAge = maxRequestAge;
		this.maxTaskAge = maxTaskAge;
		NetworkChangeNotifier.getInstance().addListener(this);

		HandlerThread ht = new HandlerThread("CommandTaskThread-" + queueName);
		ht.start();
		handler = new Handler(ht.getLooper(), this);
	}

	/**
	 * Gives log names to both message codes and listener change types; any other value is logged
	 * as its number.
	 */
	private static String messageWhatName(int what) {
		switch (what) {
		case MESSAGE_ADD_TASK:
			return "add task";
		case MESSAGE_DELETE_TASK:
			return "delete task";
		case MESSAGE_DELETE_TASK_TREE:
			return "delete task tree";
		case MESSAGE_LOAD_TASKS:
			return "load tasks";
		case MESSAGE_PROCESS_MSG:
			return "process msg";
		case MESSAGE_RE_ADD_TASK:
			return "re-add task";
		case MESSAGE_UPDATE_TASK:
			return "update task err";
		case MESSAGE_UPDATE_TASKS:
			return "update tasks";

		case 10001: return "add";
        case 10004: return "clear";
        case 10002: return "delete";
        case 10003: return "load";
        case 10005: return "requeue";
		}
		return String.valueOf(what);
	}

	/**
	 * Builds the obj text for log lines: tasks and responses show their own tag plus the tag of
	 * the request or response they carry, other objects show their toString, and null stays null.
	 */
	private static String describeObject(Object o) {
		return o == null ? null : (o instanceof CommandTask ? (CommonUtils.objectTag(o) + "{" + CommonUtils.objectTag(((CommandTask)o).request.jceRequest) + "}")
				: (o instanceof TaskResponse ? (CommonUtils.objectTag(o) + "{" + CommonUtils.objectTag(((TaskResponse)o).response) + "}") : o.toString()));
	}

	final private Handler handler;

    @Override
    public boolean handleMessage(Message msg) {
        AppLog.info("TaskQueueManager", String.format("[%s] handleMessage(what=%s, arg1=%d, arg2=%d, obj=%s) queueSize=%d waitingTask.size=%d",
                queueName, messageWhatName(msg.what), msg.arg1, msg.arg2, describeObject(msg.obj), getQueueSize(), waitingTasks.size()));

        switch (msg.what) {
        case MESSAGE_LOAD_TASKS: {
        	List<CommandTask> temp = new ArrayList<CommandTask>();
        	int size;
        	// A null userId loads with "". Every loaded task enters tasks, but only roots are
        	// sent. Children start after their parent finishes. Tasks stored with a non-zero error
        	// are not resent; they wait for resendRequest.
        	TaskQueueManager.sharedQueue.loadTasks(queueName, userId == null ? "" : userId, temp);
        	size = temp.size();
        	if (size > 0) {
        		synchronized (tasks) {
        			tasks.addAll(temp);
        		}
        		// From here temp holds only root tasks, because each child has been added to the
        		// children list of a parent found earlier in the load.
        		temp = groupTasksByParent(temp);
        		size = temp.size();
        	}
        	if (size > 0) {
        		for (int i = 0; i < size; ++i) {
        			CommandTask t = temp.get(i);
        			if (t.error == 0) {
        				sendTask(t, null);
        			}
        		}
        	}
        	// Tells every procKey listener of this queue that loading is done, with change type
        	// 10003, which is logged as load.
        	this.notifyAllQueues(0, 10003, null);
        }
            break;

        case MESSAGE_ADD_TASK: {

            CommandTask t = (CommandTask) msg.obj;
            // store to database first
            CommandTask pt = null;
            boolean success = true;

            // The task is kept in memory and sent only after the store accepts it; on a negative
            // insert result it is dropped, and its listeners get error -874 with change type
            // 10001.
            if (TaskQueueManager.sharedQueue.insertTask(queueName, t) >= 0) {
            	synchronized (tasks) {
            		if (t.pTKey != null) {
            			// Scans from the end so the most recently added task with the parent key
            			// becomes the parent when keys repeat; if no parent is found, the task has
            			// no parent link.
            			for (int i = tasks.size() - 1; i >= 0; --i) {
						CommandTask ct = tasks.get(i);
						if (t.pTKey.equals(ct.tKey)) {
						    ct.children.add(t);
						    pt = ct;
						    break;
						}
					    }
            		}
				tasks.add(t);
            	}
            }
            else {
                success = false;
                AppLog.error("CommandTaskManager", "MESSAGE_ADD_TASK persistenceHelper.addTask(t) < 0");
            }

            List<WeakReference<TaskQueueListener>> listeners;
            synchronized (TaskQueueManager.queueListeners) {
                listeners = this.getListenerMap().get(t.pKey);
            }
            if (listeners != null) {
            	this.notifyTaskQueueChanged(listeners, success ? 0 : -874, 10001, new TaskResponse(t));
            }
            if (success) {
                sendTask(t, pt);
            }
        }
            break;

        case MESSAGE_PROCESS_MSG: {
            final CommandTask t = (CommandTask) msg.obj;
            // 先发给第一个EventListener，看是否Handle，如果Handle，过程立即结束
            boolean networkAvailable = NetworkUtils.isNetworkAvailable();
            AppLog.info("TaskQueueManager", String.format("[%s] networkAvailable = %b", queueName, networkAvailable));

            // Example: with maxTaskAge 600000 and createTime T, a task processed after T+600000
            // has its whole tree deleted without a request. maxTaskAge is checked first, so a task
            // past both limits is deleted rather than failed. A limit of 0 or less turns its check
            // off.
            final long now = System.currentTimeMillis();
            if (maxTaskAge > 0 && now > t.createTime + maxTaskAge) {
            	handler.obtainMessage(MESSAGE_DELETE_TASK_TREE, t).sendToTarget();
            	updateState(true);
            	break;
            }
            if (maxRequestAge > 0 && now > t.createTime + maxRequestAge) {
                // Fails the task with -875, which handleRequestFinish treats as out of retries by
                // adding 100 to triedTimes, so listeners see the failure at once.
                handleRequestFinish(t, t.sequence, -875, t.request.jceRequest, null);
                updateState(true);
                break;
            }
            // Without network the task is parked rather than retried; it runs again when
            // onApnConnected fires with the network available.
            if (!networkAvailable) {
                synchronized (waitingTasks) {
                    if (!waitingTasks.contains(t)) {
                        waitingTasks.add(t);
                    }
                }
                updateState(true);
                break;
            }

            // Registered before the listeners are asked, so the entry is already in place when the
            // protocol callback arrives on another thread.
            synchronized (pendingRequests) {
            	pendingRequests.put(t.request.jceRequest, t);
            }

        	int sequence = 0;
            List<WeakReference<TaskQueueListener>> listeners;
            synchronized (TaskQueueManager.queueListeners) {
                listeners = this.getListenerMap().get(t.pKey);
            }
        	// Listeners are asked in registration order through onNamedTaskResponse, and the first
        	// one that returns true handles the task locally with no network request; a listener
        	// that throws is logged and the next one is asked.
        	boolean needRequest = true;
            if (listeners != null) {
            	final PendingTask pt = new PendingTask(t, this);
           		synchronized (listeners) {
                	final int size = listeners.size();
	                for (int i = 0; i < size; ++i) {
	                    WeakReference<TaskQueueListener> rl = listeners.get(i);
	                    TaskQueueListener l = rl.get();
	                    if (l != null) {
	                        AppLog.warn("TaskQueueManager", String.format("[%s] %s.onHandleTask() START; procKey=%s taskKey=%s", queueName, l.getClass().getSimpleName(), pt.pKey, pt.tKey));
	                        try {
	                        	boolean handled = l.onNamedTaskResponse(t.pKey, t.request.jceRequest, pt);
	                        	AppLog.info("TaskQueueManager", String.format("[%s] %s.onHandleTask()=%b; procKey=%s taskKey=%s outErr=%d req=%s subSize=%d t.subSize=%d subUpdate=%b",
			                                queueName, l.getClass().getSimpleName(), handled, pt.pKey, pt.tKey, pt.resultCode, CommonUtils.objectTag(t.request.jceRequest), pt.responses.size(), t.children.size(), pt.finished));
		                        if (handled) {
		                        	// If the pending task already reports completed once the
		                        	// listener returns, its result is posted now through
		                        	// onTaskResult.
		                        	synchronized (pt) {
		                        		pt.notified = true;
		                        		if (pt.completed) {
		                        			onTaskResult(pt);
		                        		}
		                        	}
		                            needRequest = false;
		                            break;
		                        }
	                        }
	                        catch (Throwable e) {
	                            AppLog.logExceptionWithMessage("TaskQueueManager", e, String.format("[%s] %s.onHandleTask() EXCEPTION", queueName, l.getClass().getSimpleName()));
	                        }
	                    }
	                }
	                
	                if (needRequest) {
		                // A new request id is stored on the task, which also marks it as in flight
		                // for cancelRequest, and every live listener is then told the request is
		                // starting.
		                sequence = ProtocolManager.nextRequestId();
		                t.sequence = sequence;
		                // 发送begin通知
	                	for (WeakReference<TaskQueueListener> rl : listeners) {
	                		TaskQueueListener l = rl.get();
	                		if (l != null) {
		                		AppLog.warn("TaskQueueManager", String.format("[%s] %s.onTaskBegin() START; procKey=%s taskKey=%s", queueName, l.getClass().getSimpleName(), pt.pKey, pt.tKey));
			                    try {
		                	        l.onTaskRequest(sequence, t.pKey, t.tKey, t.request.jceRequest);
		                	        AppLog.warn("TaskQueueManager", String.format("[%s] %s.onTaskBegin() END; procKey=%s taskKey=%s", queueName, l.getClass().getSimpleName(), pt.pKey, pt.tKey));
			                    }
		                        catch (Throwable e) {
		                            AppLog.logExceptionWithMessage("TaskQueueManager", e, String.format("[%s] %s.onTaskBegin() EXCEPTION", queueName, l.getClass().getSimpleName()));
		                        }
	                		}
	                	}
	                }
                }
            }

            if (needRequest) {
                // The result comes back through onResult, because this queue is passed as the
                // callback.
                ProtocolManager.getInstance().sendWithSeqAndFlag(sequence, -1, ProtocolManager.AutoFlag.fromCode(t.request.autoFlag), t.request.jceRequest, this);
            }
        }
            break;
        case MESSAGE_RE_ADD_TASK:
            // Resets the whole subtree, saves it, tells the listeners of each node with change
            // type 10005 (requeue), then sends only the root; the children follow once the root
            // finishes.
            CommandTask t = (CommandTask) msg.obj;
            // update store to database first
            resetTask(t);
            TaskQueueManager.sharedQueue.updateTaskError(t, true);
            requeueTask(t);
            sendTask(t, null);
            break;
        case MESSAGE_UPDATE_TASK:
            // Copies the failed task's error and error time to all its descendants, saves the
            // task, then reports each failed descendant to its listeners with change type 10006.
            t = (CommandTask) msg.obj;
            propagateStatus(t);
            TaskQueueManager.sharedQueue.updateTaskError(t, true);
            reportChildFailures(t);
            break;
        case MESSAGE_UPDATE_TASKS: {
            // Saves each child that was updated from a response, from last to first, while holding
            // the tasks lock.
            synchronized (this.tasks) {
            	List<CommandTask> tt = (List<CommandTask>) msg.obj;
                for (int i = tt.size() - 1; i >= 0; --i) {
	                t = tt.get(i);
                	TaskQueueManager.sharedQueue.updateTask(t);
                }
        	}
        }
            break;
        case MESSAGE_DELETE_TASK_TREE:
        	// Removes the task and all its descendants from memory and from the store; expired
        	// tasks and cancellations both come through here.
        	deleteTaskTree((CommandTask)msg.obj);
        	break;
        case MESSAGE_DELETE_TASK: {
            // Deletes only this node; its children were posted for sending before this message, so
            // they stay in the queue as ordinary tasks.
            t = (CommandTask) msg.obj;
            synchronized (tasks) {
            	tasks.remove(t);
			}
            TaskQueueManager.sharedQueue.deleteTask(t);
            // notify listeners
            notifyTaskDeleted(t);
            break;
        }
        case MESSAGE_PROCESS_MSG2: {
        	// Finishes a task that a listener handled without a network request, using the same
        	// outcome rules as handleRequestFinish.
        	PendingTask pt = (PendingTask)msg.obj;
        	t = pt.task;
			if (pt.resultCode != 0) {
				// 有更进一步的错误
				t.error = pt.resultCode;
				t.errHandleTime = System.currentTimeMillis();
				handler.obtainMessage(MESSAGE_UPDATE_TASK, t).sendToTarget();
			}
			else {
				// This is the same child update as in handleRequestFinish. Responses are applied
				// by index only when the counts match, then saved in a separate message.
				if (pt.finished && (pt.responses.size() > 0 && pt.responses.size() == t.children.size())) {
					final int size = pt.responses.size();
					for (int i = 0; i < size; ++i) {
						CommandTask ct = t.children.get(i);
						ct.updateFromResponse(pt.responses.get(i));
					}
		        	// Posted before the children's send messages, so on this single looper the
		        	// children are saved before any of them is processed.
		        	handler.obtainMessage(MESSAGE_UPDATE_TASKS, t.children).sendToTarget();
				}
				// 完成
				sendTasks(t.children);
	        	handler.obtainMessage(MESSAGE_DELETE_TASK, t).sendToTarget();
			}
            updateState(true);
		}
        	break;
        }

        // Returning false lets the Handler also run its own handleMessage, which does nothing in
        // the base Handler class.
        return false;
    }
    
    /**
     * Notifies the listeners of the task and of each descendant, depth first, that it was
     * requeued, using change type 10005.
     */
    private void requeueTask(CommandTask t) {
        List<WeakReference<TaskQueueListener>> listeners;
        synchronized (TaskQueueManager.queueListeners) {
            listeners = this.getListenerMap().get(t.pKey);
        }
        if (listeners != null) {
        	this.notifyTaskQueueChanged(listeners, 0, 10005, new TaskResponse(t));
        }
    	for (CommandTask ct : t.children) {
    		requeueTask(ct);
    	}
	}

	/**
	 * Resets the task and then every descendant, each parent before its children.
	 */
	private void resetTask(CommandTask t) {
    	t.reset();
    	for (CommandTask ct : t.children) {
    		resetTask(ct);
    	}
	}

	/**
	 * Writes the error and error time of t onto every descendant, not just its direct children.
	 */
	private void propagateStatus(CommandTask t) {
		for (CommandTask ct : t.children) {
	        ct.error = t.error;
	        ct.errHandleTime = t.errHandleTime;
	        propagateStatus(ct);
		}
	}

	/**
	 * Walks down the tree under the tasks lock and reports each child with a non-zero error, going
	 * deeper only below failed children; pt itself is not reported.
	 */
	void reportChildFailures(CommandTask pt) {
        List<WeakReference<TaskQueueListener>> listeners;
		synchronized (tasks) {
			final int size = pt.children.size();
			if (size > 0) {
				for (CommandTask t : pt.children) {
					if (t.error != 0) {
				        synchronized (TaskQueueManager.queueListeners) {
				            listeners = this.getListenerMap().get(t.pKey);
				        }
				        if (listeners != null) {
				        	this.notifyTaskQueueChanged(listeners, 0, 10006, new TaskResponse(t));
				        }
				        reportChildFailures(t);
					}
				}
			}
		}
	}

	/**
     * 通知指定的listener列表
     * @param listeners 与此procKey对应的listener
     */
    void notifyTaskQueueChanged(final List<WeakReference<TaskQueueListener>> listeners, final int errCode, final int changeType, final TaskResponse tr) {
        // Iterates under the list's monitor; cleared weak references are skipped, and an exception
        // from one listener is logged without stopping the others.
        synchronized (listeners) {
	        for (WeakReference<TaskQueueListener> rl : listeners) {
	            TaskQueueListener l = rl.get();
	            if (l != null) {
                    AppLog.warn("TaskQueueManager", String.format("[%s] %s.onTaskQueueChanged(errCode=%d, changeType=%s, task=%s) START", queueName, l.getClass().getSimpleName(), errCode, messageWhatName(changeType), describeObject(tr)));
                    try {
		                l.onTaskStatus(errCode, changeType, tr);
                        AppLog.warn("TaskQueueManager", String.format("[%s] %s.onTaskQueueChanged() END", queueName, l.getClass().getSimpleName()));
                    }
	        	    catch (Throwable e) {
	        	        AppLog.logExceptionWithMessage("TaskQueueManager", e, String.format("[%s] %s.onTaskQueueChanged() EXCEPTION", queueName, l.getClass().getSimpleName()));
	        	    }
                }
            }
        }
    }

    /**
     * 通知此队列的所有Listener
     */
    void notifyAllQueues(final int errCode, final int changeType, final TaskResponse tr) {
        // Reaches every procKey listener list of this queue, but not those of other queues;
        // nothing is sent when no queue has listeners at all.
        synchronized (TaskQueueManager.queueListeners) {
        	if (TaskQueueManager.queueListeners.size() > 0) {
	        	for (List<WeakReference<TaskQueueListener>> listeners : this.getListenerMap().values()) {
	        		notifyTaskQueueChanged(listeners, errCode, changeType, tr);
	        	}
        	}
        }
    }

	void clearTasks() {
        // Empties only the in-memory list and leaves stored tasks in the store; both callers hold
        // the tasks lock.
        tasks.clear();
	}

	void sendTaskDelayed(CommandTask t, long delayMillis) {
        // Every send goes through MESSAGE_PROCESS_MSG on the queue thread; a delay of 0 puts it
        // behind messages that are already due.
        handler.sendMessageDelayed(handler.obtainMessage(MESSAGE_PROCESS_MSG, t), delayMillis);
    }

    void sendTask(CommandTask t, CommandTask pt) {
        sendTaskDelayed(t, 0L);
    }

    /**
     * 
     * @return 返回队列状态
     */
    int getQueueSize() {
        return 0;
    }

	void updateState(boolean notify) {
	}

	/**
	 * A null or empty list sends nothing.
	 */
	void sendTasks(List<CommandTask> tasks) {
		if (tasks != null) {
			final int size = tasks.size();
			for (int i = 0; i < size; ++i) {
				sendTask(tasks.get(i), null);
			}
		}
	}

	/**
	 * Reports the deletion with change type 10002, which is logged as delete.
	 */
	private void notifyTaskDeleted(CommandTask t) {
        List<WeakReference<TaskQueueListener>> listeners;
        synchronized (TaskQueueManager.queueListeners) {
            listeners = this.getListenerMap().get(t.pKey);
        }
        if (listeners != null) {
        	this.notifyTaskQueueChanged(listeners, 0, 10002, new TaskResponse(t));
        }
	}

	/**
	 * Removes the node first, then each descendant depth first, and notifies the listeners of a
	 * node only after its subtree is gone, so leaves are reported before their parents.
	 */
	private void deleteTaskTree(CommandTask t) {
		
		synchronized (tasks) {
			tasks.remove(t);
		}
		
        TaskQueueManager.sharedQueue.deleteTask(t);
		
		if (t.children != null) {
			for (CommandTask ct : t.children) {
				deleteTaskTree(ct);
			}
		}
        // notify listeners
        notifyTaskDeleted(t);
	}

	// ////////////////////////////////////////////////////////
	// 网络变化接口
	@Override
	public void onApnConnected(APN currentApn) {
		// The waitingTasks lock is held while each task is posted, so a task parked at the same
		// moment by the queue thread is added only after the list has been emptied.
		if (NetworkUtils.isNetworkAvailable()) {
			// 之前可能是没有网络。现在重新提交任务
	        synchronized (waitingTasks) {
				final int size = waitingTasks.size();
				for (int i = 0; i < size; ++i) {
		            CommandTask t = waitingTasks.get(i);
		            sendTask(t, null);
				}
				waitingTasks.clear();
			}
		}
	}

    @Override
    public void onApnDisconnected(APN currentApn) {
    }

    @Override
    public void onApnSwitched(APN currentApn, APN previousApn) {
    }

    // ////////////////////////////////////////////////////////
	private List<CommandTask> groupTasksByParent(List<CommandTask> temp) {
		// Example: for [A, B with parent A, C with parent X], B goes into A's children and the
		// result is [A, C]; C is treated as a root because its parent is not among the earlier
		// entries. Only earlier entries are searched, so a child loaded before its parent also
		// becomes a root.
		final int size = temp.size();
		final List<CommandTask> output = new ArrayList<CommandTask>(size);
		for (int i = 0; i < size; ++i) {
			final CommandTask t = temp.get(i);
			if (!TextUtils.isEmpty(t.pTKey)) {
				boolean parented = false;
				for (int j = 0; j < i; ++j) {
					CommandTask ct = temp.get(j);
					if (t.pTKey.equals(ct.tKey)) {
						ct.children.add(t);
						parented = true;
						break;
					}
				}
				if (!parented) {
					output.add(t);
				}
			}
			else {
				output.add(t);
			}
		}
		return output;
	}

	/**
	 * Handles both network results and requests that are too old: it either schedules a retry and
	 * returns, or hands the final outcome to the listeners and then deletes or keeps the task.
	 */
	private void handleRequestFinish(CommandTask t, int sequence, int errCode, JceStruct request, JceStruct response) {
		AppLog.info("TaskQueueManager", String.format("[%s] handleRequestFinish(t=%s reqId=%d, errCode=%d, req=%s, resp=%s)", queueName, describeObject(t), sequence, errCode, CommonUtils.objectTag(request), CommonUtils.objectTag(response)));
        if (t == null) {
        	return;
        }
        // No longer in flight: cancelRequest may delete the task again.
        t.sequence = 0;
    	boolean deleteTask = true;
        if (errCode != 0) {
            int delayMillis = 0;
            final int triedTimes = t.triedTimes;
			// Example: the default case adds 40 per failure, so triedTimes goes 40, 80, 120 and
			// the third failure stops retrying. -826 adds 5, so the twentieth failure reaches 100.
			// -875 adds 100 and stops at once. -800 adds nothing and is resent right away.
			switch (errCode) {
            case -875:
            	t.triedTimes += 100;
            	break;
            case -827:
                t.triedTimes += 20;
                delayMillis = 6 * 1000;
                break;
            case -826:
            	t.triedTimes += 5;
            	delayMillis = 6 * 1000;
            	break;
            case -825:
            case -824:
            case -823:
            case -822:
            	t.triedTimes += 20;
            	delayMillis = 8 * 1000;
            	break;
            case -800:
            	delayMillis = 1 * 1000;
            	break;
            default:
                t.triedTimes += 40;
                delayMillis = 8 * 1000;
                break;
            }
            // update task db
        	if (triedTimes != t.triedTimes) {
				TaskQueueManager.sharedQueue.updateTaskError(t, false);
        	}
            if (errCode == -800) {
                handler.sendMessage(handler.obtainMessage(MESSAGE_PROCESS_MSG, t));
                return;
            }
            // triedTimes 累计达到 100 后不再重试
            if (t.triedTimes < 100) {
                handler.sendMessageDelayed(handler.obtainMessage(MESSAGE_PROCESS_MSG, t), delayMillis);
            	return;
            }
        }

        List<WeakReference<TaskQueueListener>> listeners;
        synchronized (TaskQueueManager.queueListeners) {
            listeners = this.getListenerMap().get(t.pKey);
        }
        if (listeners != null) {
            // Listeners are asked in order until one returns true; any of them may set resultCode,
            // and a non-zero value keeps the task with that error instead of deleting it.
            final PendingTask pt = new PendingTask(t, null);
    		synchronized (listeners) {
	        	for (WeakReference<TaskQueueListener> rl : listeners) {
	        		TaskQueueListener l = rl.get();
	        		if (l != null) {
                		AppLog.warn("TaskQueueManager", String.format("[%s] %s.onTaskFinish() START. procKey=%s taskKey=%s", queueName, l.getClass().getSimpleName(), pt.pKey, pt.tKey));
	                    try {
	                    	boolean handled = l.onTaskResponse(errCode, request, response, pt);
                    		AppLog.info("TaskQueueManager", String.format("[%s] %s.onTaskFinish()=%b; procKey=%s taskKey=%s outErr=%d subSize=%d t.subSize=%d subUpdate=%b",
			                        queueName, l.getClass().getSimpleName(), handled, pt.pKey, pt.tKey, pt.resultCode, pt.responses.size(), t.children.size(), pt.finished));
                    		if (pt.resultCode != 0) {
                    			// 有更进一步的错误
                    			deleteTask = false;
            					t.error = pt.resultCode;
    			                t.errHandleTime = System.currentTimeMillis();
                    		}
                    		else if (errCode == 0 && pt.finished && (pt.responses.size() > 0 && pt.responses.size() == t.children.size())) {
                    			// 有修改子任务，传播错误代码和错误处理标记
        						final int size = pt.responses.size();
        						for (int i = 0; i < size; ++i) {
        							CommandTask ct = t.children.get(i);
        							ct.updateFromResponse(pt.responses.get(i));
        						}
                    			handler.obtainMessage(MESSAGE_UPDATE_TASKS, t.children).sendToTarget();
                    		}
		                    if (handled) {
	                            break;
	                        }
                        }
                        catch (Throwable e) {
                            AppLog.logExceptionWithMessage("TaskQueueManager", e, String.format("[%s] %s.onTaskFinish() EXCEPTION", queueName, l.getClass().getSimpleName()));
                        }
                    }
	        	}
    		}
        }
        // On deletion the children are posted for sending before the parent is removed; a kept
        // task goes through MESSAGE_UPDATE_TASK, which copies its error to its descendants.
        if (deleteTask) {
        	sendTasks(t.children);
        	handler.obtainMessage(MESSAGE_DELETE_TASK, t).sendToTarget();
        }
        else {
        	handler.obtainMessage(MESSAGE_UPDATE_TASK, t).sendToTarget();
        }
        updateState(true);
	}

	/**
	 * Uses reflection to read a field named errCode declared directly on the response's class, for
	 * logging only; a null response, a missing field or any access failure gives an empty string.
	 */
	private String errCodeOf(JceStruct response) {
		String errCode = "";
		try {
			if (response != null) {
				Field f = response.getClass().getDeclaredField("errCode");
				f.setAccessible(true);
				errCode = String.valueOf(f.get(response));
			}
		}
		catch (Exception ex) {
		}
		return errCode;
	}

	@Override
	public void onResult(int sequence, int errCode, JceStruct request, JceStruct response) {
		AppLog.info("TaskQueueManager", String.format("[%s] onProtocoRequestFinish(reqId=%d, errCode=%d, req=%s, resp=%s, resp.errCode=%s)", queueName, sequence, errCode, CommonUtils.objectTag(request), CommonUtils.objectTag(response), errCodeOf(response)));
		CommandTask t;
		// An unknown or already removed request yields null, and handleRequestFinish then only
		// logs.
		synchronized (pendingRequests) {
			t = pendingRequests.remove(request);
		}
		handleRequestFinish(t, sequence, errCode, request, response);
	}
	
    // ////////////////////////////////////////////////////////
    
    private Map<String, List<WeakReference<TaskQueueListener>>> getListenerMap() {
        synchronized (TaskQueueManager.queueListeners) {
            Map<String, List<WeakReference<TaskQueueListener>>> m = TaskQueueManager.queueListeners.get(queueName);
            if (m == null) {
                m = new HashMap<String, List<WeakReference<TaskQueueListener>>>();
                TaskQueueManager.queueListeners.put(queueName, m);
            }
            return m;
        }
    }

    // ////////////////////////////////////////////////////////
    public void addListener(final String procKey, final TaskQueueListener l) {
    	// Registration goes through TaskQueueManager, so the listener lands in the shared map that
    	// getListenerMap reads.
    	TaskQueueManager.addListener(queueName, procKey, l);
    }
   
	/**
	 * Runs on the caller's thread and returns a new list of TaskResponse wrappers for every
	 * in-memory task, root or child, whose procKey matches.
	 */
	public List<TaskResponse> getTasksByProcKey(String procKey) {
		synchronized (tasks) {
			final int size = tasks.size();
			final List<TaskResponse> output = new ArrayList<TaskResponse>(size);
			for (int i = 0; i < size; ++i) {
				CommandTask t = tasks.get(i);
				if (t.pKey.equals(procKey)) {
					TaskResponse tr = new TaskResponse(t);
					output.add(tr);
				}
			}
			return output;
		}
	}
	
    /**
     * A null id counts as the empty string. When the id differs from the stored one, a load is
     * posted, and only when clearOnUserChange is set is the in-memory list cleared and the new id
     * stored first.
     */
    void doLogin(String userId) {
    	if (userId == null) {
    		userId = "";
    	}
		AppLog.info("TaskQueueManager", String.format("[%s] doLogin(userId=%s) this.userId=%s tasks.size=%d", queueName, userId, this.userId, tasks.size()));
		if (!userId.equals(this.userId)) {
	        synchronized (tasks) {
				if (clearOnUserChange) {
			       	clearTasks();
			        this.userId = userId;
				}
		        handler.sendEmptyMessage(MESSAGE_LOAD_TASKS);
			}
		}
	}

	/**
	 * 发送请求的接口
	 * 
	 * @param pKey
	 *            procKey, 用于应用程序的回调。如果一个生产者同时定义了多个请求，这些请求的procKey一样，也可以.
	 *            但是用于一个大的功能场景
	 * @param taskKey
	 *            任务key，用于程序取消、查询请求的指定实例任务。
	 * @param request
	 *            网络协议请求
	 * @param parentTaskKey
	 *            父任务key，用于创建任务树
	 * @param extra
	 *            用户数据.
	 */
    public String sendRequest(String pKey, String taskKey, JceStruct request, String parentTaskKey, byte[] extra) {
    	return sendRequest(pKey, taskKey, request, parentTaskKey, extra, ProtocolManager.AutoFlag.Unknown);
    }

    /**
     * Only builds the task, on the caller's thread and with the current userId; storing, linking
     * and sending happen on the queue thread. An empty taskKey is replaced by a random id, and the
     * key is returned so the caller can later cancel or resend the task.
     */
    public String sendRequest(String pKey, String taskKey, JceStruct request, String parentTaskKey, byte[] extra,
			ProtocolManager.AutoFlag flag) {
    	if (TextUtils.isEmpty(taskKey)) {
    		taskKey = TaskQueueManager.randomId();
    	}
        AppLog.info("TaskQueueManager", String.format("[%s] sendRequest(procKey=%s, taskKey=%s, req=%s, pareTaskKey=%s, userData=%s)", queueName, pKey, taskKey, CommonUtils.objectTag(request), parentTaskKey, extra));
        final CommandTask t = new CommandTask(userId, request,
				flag.getCode(),
        		pKey, taskKey, parentTaskKey, extra);
        // 发给队列
        handler.obtainMessage(MESSAGE_ADD_TASK, t).sendToTarget();
        return taskKey;
    }
    
    /**
     * Example: asked for failed child B of failed parent A, the backward scan first finds B, then
     * at a lower index finds A, whose children contain B, and resends A, which resets and resends
     * the whole tree. Returns true when a task was found and posted.
     */
    public boolean resendRequest(String taskKey) {
    	CommandTask t = null;
    	boolean rc = false;
    	if (taskKey != null) {
    		synchronized (tasks) {
				final int size = tasks.size();
				// 从后往前找出错的匹配任务，再向上找同样需要重发的父任务
				for (int i = size - 1; i >= 0; --i) {
					CommandTask ct = tasks.get(i);
					if (t == null) {
						// t=null
						if (taskKey.equals(ct.tKey) && (ct.error != 0 || ct.running)) {
							t = ct;
						}
					}
					else if (ct.children.contains(t) && (ct.error != 0 || ct.running)) {
						// t non-null
						t = ct;
					}
				}
				if (t != null) {
			        handler.obtainMessage(MESSAGE_RE_ADD_TASK, t).sendToTarget();
			        rc = true;
				}
			}
    	}
		AppLog.info("TaskQueueManager", String.format("[%s] resendRequest(taskKey=%s) found=%b", queueName, taskKey, rc));
    	return rc;
    }
    
	/**
	 * Returns 1 when the newest task with the key has no request in flight and its tree was posted
	 * for deletion, 0 when it has a request in flight, and -1 when no task matches or taskKey is
	 * null; only the last matching task is checked.
	 */
	public int cancelRequest(String taskKey) {
    	int rc = -1;
    	if (taskKey != null) {
    		synchronized (tasks) {
    			final int size = tasks.size();
				for (int i = size - 1; i >= 0; --i) {
					CommandTask ct = tasks.get(i);
					if (taskKey.equals(ct.tKey)) {
						if (ct.sequence <= 0) {
							// 在队列中，马上删除
							ct.running = true;
					        handler.obtainMessage(MESSAGE_DELETE_TASK_TREE, ct).sendToTarget();
					        rc = 1;
						}
						else {
							// 暂时无法删除，因为已经在执行
							rc = 0;
						}
						break;
					}
				}
			}
    	}
		AppLog.info("TaskQueueManager", String.format("[%s] cancelRequest(taskKey=%s) result=%d", queueName, taskKey, rc));
    	return rc;
    }
    
    final void doLogout() {
            // Runs on the caller's thread: it empties the in-memory list and forgets the user
            // without touching the store, then notifies all listeners of the queue with change
            // type 10004 (clear).
            AppLog.info("TaskQueueManager", String.format("[%s] doLogout() userId=%s tasks.size=%d", queueName, userId, tasks.size()));
            synchronized (tasks) {
    	        clearTasks();
    	        userId = null;
			}
        notifyAllQueues(0, 10004, null);
    }

	@Override
	public void onTaskResult(PendingTask pendingTask) {
		// Called when a locally handled task completes; the result moves onto the queue thread,
		// where MESSAGE_PROCESS_MSG2 finishes it.
		handler.obtainMessage(MESSAGE_PROCESS_MSG2, pendingTask).sendToTarget();
	}
}
