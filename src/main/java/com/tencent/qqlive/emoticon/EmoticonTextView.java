/*
 * A TXTextView that turns emoticon patterns into image spans whenever text is set, sized and
 * spaced by the first two Emoticon styleable attributes, or -1 when they are absent.
 */
package com.tencent.qqlive.emoticon;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tencent.qqlive.ResourceIds;
import com.tencent.qqlive.ona.view.TXTextView;

public class EmoticonTextView extends TXTextView {

    private int     emoticonSize;
    private int     emoticonSpacing;
    private Context context;

    public EmoticonTextView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public EmoticonTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public EmoticonTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            this.context = context;
            emoticonSize = -1;
            emoticonSpacing = -1;
        }
        else {
            this.context = context;
            final TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.Emoticon);
            emoticonSize = a.getInt(0, -1);
            emoticonSpacing = a.getInt(1, -1);
            a.recycle();
        }
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // context is still null while the superclass constructor runs, because it is assigned
        // afterwards in initAttributes. Text set during that time, and null text, pass through
        // unparsed.
        if (this.context != null && text != null) {
            // TextView.setText(CharSequence) also routes here, so plain setText calls are parsed
            // too.
            super.setText(EmoticonParser.buildSpannable(context, this, text, emoticonSize, emoticonSpacing), type);
        }else{
            super.setText(text, type);
        }
    }


}
