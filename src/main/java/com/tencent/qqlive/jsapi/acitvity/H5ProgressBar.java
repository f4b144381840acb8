package com.tencent.qqlive.jsapi.acitvity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.tvoem.R;

public class H5ProgressBar extends FrameLayout {
    private ImageView loadingImage;
    private ImageView finishBackground;
    private ImageView finishForeground;
    private int currentProgress;

    public H5ProgressBar(Context context) {
        super(context);
        this.initViews(context);
    }

    public H5ProgressBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.initViews(context);
    }

    public H5ProgressBar(Context context, AttributeSet attributeSet, int style) {
        super(context, attributeSet, style);
        this.initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.h5_progressbar, this);
        this.loadingImage = (ImageView)this.findViewById(R.id.h5_progressbar_loading);
        this.finishBackground = (ImageView)this.findViewById(R.id.h5_progressbar_finish_background);
        this.finishForeground = (ImageView)this.findViewById(R.id.h5_progressbar_finish_forground);
    }

    public void setProgress(int progress) {
        if(this.loadingImage != null) {
            if(progress >= this.currentProgress) {
                if(progress < 0) {
                    progress = 0;
                }

                if(progress > 100) {
                    progress = 100;
                }

                if(progress == 100) {
                    this.showFinished();
                } else {
                    this.loadingImage.setVisibility(View.VISIBLE);
                    this.finishBackground.setVisibility(View.INVISIBLE);
                    this.finishForeground.setVisibility(View.INVISIBLE);
                    ViewGroup.LayoutParams params = this.loadingImage.getLayoutParams();
                    params.width = this.getWidth() * progress / 100;
                    this.loadingImage.setLayoutParams(params);
                    this.invalidate();
                    this.currentProgress = progress;
                }

            }
        }
    }

    private void showFinished() {
        this.finishBackground.setVisibility(View.VISIBLE);
        this.finishForeground.setVisibility(View.VISIBLE);
        this.loadingImage.setVisibility(View.INVISIBLE);
        this.currentProgress = 0;
    }
}
