/*
 * Compound poster widget that inflates a layout holding an image and a mark-label overlay, and
 * keeps the overlay sized to match the image. The sizing methods write a width and height into
 * this view's layout params and the image's, then resize the labels to the picture size. Every
 * image-URL setter ends in loadImage, which builds the Drawee options, attaches the shared load
 * callback and sets the shape before the load starts. The load-fail listener field is
 * package-visible, and the flag is a plain value that this class only stores.
 */
package com.tencent.qqlive.ona.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.drawee.drawable.ScalingUtils;
import com.tencent.qqlive.ona.protocol.jce.MarkLabel;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.Map;

public class VideoPosterIconView extends RelativeLayout {
    
	/**
	 * A single callback instance, created with this view and attached again on every load, so all
	 * loads report to the same object.
	 */
	private VisibilityListener imageListener = new PosterIconLoadListener(this);

    private TXImageView posterImage;
    private MarkLabelView markLabel;
    OnLoadFailListener listener;
    private boolean flag = false;
    
    public VideoPosterIconView(Context context) {
        super(context);
        initView(context, null);
    }

    public VideoPosterIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        View.inflate(context, R.layout.ona_view_poster_icon, this);
        posterImage = (TXImageView) findViewById(R.id.item_videoicon);
        markLabel = (MarkLabelView) findViewById(R.id.item_markbel);
        // Keeps focus from reaching the image and labels, so the whole poster takes focus as one
        // unit.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    /**
     * Gives the poster and its image the same size; for example, setSize(200, 300) makes both
     * 200x300 and sizes the labels to 200x300.
     */
    public void setSize(int itemWidth, int itemHeight) {
        setSizes(0, 0, 0, 0, itemWidth, itemHeight);
    }
    
    public void setSizes(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom,
            int itemWidth, int itemHeight) {
        // The cast requires the image to sit directly inside a RelativeLayout. Each params object
        // is null-checked, because this view has none before it is added to a parent.
        LayoutParams lp = (LayoutParams) posterImage.getLayoutParams();
        ViewGroup.LayoutParams lp2 = this.getLayoutParams();
        if (lp2 != null) {
            lp2.width = itemWidth;
            lp2.height = itemHeight;
            this.setLayoutParams(lp2);
        }

        if (lp != null) {
            lp.width = itemWidth;
            lp.height = itemHeight;
            posterImage.setLayoutParams(lp);
        }

        // The labels take the image size, so the overlay covers exactly the picture.
        markLabel.setLabelSize(itemWidth, itemHeight);
    }
    
    /**
     * Unlike setSizes, this lets the outer cell differ from the picture; for example, a 200x350
     * cell can hold a 200x300 image, and the labels follow the 200x300 picture.
     */
    public void setSizesSeparate(int itemSizeWidth, int itemSizeHeight, int picSizeWidth, int picSizeHeight) {
        LayoutParams lp = (LayoutParams) posterImage.getLayoutParams();
        ViewGroup.LayoutParams lp2 = this.getLayoutParams();
        if (lp2 != null) {
            lp2.width = itemSizeWidth;
            lp2.height = itemSizeHeight;
            this.setLayoutParams(lp2);
        }

        if (lp != null) {
            lp.width = picSizeWidth;
            lp.height = picSizeHeight;
            posterImage.setLayoutParams(lp);
        }

        markLabel.setLabelSize(picSizeWidth, picSizeHeight);
    }

    public void setScaleType(ImageView.ScaleType bigPicScaleType) {
        posterImage.setScaleType(bigPicScaleType);
    }


    public void clearLabels() {
        markLabel.clearAll();
    }

    public void setImageUrl(String url) {
        setImageUrlScaled(url, ScalingUtils.ScaleType.CENTER_CROP);
    }
    
    public void setImageUrlScaled(String url, ScalingUtils.ScaleType scaleType) {
        setImageUrlScaledShaped(url, scaleType, null);
    }
    
    public void setImageUrlScaledShaped(String url, ScalingUtils.ScaleType scaleType, TXImageView.TXImageShape shape) {
        loadImage(url, scaleType, shape, R.drawable.pic_bkd_default);
    }
    
    public void setImageUrlShaped(String url, TXImageView.TXImageShape shape) {
        setImageUrlScaledShaped(url, ScalingUtils.ScaleType.CENTER_CROP, shape);
    }
    
    public void setImageUrlWithPlaceholder(String url, int placeholder) {
        loadImage(url, ScalingUtils.ScaleType.CENTER_CROP, null, placeholder);
    }
    
	/**
	 * Common path for all the URL setters above. CENTER_CROP is the default scale type, and the
	 * shape is null unless a shaped setter is used.
	 */
	private void loadImage(String url, ScalingUtils.ScaleType scaleType, TXImageView.TXImageShape shape, int placeholder) {
        DraweeImageOptions opts = new DraweeImageOptions();
        opts.scaleType = scaleType;
        opts.fadeDuration = placeholder;
        opts.placeholderScaleType = ScalingUtils.ScaleType.FIT_XY;
        opts.loadingEnabled = true;
        
        // The callback is set before setImageUrl, so it is already in place when the load begins.
        posterImage.setCallback(imageListener);
        posterImage.setShape(shape);
        posterImage.setImageUrl(url, opts);
    }

    public void setDefaultImage() {
        posterImage.setImageResource(R.drawable.pic_bkd_default);
    }

    public void setImageResource(int resId) {
        posterImage.setImageResource(resId);
    }
    
    public Map<Integer, MarkLabel> convertMarkLabels(ArrayList<MarkLabel> markLabels) {
        return markLabel.bindLabels(markLabels);
    }

    public void setListener(OnLoadFailListener listener) {
        this.listener = listener;
    }

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}
}
