package com.tencent.qqlive.ona.photo.widget;

import android.view.View;

public interface OnItemLongClickListener {
	boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id);
}
