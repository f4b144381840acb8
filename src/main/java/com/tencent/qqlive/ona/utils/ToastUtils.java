/*
 * Shows toasts from any thread by posting tasks to a Handler on the main looper. The three task
 * classes share the toast, lastShowTime and lastText fields, which showToast reads to choose what
 * to post. reshow replays the current toast through its internal show method.
 */
package com.tencent.qqlive.ona.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.tencent.qqlive.ona.base.QQLiveApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ToastUtils {
	/**
	 * Bound to the main looper, so every posted task touches the Toast on the main thread whatever
	 * thread calls showToast.
	 */
	private static Handler handler = new Handler(Looper.getMainLooper());

	public static void showShort(String text) {
		showToast(text, Toast.LENGTH_SHORT);
	}

	public static void showLong(String text) {
		showToast(text, Toast.LENGTH_LONG);
	}

	public static void showLong(int id) {
		String text = QQLiveApplication.getAppContext().getResources().getString(id);
		showToast(text, Toast.LENGTH_LONG);

	}

	public static void showShort(int id) {
		String text = QQLiveApplication.getAppContext().getResources().getString(id);
		showToast(text, Toast.LENGTH_SHORT);
	}

	public static void show(int id, int duration) {
		String text = QQLiveApplication.getAppContext().getResources().getString(id);

		showToast(text, duration);

	}

	static Toast toast;
	static long lastShowTime;
	static String lastText;

	public static void showToast(String text, int duration) {
		if (TextUtils.isEmpty(text)) {
			return;
		}
		// The toast is assigned only when the posted task runs, so two calls before that each post
		// a ToastShowTask and the later one replaces the shared toast.
		if (toast == null) {
			handler.post(new ToastShowTask(text, duration));
		} else if (lastText != null && !lastText.equals(text)) {
			// Changed text is shown at once, with no throttling.
			handler.post(new ToastUpdateTask(text));
		} else {
			// The same text is reposted only after roughly the toast's duration has passed: 3550
			// ms for long and 2050 ms otherwise; for example, a repeated short toast after 1
			// second is ignored.
			long diff = duration == Toast.LENGTH_LONG ? 3550 : 2050;
			long current = System.currentTimeMillis();
			if (current - lastShowTime > diff) {
				handler.post(new ToastRefreshTask(text));
			}
		}
	}

	public static void reshow() {

		// Runs only while the current toast's view is visible; it reaches the Toast's internal mTN
		// object by reflection and calls its show method, logging any failure.
		if (toast != null && toast.getView().getVisibility() == View.VISIBLE) {
			try {
				Field field = toast.getClass().getDeclaredField("mTN");
				field.setAccessible(true);
				Object tn = field.get(toast);
				Method method = tn.getClass().getDeclaredMethod("show");
				method.invoke(tn);
			} catch (Exception e) {
				AppLog.logException("CommonToast", e);
			}
		}
	}
}
