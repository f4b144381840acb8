/*
 * An EditText that shows emoticons as images and hands its text back as pattern strings.
 * Construction reads size and spacing from the Emoticon styleable and builds an
 * EmoticonEditWatcher, which setEmoticonText, setEmoticonLimit and bindTipView all delegate to.
 * bindCallback ties focus and touch to an EmoticonPanel. Cut, copy and paste widen a selection to
 * whole ImageSpans and move plain text through the clipboard, choosing the old or new clipboard
 * service by SDK level.
 */
package com.tencent.qqlive.emoticon;

import android.content.ClipData;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.Selection;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.qqlive.ResourceIds;

public class EmoticonEditText extends EditText implements View.OnLongClickListener {

    private Context            context;
    private int        emoticonSize;
    private int        emoticonSpacing;
    private EmoticonEditWatcher helper;
    /**
     * EditTextFocusListener reads and clears this flag; true means the next focus gain must not
     * show the panel.
     */
    boolean                     suppressFocus;

    public EmoticonEditText(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public EmoticonEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public EmoticonEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        suppressFocus = true;
        setOnLongClickListener(this);
        if (attrs == null) {
            this.context = context;
            emoticonSize = -1;
            emoticonSpacing = -1;
            helper = new EmoticonEditWatcher(context, this, emoticonSize, emoticonSpacing);
        }
        else {
            this.context = context;
            final TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.Emoticon);
            // Index 0 is size and index 1 is spacing. -1 means unset, and it is also the value the
            // path without attributes passes on.
            emoticonSize = a.getInt(0, -1);
            emoticonSpacing = a.getInt(1, -1);
            a.recycle();
            helper = new EmoticonEditWatcher(context, this, emoticonSize, emoticonSpacing);
        }
    }

    public void bindCallback(EmoticonPanel callback) {
        // A view holds a single focus listener and a single touch listener, so these calls replace
        // any that were set earlier.
        this.setOnFocusChangeListener(new EditTextFocusListener(this, callback));
        this.setOnTouchListener(new EditTextTouchListener(this, callback));
    }

    public void setEmoticonText(String text) {
        // A null context or null text leaves the content unchanged. The raw string goes in first,
        // and the helper then rebuilds it into emoticon spans using the size and spacing read at
        // construction.
        if (context != null && text != null) {
            super.setText(text.toString());
            helper.buildSpannable(context, emoticonSize, emoticonSpacing);
        }
    }

    @Override
    public String toString() {
        String ret = null;
        try{
            // Turns the displayed emoticons back into their pattern text, which is the form the
            // send button passes on. A RuntimeException or a null result yields an empty string,
            // never null.
            ret = EmoticonParser.replaceEmoticonsWithPatterns(context, super.getText().toString());
        }
        catch(RuntimeException ex){
        }

        if (ret == null) {
            ret = "";
        }
        return ret;
    }

    public EmoticonEditWatcher getHelper() {
        return helper;
    }

    /**
     * 将文字信息复制到剪贴板
     */
    @SuppressWarnings("deprecation")
    public static void copyToClipboard(Context context, CharSequence text) {
        // Below Honeycomb only the text-only android.text.ClipboardManager exists. From Honeycomb
        // on, the text is wrapped as a plain-text ClipData with no label.
        int sdk = android.os.Build.VERSION.SDK_INT;
        if (sdk < android.os.Build.VERSION_CODES.HONEYCOMB) {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
        }
        else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(null, text);
            clipboard.setPrimaryClip(clip);
        }
    }

    /**
     * 获取剪贴板上文字
     */
    @SuppressWarnings("deprecation")
    private CharSequence getClipboardText() {
        CharSequence text = null;
        int sdk = android.os.Build.VERSION.SDK_INT;
        if (sdk < android.os.Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            text = clipboardManager.getText();
        }
        else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = clipboard.getPrimaryClip();
            if (clip != null && clip.getItemCount() >= 1) {
                // Takes the last item when the clip holds several. A null or empty clip leaves the
                // result null, which paste treats as nothing to insert.
                text = clip.getItemAt(clip.getItemCount() - 1).getText();
            }
        }

        return text;
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning false leaves the long click unconsumed, so the view's own handling still runs.
        return false;
    }

    public void setEmoticonLimit(int limit) {
        helper.setMaxLength(limit);
    }

    public void bindTipView(TextView tipView) {
        helper.setCounterView(tipView);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // We need to know the selection before the action has been performed
        int selEnd = getSelectionEnd(), selStart = getSelectionStart();
        int selMin = Math.min(selStart, selEnd);
        int selMax = Math.max(selStart, selEnd);

        // So we have a selected span, and any spans encompassing it are
        // bloated to whole areas.
        // Expand the selection outward when selecting a bigger area
        if (selMin < 0) {
            selMin = 0;
        }

        if (selMax < 0) {
            selMax = 0;
        }

        // Start and end may come in either order, and -1 is clamped to 0. Only a real range is
        // widened. Example: an image span over 2..6 with a selection of 3..7 pulls selMin to 2,
        // giving 2..7, so no emoticon is cut in half.
        if (selMin != selMax) {
            Editable text = getEditableText();
            ImageSpan[] spans = text.getSpans(selMin, selMax, ImageSpan.class);
            for (ImageSpan span : spans) {
                int start = text.getSpanStart(span);
                int end = text.getSpanEnd(span);
                if (start < selMin)
                    {
                    selMin = start;
                } // lower selection
                if (end > selMax)
                    {
                    selMax = end;
                } // upper selection
            }
        }

        boolean textHandled = true;
        switch (id) {
            case android.R.id.cut:
                // Copies the plain characters of the widened range, without spans, and then
                // deletes that range; the system cut is not called.
                copyToClipboard(getContext(), getText().subSequence(selMin, selMax).toString());
                getText().delete(selMin, selMax);
                break;
            case android.R.id.copy:
                // The system copy runs first, and its clipboard content is then overwritten with
                // the plain text of the widened range.
                super.onTextContextMenuItem(id);
                copyToClipboard(getContext(), getText().subSequence(selMin, selMax).toString());
                break;
            case android.R.id.paste:
                // The cursor moves to selMax first, then selMin..selMax is replaced by the
                // clipboard text as plain characters. An empty clipboard leaves the text
                // unchanged.
                Selection.setSelection(getText(), selMax); // Move curosr to
                                                           // end of selection
                CharSequence paste = getClipboardText();
                if (paste != null) {
                    getText().replace(selMin, selMax, paste.toString());
                }
                break;
            default:
                textHandled = super.onTextContextMenuItem(id);
                break;
        }
        return textHandled;
    }
}
