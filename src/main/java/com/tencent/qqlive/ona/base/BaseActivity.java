/*
 * Base activity that numbers each instance in creation order and registers it with ActivityStack
 * on create. It is removed from the stack on finish and on destroy. It also builds a CallingPath
 * chain: the path received in the launching Intent becomes the parent of this activity's own node,
 * and startActivityForResult attaches that node to intents aimed at this package. Image memory is
 * freed on both create and destroy, and a page view is reported on resume. Finishing and destroyed
 * state come from its own flags, so they also work below API 17.
 */
package com.tencent.qqlive.ona.base;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.tencent.qqlive.ona.image.ImageCache;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.utils.CompatUtils;

/**
 *  Activity 基类, 包含调用栈的管理
 */
public class BaseActivity extends FragmentActivity {

	private boolean isFinishRequested;
	private boolean isDestroyedFlag;
	protected CallingPath callingPath;
	private int sequence = 0;

	/**
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		releaseMemory();
		// The creation sequence, not a nesting count, becomes the depth of this activity's
		// CallingPath node.
		sequence = ActivityStack.nextId();

		CallingPath callingPath = null;
		Intent intent = getIntent();
		if (intent != null) {
			// The class loader is set before reading the parcelable extra so that CallingPath can
			// be unmarshalled. Any failure is only logged, and the activity then starts with no
			// parent path.
			try {
				intent.setExtrasClassLoader(CallingPath.class.getClassLoader());
				callingPath = intent.getParcelableExtra("TV_BASE_CALLING_ACTIVITY_NAME");
			} catch (Throwable t) {
				Log.e("BaseActivity", "Get CallingPath Failed", t);
			}
		}
		// A node is built even when nothing was received, so callingPath is non-null after
		// onCreate. For example, an activity launched from outside the app gets a root node whose
		// parent is null.
		this.callingPath = new CallingPath(callingPath, sequence, getActivityName());

		ActivityStack.pushActivity(this);
	}

	private void releaseMemory() {
        ImageCache.getInstance().clearCache();
        Fresco.getImagePipeline().clearMemoryCaches();
        System.gc();
	}

    /**
     * In Api Level 17, isDestroyed() is added to {@link Activity}. For API
     * Level below 17, we simulate this method.
     * 
     * @see android.app.Activity#isDestroyed()
     */
	@Override
	public boolean isDestroyed() {
		boolean isDestroyed = isDestroyedFlag;
		if (CompatUtils.isApi17()) {
			isDestroyed = isDestroyed || super.isDestroyed();
		}
		// Finishing also counts as destroyed, so once finishActivity has run, both isFinishing and
		// isDestroyed return true.
		return isDestroyed || isFinishing();
	}

	@Override
	public boolean isFinishing() {
		return isFinishRequested || super.isFinishing();
	}
	
	public boolean shouldReportPageView() {
	    return true;
	}
	
	public boolean isTransitional() {
	    return false;
	}
	
	public void reportPageView() {
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		if (shouldReportPageView()) {
			MTAReport.reportUserEvent("video_jce_page_view", "isTransitional", isTransitional()?"1":"0");
			reportPageView();
		}
	}

	/**
	 * 获取Activity调用该Activity或者自身的堆栈
	 * 
	 * @return CallingPath
	 */
	public CallingPath getCallingPath() {
		return callingPath;
	}

	@Override
	protected void onDestroy() {
		// The flag is set before super.onDestroy, so isDestroyed already returns true for code
		// that runs during the framework's destroy handling.
		isDestroyedFlag = true;
		super.onDestroy();
		releaseMemory();
		ActivityStack.removeActivity(this);
	}

	@Override
	public void finish() {
		// Going through finishActivity sets the finish flag before the framework finish. The
		// activity also leaves ActivityStack at once instead of waiting for onDestroy, which calls
		// removeActivity a second time.
		finishActivity();
		ActivityStack.removeActivity(this);
	}

	/**
     * If an Activity has been finished in {@link BaseActivity}, then call this
     * method instead of {@link Activity#finish()}. {@link BaseActivity} will
     * consider this Activity is dead. So {@link BaseActivity#isFinishing()} and
     * {@link BaseActivity#isDestroyed()} will return true.
     * 
     * @see android.app.Activity#finish()
     */
	public void finishActivity() {
		isFinishRequested = true;
		super.finish();
	}

	/**
	 * Get activity name.
	 * 
	 * @return activity name
	 */
	public String getActivityName() {
		return this.getClass().getSimpleName();
	}

	/**
	 * Update callingPath and notify the activity stack.
	 */
	public void updateCallingPath() {
		if (callingPath != null) {
			callingPath.activityName = getActivityName();
		}
		ActivityStack.onActivityVisible(this);
	}

	/**
	 * 获取Activity实例按创建顺序的序号
	 */
	public int getSequence() {
		return sequence;
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
		// 跳转到本应用的Activity才做callingPath，跳转到第三方的不做
		ComponentName toComponent = intent.getComponent();
		// Implicit intents with no explicit component, and intents to other packages, are sent
		// without a calling path.
		if (toComponent != null) {
			boolean isForSelf = TextUtils.equals(toComponent.getPackageName(), getPackageName());
			if (isForSelf) {
				intent.setExtrasClassLoader(CallingPath.class.getClassLoader());
				intent.putExtra("TV_BASE_CALLING_ACTIVITY_NAME", callingPath);
			}
		}

		super.startActivityForResult(intent, requestCode, options);
	}


	/**
	 * A chain of nodes that leads back to the root through parent. writeToParcel writes the parent
	 * recursively and then depth and name, and the Parcel constructor reads them back in that same
	 * order, so the two must change together.
	 */
	public static class CallingPath implements Parcelable {
		public static final Parcelable.Creator<CallingPath> CREATOR = new CallingPathCreator();
		public final CallingPath parent;
		public int depth;
		public String activityName;

		public CallingPath(CallingPath parent, int depth, String activityName) {
			this.parent = parent;
			this.depth = depth;
			// A null name is stored as an empty string.
			this.activityName = activityName != null ? activityName : "";
		}

		CallingPath(Parcel source) {
			this.parent = source.readParcelable(CallingPath.class.getClassLoader());
			this.depth = source.readInt();
			this.activityName = source.readString();
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeParcelable(this.parent, flags);
			dest.writeInt(this.depth);
			dest.writeString(this.activityName);
		}
	}
}
