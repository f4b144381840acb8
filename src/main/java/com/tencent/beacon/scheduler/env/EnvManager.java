package com.tencent.beacon.scheduler.env;

import android.content.Context;

/**
 * the environment (app context) of the scheduler, set up once
 */
public final class EnvManager {
	private static EnvManager instance;
	private final Context context;

	private EnvManager(Context context) {
		this.context = context;
	}

	public static synchronized EnvManager getInstance() {
		return instance;
	}

	public static synchronized void init(Context context) {
		if (instance == null)
			instance = new EnvManager(context.getApplicationContext());
	}

	public final Context getContext() {
		return context;
	}
}
