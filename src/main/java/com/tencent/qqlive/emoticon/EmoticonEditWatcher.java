package com.tencent.qqlive.emoticon;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps an EditText's emoticon text rendered as ImageSpans. It also deletes a whole emoticon when
 * any part of it is removed.
 */
public class EmoticonEditWatcher
    implements TextWatcher
{

    public EmoticonEditWatcher(Context context, EditText edittext, int width, int height)
    {
        pendingSpans = new CopyOnWriteArrayList<ImageSpan>();
        this.context = context;
        editText = edittext;
        // Registers itself here, so one instance should be created per edit text. Otherwise every
        // callback runs twice.
        editText.addTextChangedListener(this);
        emoticonWidth = width;
        emoticonHeight = height;
    }

    public SpannableString buildSpannable(Context context, int width, int height)
    {
        return buildSpannableRange(context, width, height, 0, editText.getText().length());
    }

    /**
     * Spans are set directly on the edit text's editable over [position, end). A token starting
     * inside that range may end past end. The returned copy carries no spans.
     */
    private SpannableString buildSpannableRange(Context context, int width, int height, int position, int end)
    {
        SpannableString spannablestring = null;
        String text = editText.getText().toString();
        if(!TextUtils.isEmpty(text))
        {
            EmoticonParser.ensureLoaded(context);
            spannablestring = new SpannableString(text);
            int index = position;
            for(; index < end; index = position + 1)
                if(text.charAt(index) == '[' && (position = EmoticonParser.matchSmileyPattern(text, index)) != -1)
                {
                    EmoticonParser.applySpanToEditText(context, editText, text, index, position, width, height, 0);
                } else
                if(text.charAt(index) == '/' && (position = EmoticonParser.matchSmileyPatternTwo(text, index)) != -1)
                {
                    EmoticonParser.applySpanToEditText(context, editText, text, index, position, width, height, 0);
                } else
                {
                    position = EmoticonParser.matchEmojiPattern(text, index);
                    if(position != -1)
                        EmoticonParser.applySpanToEditText(context, editText, text, index, position, width, height, 2);
                    else
                        position = index;
                }

        }
        return spannablestring;
    }

    /**
     * Replaces the current selection with emoticon, then spans exactly the inserted characters.
     */
    public void insertEmoticon(String emoticon, int type)
    {
        int selectionStart = Math.min(editText.getSelectionStart(), editText.getSelectionEnd());
        int selectionEnd = Math.max(editText.getSelectionStart(), editText.getSelectionEnd());
        Editable editable = editText.getEditableText();
        EmoticonParser.ensureLoaded(context);
        editable.delete(selectionStart, selectionEnd);
        editable.insert(selectionStart, emoticon);
        editable.setSpan(EmoticonParser.createImageSpan(context, editText, emoticon, emoticonWidth, emoticonHeight, type), selectionStart, emoticon.length() + selectionStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int start, int count, int end)
    {
        // Only removals or replacements (count > 0) matter. Spans overlapping the removed range
        // [start, start + count) are queued for afterTextChanged.
        if(count > 0)
        {
            end = start + count;
            Editable editable = editText.getEditableText();
            for(ImageSpan imagespan : editable.getSpans(start, end, ImageSpan.class))
            {
                int spanStart = editable.getSpanStart(imagespan);
                int spanEnd = editable.getSpanEnd(imagespan);
                if(spanStart < end && spanEnd > start)
                    pendingSpans.add(imagespan);
            }

        }
    }

    @Override
    public void afterTextChanged(Editable editable)
    {
        Editable editableText = editText.getEditableText();
        // Deletes whatever text is left of each partly removed emoticon. For example, backspacing
        // the ']' of "[ab]" also removes "[ab". The delete re-enters this watcher, and the
        // copy-on-write list keeps this loop on its snapshot. A span already removed there reports
        // -1 for both ends and is skipped by spanStart != spanEnd.
        for(ImageSpan imagespan : pendingSpans)
        {
            int spanStart = editableText.getSpanStart(imagespan);
            int spanEnd = editableText.getSpanEnd(imagespan);
            editableText.removeSpan(imagespan);
            if(spanStart != spanEnd)
                editableText.delete(spanStart, spanEnd);
        }

        pendingSpans.clear();
        // maxLength 0 or below turns the counter off. Length is counted in chars, not emoticons.
        // For example, maxLength 10 and 13 chars shows "-3".
        if(maxLength > 0 && counterView != null)
            if(editable.length() > maxLength)
            {
                counterView.setText((new StringBuilder()).append("-").append(editable.length() - maxLength).toString());
                counterView.setVisibility(View.VISIBLE);
            } else
            {
                counterView.setVisibility(View.GONE);
            }
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int start, int before, int count)
    {
        // Re-parses only the count inserted characters starting at start.
        buildSpannableRange(context, emoticonWidth, emoticonHeight, start, start + count);
    }

    public void setCounterView(TextView textview)
    {
        counterView = textview;
    }

    public void setMaxLength(int length)
    {
        maxLength = length;
    }

    private Context context;
    private TextView counterView;
    private EditText editText;
    private int emoticonHeight;
    private int emoticonWidth;
    private int maxLength;
    private final List<ImageSpan> pendingSpans;
}
