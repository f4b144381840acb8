/*
 * Drives app startup in stages. init starts a worker HandlerThread and hands log setup to it.
 * initBackground queues startup tasks on an executor and adds an idle handler. queueInit feeds a
 * pausable chain of tasks to the main thread, one per message. initBackground, initLate and
 * onAppExit each get past their guard once per process. Executor tasks run one at a time in
 * submission order, so a task can rely on those queued before it.
 */
package com.tencent.qqlive.ona.base;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import cn.com.iresearch.mapptracker.IRMonitor;

import com.tencent.httpproxy.apiinner.DownloadConfig;
import com.tencent.httpproxy.apiinner.FactoryManager;
import com.tencent.qqlive.component.login.GUIDManager;
import com.tencent.qqlive.component.login.LoginListener;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.fancircle.post.FanCircleLoginManager;
import com.tencent.qqlive.ona.activity.HomeActivity;
import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.circle.model.CircleManager;
import com.tencent.qqlive.ona.error.ErrorManager;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.model.PersonalizedVideoModel;
import com.tencent.qqlive.ona.model.QQLiveActionModel;
import com.tencent.qqlive.ona.model.VPlusSubscribeModel;
import com.tencent.qqlive.ona.model.VideoAttentModel;
import com.tencent.qqlive.ona.model.WatchRecordModel;
import com.tencent.qqlive.ona.player.payvip.VipPreviewCache;
import com.tencent.qqlive.ona.property.model.RemainingSumModel;
import com.tencent.qqlive.ona.share.ShareDialogBridge;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.tad.manager.TadManager;
import com.tencent.qqlive.webapp.WebAppManager;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AppInit {
	private static boolean backgroundInitDone = false;
	private static boolean lateInitDone = false;
	private static boolean exitDone = false;
	static volatile int initState;
	/**
	 * Held weakly: if the caller keeps no other reference, the callback may be collected and is
	 * then skipped.
	 */
	static WeakReference<Runnable> exitCallback;
	/**
	 * Drained from the front by InitMessageHandler on the main looper.
	 */
	static LinkedList<Runnable> pendingTasks = new LinkedList<Runnable>();
	final static Handler mainHandler = new InitMessageHandler(Looper.getMainLooper());
	/**
	 * With core size 0 and an unbounded queue, ThreadPoolExecutor starts a single worker and never
	 * grows past it, so tasks run serially; the worker exits after 2 s idle.
	 */
	private static ThreadPoolExecutor initExecutor = new ThreadPoolExecutor(0, 5, 2, TimeUnit.SECONDS,
			new LinkedBlockingQueue<Runnable>(),
			new InitThreadFactory());
	/** Started by the first init. */
	static HandlerThread workerThread = new HandlerThread("no-name");
	public static boolean iresearchStarted = false;

	private static void startTasks(Context context) {
		initExecutor.execute(new AppConfigInitTask(context));
		initExecutor.execute(new UtilsInitTask(context));
		initExecutor.execute(new StartupTask(context));
		initExecutor.execute(new StatisticFlushTask());
		initExecutor.execute(new DlnaProjectInitTask());
		initExecutor.execute(new MtaConfigTask());
		initExecutor.execute(new LoginInitTask());
	}

	public static void init(Application application) {
		if (application.getResources() == null) {
			// Without resources the process exits with status 1 before any other setup.
			System.exit(1);
		}

		FrescoInitializer.initFresco();
		DownloadConfig.setApplicationContext(application);

		// Must start before InitPostTask asks for its Looper; a host that creates the Application
		// again in the same process finds it running.
		if (workerThread.getState() == Thread.State.NEW) {
			workerThread.start();
		}
		// Posting through the executor keeps the wait for the worker's Looper off the calling
		// thread.
		initExecutor.execute(new InitPostTask(application));
	}

	public static void initOmgid(Context context) {
		com.tencent.omgid.OmgidManager omgidManager = com.tencent.omgid.OmgidManager.getInstance(context.getApplicationContext(), String.valueOf(1100214736),
				com.tencent.stat.StatConfig.getMid(context), GUIDManager.getInstance().getGuid(),
				LoginManager.getInstance().getQQToken(), LoginManager.getInstance().getWxToken());
		omgidManager.setErrorListener(new OmgidErrorReporter());
		omgidManager.start(new OmgidLogListener());
	}

	private static void runDelayedTasks() {
		Context appContext = QQLiveApplication.getAppContext();
		// Queued behind the startTasks batch; on the single worker CircleInitTask creates the
		// circle singleton before CircleStartTask initializes it.
		initExecutor.execute(new ModelInitTask());
		initExecutor.execute(new CircleInitTask());
		initExecutor.execute(new LoginRegisterTask());
		initExecutor.execute(new IResearchInitTask(appContext));
		initExecutor.execute(new PhotoInitTask(appContext));
		initExecutor.execute(new ModuleInitTask());
		initExecutor.execute(new CircleStartTask());
		initExecutor.execute(new ServiceInitTask());
		initExecutor.execute(new ModelStartTask());
	}

	/**
	 * Sets a callback that runs once all queued init tasks have finished.
	 */
	public static void setExitCallback(final Runnable callback) {
		// A null callback clears any pending one.
		if (null == callback) {
			exitCallback = null;
		} else {
			exitCallback = new WeakReference<Runnable>(callback);
		}
	}

	public static void pauseInit() {
		// Only a running chain can pause; InitMessageHandler then ignores the next message, ending
		// the chain until queueInit resumes it.
		if (initState == 1) {
			initState = 2;
		}
	}

	public static void queueInit(Context context) {
		// After every queued task has run (-1), later calls do nothing.
		if (initState == -1) {
			return;
		}
		// Tasks are added only in state 0, so resuming from a pause does not queue them twice.
		if (initState == 0) {
			pendingTasks.add(new PlayerSdkInitTask());
			pendingTasks.add(new PlayerDebugTask());
			pendingTasks.add(new SdkInitTask(context));
			pendingTasks.add(new OfflineCacheTask());
			pendingTasks.add(new CacheTaskRunner());
			pendingTasks.add(new ProjectStartTask());
		}
		// Sending only from 0 or 2 keeps a single message chain; a call while running (1) changes
		// nothing.
		if (initState == 2 || initState == 0) {
			initState = 1;
			mainHandler.sendEmptyMessage(InitMessageHandler.MSG_INITIALIZE);
		}
	}

	public static void initBackground() {
		// Unlocked fast path; the synchronized re-check lets only one caller continue.
		if (backgroundInitDone) {
			return;
		}
		synchronized (AppInit.class) {
			if (backgroundInitDone) {
				return;
			}
			backgroundInitDone = true;
		}

		Context context = QQLiveApplication.getAppContext();
		startTasks(context);

		runDelayedTasks();

		// Looper.myQueue needs a Looper on the calling thread, as scheduleFirstLaunch does; the
		// handler runs when that queue next goes idle.
		Looper.myQueue().addIdleHandler(new IdleInitHandler(context));
		AppBootstrap.scheduleFirstLaunch(QQLiveApplication.getAppContext());
		// Queued after every earlier task, so on the single worker it runs last of this batch.
		initExecutor.execute(new DelayedInitTask(context));

		TadManager.start(true);
		com.tencent.ads.service.AdConfig2.getInstance().setPlayerHost(new ShareDialogBridge());
	}

	/**
	 * Runs the one-time late initialization of configuration and models.
	 */
	static void initLate() {
		// Same double-checked guard as initBackground, with its own flag.
		if (lateInitDone) {
			return;
		}
		synchronized (AppInit.class) {
			if (lateInitDone) {
				return;
			}
			lateInitDone = true;
		}
		AppConfig.initLoad();
		PersonalizedVideoModel.getInstance().reload();
		CircleManager.getInstance().resetState();
		WatchRecordModel.getInstance().start();
		VideoAttentModel.getInstance().start();
		VPlusSubscribeModel.getInstance().refresh();

		WebAppManager.getInstance().clearCache();

		FanCircleLoginManager.getInstance().refreshIfLoggedIn();

		ErrorManager.scheduleRemoteUpdate(QQLiveApplication.getAppContext());

		QQLiveActionModel.getInstance().flushPendingAction();
		RemainingSumModel.getInstance().refreshIfLoggedIn();
		VipPreviewCache.getInstance().requestData();

		// compareTo returns 0 only for an exact, case-sensitive manufacturer name.
		if(0 == Build.MANUFACTURER.compareTo("Xiaomi")) {
			MiPushClient.registerPush(QQLiveApplication.getAppContext(), "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
		}
	}

	/**
	 * Init IResearch system.
	 *
	 * @param context android application context
	 */
	public static void initIResearch(Context context) {
		try {
			long beginInitTime = System.currentTimeMillis();
			// A missing config defaults to 1, so iResearch is on unless the value is below 1.
			boolean isIResearchConfigOpen = AppConfig.getConfig("iresearch_on_off", 1) >= 1;
			// iresearchStarted keeps the SDK from being initialized twice in one process.
			if(isIResearchConfigOpen && !iresearchStarted) {
				IRMonitor monitor = IRMonitor.getInstance(context);
				monitor.Init("YOUR_IRESEARCH_APP_KEY", null, AppLog.isFileLogEnabled(), new IResearchCallback());
				iresearchStarted = true;
			}
			// Reported on every call, e.g. config 0 gives iresearch_sdk_config "0" and, if never
			// started, iresearch_sdk_open "0", with elapsed milliseconds as the init time.
			MTAReport.reportUserEvent("boss_iresearch_init",
					"init_iresearch_sdk_time", String.valueOf(System.currentTimeMillis() - beginInitTime),
					"iresearch_sdk_config", String.valueOf(isIResearchConfigOpen ? 1 : 0),
					"iresearch_sdk_open", String.valueOf(iresearchStarted ? 1 : 0));
			AppLog.info("AppInitManager", "iResearchInit hasOpenIResearch:" + iresearchStarted + " isConfigOpen:" + isIResearchConfigOpen);
		} catch (Exception e) {
			// Any exception is logged and swallowed so the caller continues.
			AppLog.logException("AppInitManager", e);
		}
	}

	private static final AppSwitchListener initHook = new AppSwitchHandler();
	static final LoginListener loginCallback = new LoginStateListener();
	static {
		// Runs at class initialization, so the first use of AppInit registers the hook;
		// loginCallback is registered later by LoginRegisterTask.
		AppSwitchNotifier.addListener(initHook);
	}

	public static void onAppExit() {
		AppLog.error("AppInitManager", "-----------onAppExit---------");
		Log.i("devuser","onAppExit 0");
		// The lock makes the teardown below run once even with concurrent callers.
		synchronized (AppInit.class) {
			if (exitDone) {
				Log.i("devuser","onAppExit 0-0");
				return;
			}
			exitDone = true;
		}
		AppLog.info("QQLiveApplication", "onAppExit()");
		TadManager.stop(true);
		Log.i("devuser","onAppExit 1");

		AppLaunchReporter.reopotAppExit();
		Log.i("devuser","onAppExit 2");

		ActivityStack.finishAllActivities();
		Log.i("devuser","onAppExit 3");
		Log.i("devuser","onAppExit 4");
		Log.i("devuser","onAppExit 5");
		FactoryManager.getComponentManager().deinit();
		Log.i("devuser","onAppExit 6");
		Context context = QQLiveApplication.getAppContext();
		if (context != null) {
			Intent intent = new Intent(context, HomeActivity.KeeperService.class);
			context.stopService(intent);
		}
		Log.i("devuser","onAppExit 7");
		// ExitRunnable runs on the main thread 100 ms after the teardown above.
		mainHandler.postDelayed(new ExitRunnable(), 100);
		Log.i("devuser","onAppExit 8");
	}
}
