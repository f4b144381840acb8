/*
 * Abstract item source for custom list views. Subclasses supply the count, ids and item views, and
 * notifyDataSetChanged calls onChanged on every registered observer.
 */
package com.tencent.qqlive.views;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public abstract class DataAdapter {

	/**
	 * Holds the registered observers. Registering the same observer twice throws from
	 * DataSetObservable.
	 */
	private final DataSetObservable observable = new DataSetObservable();

	public void registerObserver(DataSetObserver observer) {
		observable.registerObserver(observer);
	}

	public void unregisterObserver(DataSetObserver observer) {
		observable.unregisterObserver(observer);
	}

	public void notifyDataSetChanged() {
		observable.notifyChanged();
	}

	public abstract int getCount();

	public abstract long getItemId(int position);

	public abstract View getView(int position, View convertView, ViewGroup parent);

}
