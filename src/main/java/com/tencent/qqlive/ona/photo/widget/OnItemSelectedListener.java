package com.tencent.qqlive.ona.photo.widget;

import android.view.View;

public interface OnItemSelectedListener {
	void onItemSelected(AdapterView<?> parent, View view, int position, long id);

	void onNothingSelected(AdapterView<?> parent);
}
