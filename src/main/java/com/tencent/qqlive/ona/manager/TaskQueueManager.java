/*
 * Keeps a static registry of named command queues, restored from or saved to the CommandTaskStore
 * in sharedQueue; ensureInitialized creates four fixed queues on first use. Queues marked
 * clearOnUserChange follow the signed-in user: TaskQueueLoginListener, registered on first
 * initialization, calls login and logout, which call doLogin or doLogout on each such queue.
 * Listeners are kept per queue and per task as weak references. RequestHolder lets any JceStruct
 * request be stored by recording its class name.
 */
package com.tencent.qqlive.ona.manager;

import android.text.TextUtils;

import com.qq.taf.jce.JceDecodeException;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.component.login.LoginListener;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.ona.utils.AppLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class TaskQueueManager {
	/**
	 * Guarded by synchronizing on the map itself; a null queue name is stored under "".
	 */
	private static final HashMap<String, CommandTaskQueue> taskQueues=new HashMap<String, CommandTaskQueue>();
	
	/**
	 * Set by login and cleared by logout; initializeTaskQueue reads it so that user-bound queues
	 * created after login still bind.
	 */
	private static String loginUserId=null;//登录账号
	private static LoginListener loginListener=null;//账号监听器
	static final CommandTaskStore sharedQueue=new CommandTaskStore();//任务队列缓存管理器

	/**
	 * Becomes true once ensureInitialized has created the four default queues.
	 */
	private static boolean loggedIn=false;//队列是否已初始化
	
	/**
	 * 任务监听器
	 */
	static final HashMap<String, Map<String, List<WeakReference<TaskQueueListener>>>> queueListeners=new HashMap<String, Map<String,List<WeakReference<TaskQueueListener>>>>();
	
	// 获取指定名称的队列
	public static CommandTaskQueue getQueue(String queueName) {
		if(queueName==null) {
			queueName="";
		}
		ensureInitialized();
		synchronized(taskQueues) {
			// Null for a name that was never initialized.
			return taskQueues.get(queueName);
		}
	}
	// 获取通用的无Bind的队列
	public static CommandTaskQueue getCommonUnbindQueue() {
		return getQueue("CommonTaskQueueUnbind");
	}
	// 获取通用的Bind的队列
	public static CommandTaskQueue getCommonBindQueue() {
		return getQueue("CommonTaskQueueBind");
	}
	// 获取单独指定的队列
	public static CommandTaskQueue getCircleQueue(){
		return getQueue("CircleTaskQueue");
	}
	// 获取单独指定的队列
	public static CommandTaskQueue getCommentQueue(){
		return getQueue("CommentTaskQueue");
	}
	
	public static void ensureInitialized() {
		if(!loggedIn) {
			synchronized(TaskQueueManager.class) {
				// Checked again under the lock so two threads cannot both initialize, which would
				// make initializeTaskQueue throw on the duplicate name. Intervals above 0 give
				// SortedTaskQueue; the last two queues use ages of 5*60*1000 and 604800000 (seven
				// days in milliseconds).
				if(!loggedIn) {
					initializeTaskQueue("CommonTaskQueueUnbind", false, 0, 0, 0);
					initializeTaskQueue("CommonTaskQueueBind", true, 0, 0, 0);
					initializeTaskQueue("CircleTaskQueue", true, 2000, 5*60*1000, 604800000);
					initializeTaskQueue("CommentTaskQueue", true, 3000, 5*60*1000,604800000);
					loggedIn=true;
				}
			}
		}
	}
	
	private static synchronized void ensureLoginListener() {
		if(loginListener==null) {
			loginListener=new TaskQueueLoginListener();
			LoginManager.getInstance().addLoginListener(loginListener);//账号登录监听
			// This runs on the first initializeTaskQueue call, before any queue is registered, so
			// login only sets loginUserId, which initializeTaskQueue then applies.
			if(LoginManager.getInstance().isLoggedIn()) {//已经登录
				login(LoginManager.getInstance().getVuserId());
			}
		}
	}
	
	public static void initializeTaskQueue(String queueName, boolean clearOnUserChange, int interval, int maxRequestAge, int maxTaskAge) {
		ensureLoginListener();//账号监听器
		AppLog.info("TaskQueueManager",
				String.format("initializeTaskQueue(queueName=%s, bind=%b, interval=%d)", queueName==null?null:("\""+queueName+"\""), clearOnUserChange, interval));
		
		if(queueName==null) {
			queueName="";//队列名为空
		}
		synchronized(taskQueues) {
			CommandTaskQueue q=taskQueues.get(queueName);
			// Each name may be initialized only once per process.
			if(q!=null) throw new RuntimeException("TaskQueue has already initialized - "+queueName);//多次注册，抛出异常
			
			boolean commit=false;
			// A stored queue is reused; its settings are overwritten and committed only when any
			// of them differ from the arguments.
			q=sharedQueue.queryQueue(queueName);//先去队列缓存管理器取队列
			if(q==null) {
				q=createTaskQueue(queueName, clearOnUserChange, interval, maxRequestAge, maxTaskAge);//new一个队列到队列缓存管理器
				commit=true;
			} else {
				if(q.clearOnUserChange!=clearOnUserChange || q.type!=interval
						|| q.maxRequestAge!=maxRequestAge || q.maxTaskAge!=maxTaskAge) {//配置不一样
					q.clearOnUserChange=clearOnUserChange;
					q.type=interval;
					q.maxRequestAge=maxRequestAge;
					q.maxTaskAge=maxTaskAge;
					commit=true;
				}
			}
				
			if(commit) {
				// A startTime of 0 selects insertQueue; any other value selects updateQueue.
				if(q.startTime==0) {
					sharedQueue.insertQueue(q);
				} else {
					sharedQueue.updateQueue(q);
				}
			}
			
			// Unbound queues always use the empty user; bound ones bind to the known user, or else
			// wait for login to call doLogin.
			if(!clearOnUserChange)//用户名变更不清理任务
				q.doLogin(""); //保存空用户名的任务队列
			else if(!TextUtils.isEmpty(loginUserId))
				q.doLogin(loginUserId);
			
			taskQueues.put(queueName, q);//任务队列，保存到管理map中
		}//end syn
	}
	
	static CommandTaskQueue createTaskQueue(String queueName, boolean clearOnUserChange, int interval, int maxRequestAge, int maxTaskAge) {
		// Example: CircleTaskQueue (2000) becomes a SortedTaskQueue, CommonTaskQueueBind (0) a
		// plain CommandTaskQueue.
		if(interval>0) {
			return new SortedTaskQueue(queueName, clearOnUserChange, interval, maxRequestAge, maxTaskAge);
		} else {
			return new CommandTaskQueue(queueName, clearOnUserChange, interval, maxRequestAge, maxTaskAge);
		}
	}
	
	// 用户登录
	public static void login(String userId) {
		if(userId==null) {
			userId="";
		}
		
		AppLog.info("TaskQueueManager",
				String.format("login(userId=%s) loginUserId=%s", userId, loginUserId));
		
		// Stored first so queues initialized after this call also bind to this user; a null user
		// becomes "".
		loginUserId=userId;//用户名

		// 所有的队列用户登录
		synchronized(taskQueues) {
			int size=taskQueues.size();
			if (size>0) {
				Collection<CommandTaskQueue> queues=taskQueues.values();
				for(CommandTaskQueue tq: queues) {
					if(tq.clearOnUserChange) //绑定用户的队列
						tq.doLogin(userId);//重新设置用户名
				}
			}
		}
		
		return;
	}
	
	// 用户退出
	public static void logout() {
		// 所有的队列用户退出
		int size=0;
		synchronized(taskQueues) {
			size=taskQueues.size();
			if (size>0) {
				Collection<CommandTaskQueue> queues=taskQueues.values();
				for(CommandTaskQueue tq: queues) {
					if(tq.clearOnUserChange) //绑定用户的队列
						tq.doLogout();
				}
			}
		}
		// Logged before clearing, so the entry shows the user who left.
		AppLog.info("TaskQueueManager",
				String.format("logout() size=%d loginUserId=%s", size, loginUserId));
		
		loginUserId=null;//用户名清理为空
	}
	
	/**
	 * 注册任务监听
	 * @param queueName 队列名称
	 * @param taskName 任务名
	 * @param listener 任务监听
	 */
	public static void addListener(String queueName, String taskName, TaskQueueListener listener) {
		// Null arguments are ignored silently.
		if(queueName==null || taskName==null || listener==null) return;
		
		List<WeakReference<TaskQueueListener>> listeners=null;
		Map<String, List<WeakReference<TaskQueueListener>>> qmap=null;
		// The shared map is locked only to find or create this task's list; the scan below locks
		// just that list.
		synchronized(queueListeners) {
			qmap=queueListeners.get(queueName);
			if(qmap==null) {
				qmap=new HashMap<String, List<WeakReference<TaskQueueListener>>>();
				queueListeners.put(queueName, qmap);
			} else {
				listeners=qmap.get(taskName);
			}
			if(listeners==null) {
				listeners=new ArrayList<WeakReference<TaskQueueListener>>();
				qmap.put(taskName, listeners);
			}
		}//end syn
		
		boolean isExist=false;
		
		synchronized(listeners) {
			Iterator<WeakReference<TaskQueueListener>> it=listeners.iterator();
			while(it.hasNext()) {
				WeakReference<TaskQueueListener> ref=it.next();
				TaskQueueListener v=ref.get();
				// Cleared references are removed during the scan, and a listener already present
				// by identity is not added twice.
				if(v==null) {
					it.remove();
					continue;
				}
				if(v==listener) {
					isExist=true;
				}
			}
			
			if(!isExist) {
				listeners.add(new WeakReference<TaskQueueListener>(listener));
			}
		}//end syn
	}


	/**
	 * Writes the request's class name at tag 0, the request at tag 1 and autoFlag at tag 2.
	 * readFrom rebuilds the request by reflection from that name, so the class needs an accessible
	 * no-argument constructor.
	 */
	final static class RequestHolder extends JceStruct {

		public JceStruct 	jceRequest =null;
		public int 			autoFlag = 0;

		public RequestHolder() {
		}
		public RequestHolder(JceStruct request, int requestId) {
			this.jceRequest = request;
			this.autoFlag = requestId;
		}


		@Override
		public void writeTo(JceOutputStream output) {
			String _cn = jceRequest.getClass().getName();
			output.write(_cn, 0);
			output.write(jceRequest, 1);
			output.write(autoFlag, 2);
		}

		@Override
		public void readFrom(JceInputStream input) {
			try {
				String cn = input.readString(0, true);
				Class cls = Class.forName(cn);
				JceStruct saved = (JceStruct)cls.newInstance();
				jceRequest = input.read( saved, 1, true);
				autoFlag = input.read(this.autoFlag, 2, true);
			}
			catch(Exception e) {
				// Any failure, including a missing class, is rethrown as JceDecodeException with
				// the original stack trace.
				JceDecodeException exc = new JceDecodeException("embedded exception");
				exc.setStackTrace(e.getStackTrace());
				throw exc;
			}
		}

	}
	
	/**
	 * A fresh random UUID in its 36-character text form.
	 */
	public static String randomId() {
		return UUID.randomUUID().toString();
	}
}
