package com.tencent.qqlive.ona.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.tencent.qqlive.model.screenadapter.ScreenThemeSelector;
import com.tencent.tvoem.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * LiveApplication.
 */
public class QQLiveApplication extends Application {

	/** The app context. */
	public static Context appContext = null;
	
	/** The main handler. */
	public static Handler mainHandler = new Handler();
	
	/** 配置了适配参数 */
    private static ScreenThemeSelector screenAdapter = new ScreenThemeSelector();

	private static QQLiveApplication instance;

	/** Activities outside BaseActivity (the login screens) that registered themselves. */
	private final List<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before applyScreenTheme and AppInit.init, which read it through getAppContext. It is
		// null before onCreate.
		appContext = this;
		instance = this;
        //设置主题，例如大屏幕，小屏幕.使用ApplicationContext
		applyScreenTheme();
		AppInit.init(this);
	}
	
	/**
	 * 使用ApplicationContext设置全局的主题
	 */
    private void applyScreenTheme() {
    	getAppContext().setTheme(R.style.MediumScreenTheme);
    }
	
	@Override
	public void onTerminate() {
		// The framework calls onTerminate only in emulated processes, so this exit work does not
		// run on devices.
		AppInit.onAppExit();
		super.onTerminate();
	}

	/**
	 * Gets the app context.
	 *
	 * @return the app context
	 */
	public static Context getAppContext() {
	    return appContext;
	}
	
	public static QQLiveApplication getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(new WeakReference<Activity>(activity));
	}

	/**
	 * Gets the screen adapter.
	 *
	 * @return the screen adapter
	 */
	public static ScreenThemeSelector getScreenAdapter(){
	    return screenAdapter;
	}

	/**
	 * Post to main thread.
	 *
	 * @param run the run
	 */
	public static void postToMainThread(Runnable run) {
		// Runs on the looper captured when mainHandler was built at class load. That is the main
		// looper only if this class was first loaded on the main thread.
		mainHandler.post(run);
	}
}
