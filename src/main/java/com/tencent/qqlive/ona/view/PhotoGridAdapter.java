/*
 * Base for photo wall data: a count of photos, a count of more entries, and a view factory that is
 * told the view type, index and total it is building.
 */
package com.tencent.qqlive.ona.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * 图片墙适配器基类
 *
 */
public abstract class PhotoGridAdapter {
    public abstract int getPhotoCount();
    public abstract int getMoreCount();
    public abstract View getView(ViewGroup parent, int position, int type, int index, int total);

    public static final int VIEW_TYPE_PHOTO = 0;
    public static final int VIEW_TYPE_MORE = 1;
}
