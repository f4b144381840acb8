/*
 * Item holder for the load-more row. createView inflates the row, hides its progress bar and
 * attaches a MyCircleClickListener, which reads this holder's loadingBar and presenter. bindData
 * sets the row's label to the more-messages string, but only when given a BarInfoPO; any other
 * data, including null, leaves the views as inflated.
 */
package com.tencent.qqlive.fancircle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.qqlive.fancircle.entity.BarInfoPO;
import com.tencent.qqlive.fancircle.image.util.ImageFetcher;
import com.tencent.qqlive.fancircle.post.FanCircleMessagePresenter;
import com.tencent.tvoem.R;

public class MyCircleItemView extends BaseItemHolder {

    private View rootView3;
    private TextView circleNameView;
    /**
     * Package-visible so MyCircleClickListener can make it visible on click; createView starts it
     * hidden.
     */
    ProgressBar loadingBar;
    FanCircleMessagePresenter presenter;

    public MyCircleItemView(Context context, ImageFetcher fetcher, FanCircleMessagePresenter presenter) {
        super(context, fetcher);
        this.presenter = presenter;
    }

    @Override
    public View createView(LayoutInflater inflater, int position,
                           ViewGroup parent) {
        View itemView = null;
        // With a null inflater nothing is inflated, null is returned and every view field stays
        // unset, so bindData must follow a createView that succeeded.
        if (inflater != null) {
            itemView = inflater.inflate(R.layout.fancircle_my_circle_item,
                    parent, false);
            rootView3 = itemView;
            circleNameView = (TextView) itemView.findViewById(R.id.circle_name);
            loadingBar = (ProgressBar) itemView.findViewById(R.id.loading_fancircle);
            loadingBar.setVisibility(View.GONE);
            // clickListener is an instance field set during construction, so it already exists
            // when createView runs.
            itemView.setOnClickListener(clickListener);
        }
        return itemView;
    }

    @Override
    public void bindData(ImageFetcher imageFetcher, int position, Object data,
                         ViewGroup parent) {
        if ((data == null) || !(data instanceof BarInfoPO)) {
            return;
        }

        BarInfoPO barPo = (BarInfoPO) data;

        // The label is a fixed string resource, the same for every BarInfoPO.
        circleNameView.setText(context.getResources().getString(R.string.fancircle_more_msg));
    }

    View.OnClickListener clickListener = new MyCircleClickListener(this);

}
