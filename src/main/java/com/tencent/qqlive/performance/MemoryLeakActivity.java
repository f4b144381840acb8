package com.tencent.qqlive.performance;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

/**
 * Checks whether the object watched under the intent's key was collected. After a collection
 * and a short wait it finishes when the object is gone, or offers to dump the heap when it is
 * still there.
 */
public class MemoryLeakActivity extends Activity {
	static final String EXTRA_KEY = "key";
	private static final long CHECK_DELAY = 3000;

	String weakObjectKey;
	AlertDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		weakObjectKey = getIntent().getStringExtra(EXTRA_KEY);
		if (weakObjectKey == null) {
			finish();
			return;
		}
		dialog = new AlertDialog.Builder(this)
				.setTitle("Memory leak")
				.setMessage(weakObjectKey)
				.setPositiveButton("Dump hprof", new DumpHprofClickListener(this, weakObjectKey))
				.setNegativeButton(android.R.string.cancel, new CancelClickListener(this))
				.create();
		dialog.setOnDismissListener(new FinishOnDismissListener(this));
		Runtime.getRuntime().gc();
		new MemoryLeakHandler(this).sendEmptyMessageDelayed(0, CHECK_DELAY);
	}
}
