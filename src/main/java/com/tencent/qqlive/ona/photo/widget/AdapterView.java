package com.tencent.qqlive.ona.photo.widget;

import android.widget.Adapter;

/**
 * The view whose item a listener of the photo widgets reports (the preview Gallery).
 */
public interface AdapterView<T extends Adapter> {
	T getAdapter();

	int getSelectedItemPosition();
}
