/*
 * A TextView that reads two sizes from its XML attributes and can receive text later through a
 * TextSizeFitter posted to the main thread.
 */
package com.tencent.qqlive.ona.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tencent.qqlive.ResourceIds;
import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.utils.DisplayUtils;

public class DTextSizeView extends TextView {
    /**
     * Defaults are converted with the application context: 25dp for mainSize and 2dp for subSize.
     */
    private final int defaultSize = DisplayUtils.dpToPx(QQLiveApplication.getAppContext(), 25);
    private final int defaultPadding = DisplayUtils.dpToPx(QQLiveApplication.getAppContext(), 2);

    int mainSize = defaultSize;
    int subSize = defaultPadding;

    public DTextSizeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    public DTextSizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public DTextSizeView(Context context) {
        super(context);
        readAttributes(context, null);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, ResourceIds.DTextSizeView);
            // Indexes 0 and 1 of the DTextSizeView styleable. getDimension returns pixels as a
            // float, which is truncated here, and the array must be recycled after reading.
            mainSize = (int) array.getDimension(0, defaultSize);
            subSize = (int) array.getDimension(1, defaultPadding);
            array.recycle();
        }
    }

    /**
     * Bound to the main looper, so setTextAsync can be called from any thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void setTextAsync(String text) {
        // The text is not set now; it goes to a TextSizeFitter that runs on a later turn of the
        // main thread.
        handler.post(new TextSizeFitter(this, text));
    }

}
