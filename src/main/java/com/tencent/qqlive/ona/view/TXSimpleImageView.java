/*
 * Shows a placeholder and then a bitmap that ImageCache loads for a URL. setImage picks a
 * placeholder or clears the image based on the options, then starts the load with a listener.
 * showBitmap displays the result and applies the options' scale type. The options set by the
 * latest setImage call are the ones showBitmap uses, and url holds the latest requested address.
 */
package com.tencent.qqlive.ona.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tencent.qqlive.ona.image.ImageCache;

public class TXSimpleImageView extends ImageView {
    String url;

    Bitmap currentBitmap;
    private SimpleImageOptions options = null;

    public static final String TAG = TXSimpleImageView.class.getSimpleName();

    public TXSimpleImageView(Context context) {
        this(context, null, 0);
    }

    public TXSimpleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TXSimpleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHandler();
    }

    Handler handler;

    /**
     * The handler is bound to the main looper, so messages it handles run on the UI thread.
     */
    private void initHandler() {
        handler = new TXSimpleImageHandler(this, Looper.getMainLooper());
    }

    public void setImage(String image, SimpleImageOptions options) {
        this.options = options;
        // Without options the image is simply cleared.
        if(this.options == null) {
            setImageBitmap(null);
        } else if(TextUtils.isEmpty(image)){
            // For an empty URL, a positive id in fadeDuration is shown as the placeholder
            // resource; otherwise the view is cleared with the final scale type.
            if(this.options.fadeDuration > 0) {
                if(options.loadingEnabled) {
                    setScaleType(ScaleType.FIT_XY);
                } else {
                    setScaleType(options.placeholderScaleType);
                }
                setImageResource(this.options.fadeDuration);
            } else {
                setScaleType(this.options.scaleType);
                setImageBitmap(null);
            }
        } else {
            // Unlike the empty-URL branch, this one also calls setImageResource with an id of 0.
            if(this.options.fadeDuration >= 0) {
                if(options.loadingEnabled) {
                    setScaleType(ScaleType.FIT_XY);
                } else {
                    setScaleType(options.placeholderScaleType);
                }
                setImageResource(this.options.fadeDuration);
            }
            this.url = image;
            // url is stored before the load starts, so the listener can see which address is
            // current.
            ImageCache.getInstance().loadImage(url, new TXSimpleImageRequestListener(this));
        }
    }

    protected final boolean isValidBitmap(Bitmap bitmap) {
        return (bitmap != null && !bitmap.isRecycled());
    }

    final void showBitmap(Bitmap bitmap) {
        // A null or recycled bitmap clears the view instead of being drawn.
        if (isValidBitmap(bitmap)) {
            if(options != null) {
                setScaleType(this.options.scaleType);
            }
            setImageBitmap(bitmap);
        } else {
            setImageBitmap(null);
        }
    }

}
