package com.tencent.qqlive.ona.photo.widget;

import android.view.View;

public interface OnItemClickListener {
	void onItemClick(AdapterView<?> parent, View view, int position, long id);
}
