/*
 * Base for list-row holders: a subclass builds its row view once in createView and fills it again
 * in bindData each time the row is shown, using the context and image fetcher kept here.
 */
package com.tencent.qqlive.fancircle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqlive.fancircle.image.util.ImageFetcher;

public abstract class BaseItemHolder {
    protected Context context = null;
    protected ImageFetcher imageFetcher;
    protected View rootView = null;

    public BaseItemHolder(Context context, ImageFetcher imageFetcher) {
        this.context = context;
        this.imageFetcher = imageFetcher;

    }
    public abstract View createView(LayoutInflater inflater, int index, ViewGroup parentView);

    public abstract void bindData(ImageFetcher imageFetcher, int group, Object data, ViewGroup parent);
}
