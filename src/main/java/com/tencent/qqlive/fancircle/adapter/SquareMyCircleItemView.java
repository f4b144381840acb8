/*
 * Item holder for the square page's my-circles row. createView inflates a layout holding a
 * CommonCircleGridView. bindData passes an ArrayList of circles to that grid and then has it
 * adjust its height. Null or any other data type is ignored, and the grid keeps what it showed
 * before.
 */
package com.tencent.qqlive.fancircle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqlive.fancircle.image.util.ImageFetcher;
import com.tencent.qqlive.fancircle.view.CommonCircleGridView;
import com.tencent.tvoem.R;

import java.util.ArrayList;

public class SquareMyCircleItemView extends BaseItemHolder {
    private View rootView4;
    private CommonCircleGridView circleGridView;

    public SquareMyCircleItemView(Context context, ImageFetcher fetcher) {
        super(context, fetcher);
    }

    @Override
    public View createView(LayoutInflater inflater, int position,
                           ViewGroup parent) {
        View itemView = null;
        // A null inflater returns null and leaves circleGridView unset, so bindData may only
        // follow a createView that succeeded.
        if (inflater != null) {
            itemView = inflater.inflate(
                    R.layout.fancircle_square_my_circle_view_layout, parent,
                    false);
            rootView4 = itemView;
            circleGridView = (CommonCircleGridView) itemView
                    .findViewById(R.id.my_circle_view);
        }
        return itemView;
    }

    @Override
    public void bindData(ImageFetcher imageFetcher, int position, Object data,
                         ViewGroup parent) {
        // ArrayList<?> is the only generic form instanceof accepts; element types are not checked,
        // so the grid receives the raw list.
        if ((data == null) || !(data instanceof ArrayList<?>))
            return;
        ArrayList myFanCircles = (ArrayList) data;
        circleGridView.setImageData(imageFetcher, myFanCircles);
        // setImageData runs before adjustGridHeight, so the height is adjusted after the new list
        // is in place.
        circleGridView.adjustGridHeight();
    }

}
