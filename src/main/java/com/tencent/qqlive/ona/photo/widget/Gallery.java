package com.tencent.qqlive.ona.photo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SpinnerAdapter;

/**
 * The full-screen photo gallery of the preview screens; its listeners get the gallery itself.
 */
@SuppressWarnings("deprecation")
public class Gallery extends android.widget.Gallery implements AdapterView<SpinnerAdapter> {

	public Gallery(Context context) {
		super(context);
	}

	public Gallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Gallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnItemClickListener(final com.tencent.qqlive.ona.photo.widget.OnItemClickListener listener) {
		super.setOnItemClickListener(listener == null ? null : new android.widget.AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
				listener.onItemClick(Gallery.this, view, position, id);
			}
		});
	}

	public void setOnItemLongClickListener(final com.tencent.qqlive.ona.photo.widget.OnItemLongClickListener listener) {
		super.setOnItemLongClickListener(listener == null ? null : new android.widget.AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
				return listener.onItemLongClick(Gallery.this, view, position, id);
			}
		});
	}

	public void setOnItemSelectedListener(final com.tencent.qqlive.ona.photo.widget.OnItemSelectedListener listener) {
		super.setOnItemSelectedListener(listener == null ? null : new android.widget.AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
				listener.onItemSelected(Gallery.this, view, position, id);
			}

			@Override
			public void onNothingSelected(android.widget.AdapterView<?> parent) {
				listener.onNothingSelected(Gallery.this);
			}
		});
	}
}
