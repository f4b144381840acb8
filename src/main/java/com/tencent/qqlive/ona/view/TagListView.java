/*
 * Lays out clickable tag buttons in a flow layout, one inflated TagView per TagItem, and passes a
 * tag's clickData to an ItemClickListener. addTag and clearTags keep the tags list in step with
 * the child views. Colors are applied when each view is added, so setColors must come before
 * setTags or addTag to take effect.
 */
package com.tencent.qqlive.ona.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签列表
 */
public class TagListView extends FlowLayout implements View.OnClickListener {
	private ItemClickListener listener;
	// 标签集合
	private final List<TagItem> tags = new ArrayList<TagItem>();
	private Context context;
	// 默认颜色
	private int defaultColor;
	// 标签颜色
	private int tagColor;

	public TagListView(Context context) {
		super(context);
		this.context = context;
	}

	public TagListView(Context context, AttributeSet attr) {
		super(context, attr);
		this.context = context;
	}

	public TagListView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		this.context = context;
	}

	public void setListener(ItemClickListener listener) {
		this.listener = listener;
	}

	/**
	 * 把标签添加到标签列表中
	 * 
	 * @param tagItem
	 */
	private void addTagView(TagItem tagItem) {
		TagView tagView = (TagView) LayoutInflater.from(context).inflate(
				R.layout.ona_item_tag, null);
		tagView.setText(tagItem.text);
		tagView.setTag(tagItem);
		// A tag lacking colorStart or colorEnd gets white text on defaultColor; otherwise only the
		// background is set, to tagColor.
		if (TextUtils.isEmpty(tagItem.colorStart) || TextUtils.isEmpty(tagItem.colorEnd)) {
			tagView.setTextColor(context.getResources().getColor(R.color.white));
			tagView.setBackgroundColor(defaultColor);
		} else {
			tagView.setBackgroundColor(tagColor);
		}
		tagView.setOnClickListener(this);
		addView(tagView);
	}

	@Override
	public void onClick(View v) {
		Object obj = v.getTag();
		// Clicks on views without a TagItem tag, or with no listener set, are ignored.
		if (obj == null || !(obj instanceof TagItem) || listener == null) {
			return;
		}
		TagItem tagItem = (TagItem) obj;
		// Only tags with a colorStart pass their clickData on, so a default-colored tag with an
		// empty colorStart does nothing when clicked.
		if (!TextUtils.isEmpty(tagItem.colorStart)) {
			listener.onClick(tagItem.clickData);
		}
	}

	public void setTags(List<TagItem> tagList) {
		// Replaces all tags: the old list and child views are removed before the new ones are
		// added in order.
		clearTags();
		addTags(tagList);
	}

	public void addTags(List<TagItem> tagList) {
		for (TagItem tagItem : tagList) {
			addTag(tagItem);
		}
	}

	public void addTag(TagItem tagItem) {
		tags.add(tagItem);
		addTagView(tagItem);
	}

	public void clearTags() {
		tags.clear();
		removeAllViews();
	}

	/**
	 * 设置默认颜色和标签颜色
	 * 
	 * @param defaultColor
	 * @param tagColor
	 */
	public void setColors(int defaultColor, int tagColor) {
		this.defaultColor = defaultColor;
		this.tagColor = tagColor;
	}
}
