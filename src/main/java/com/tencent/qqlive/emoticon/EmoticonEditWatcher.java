package com.tencent.qqlive.emoticon;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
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

    public EmoticonEditWatcher(Context context, EditText edittext, int i, int j)
    {
        pendingSpans = new CopyOnWriteArrayList<ImageSpan>();
        this.context = context;
        editText = edittext;
        // Registers itself here, so one instance should be created per edit text. Otherwise every
        // callback runs twice.
        editText.addTextChangedListener(this);
        emoticonWidth = i;
        emoticonHeight = j;
    }

    public SpannableString buildSpannable(Context context, int i, int j)
    {
        return buildSpannableRange(context, i, j, 0, editText.getText().length());
    }

    /**
     * Spans are set directly on the edit text's editable over [k, l). A token starting inside that
     * range may end past l. The returned copy carries no spans.
     */
    private SpannableString buildSpannableRange(Context context, int i, int j, int k, int l)
    {
        SpannableString spannablestring = null;
        String s = editText.getText().toString();
        if(!TextUtils.isEmpty(s))
        {
            EmoticonParser.ensureLoaded(context);
            spannablestring = new SpannableString(s);
            int i1 = k;
            for(; i1 < l; i1 = k + 1)
                if(s.charAt(i1) == '[' && (k = EmoticonParser.matchSmileyPattern(s, i1)) != -1)
                {
                    EmoticonParser.applySpanToEditText(context, editText, s, i1, k, i, j, 0);
                } else
                if(s.charAt(i1) == '/' && (k = EmoticonParser.matchSmileyPatternTwo(s, i1)) != -1)
                {
                    EmoticonParser.applySpanToEditText(context, editText, s, i1, k, i, j, 0);
                } else
                {
                    k = EmoticonParser.matchEmojiPattern(s, i1);
                    if(k != -1)
                        EmoticonParser.applySpanToEditText(context, editText, s, i1, k, i, j, 2);
                    else
                        k = i1;
                }

        }
        return spannablestring;
    }

    /**
     * Replaces the current selection with s, then spans exactly the inserted characters.
     */
    public void insertEmoticon(String s, int i)
    {
        int j = Math.min(editText.getSelectionStart(), editText.getSelectionEnd());
        int k = Math.max(editText.getSelectionStart(), editText.getSelectionEnd());
        Object obj = editText.getEditableText();
        EmoticonParser.ensureLoaded(context);
        ((Editable) (obj)).delete(j, k);
        ((Editable) (obj)).insert(j, s);
        ((Editable) (obj)).setSpan(EmoticonParser.createImageSpan(context, editText, s, emoticonWidth, emoticonHeight, i), j, s.length() + j, 33);
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        // Only removals or replacements (j > 0) matter. Spans overlapping the removed range [i, i
        // + j) are queued for afterTextChanged.
        if(j > 0)
        {
            k = i + j;
            Editable editable = editText.getEditableText();
            for(ImageSpan imagespan : editable.getSpans(i, k, ImageSpan.class))
            {
                int l = editable.getSpanStart(imagespan);
                int i1 = editable.getSpanEnd(imagespan);
                if(l < k && i1 > i)
                    pendingSpans.add(imagespan);
            }

        }
    }

    @Override
    public void afterTextChanged(Editable editable)
    {
        Editable editable1 = editText.getEditableText();
        // Deletes whatever text is left of each partly removed emoticon. For example, backspacing
        // the ']' of "[ab]" also removes "[ab". The delete re-enters this watcher, and the
        // copy-on-write list keeps this loop on its snapshot. A span already removed there reports
        // -1 for both ends and is skipped by i != j.
        for(ImageSpan imagespan : pendingSpans)
        {
            int i = editable1.getSpanStart(imagespan);
            int j = editable1.getSpanEnd(imagespan);
            editable1.removeSpan(imagespan);
            if(i != j)
                editable1.delete(i, j);
        }

        pendingSpans.clear();
        // maxLength 0 or below turns the counter off. Length is counted in chars, not emoticons.
        // For example, maxLength 10 and 13 chars shows "-3".
        if(maxLength > 0 && counterView != null)
            if(editable.length() > maxLength)
            {
                counterView.setText((new StringBuilder()).append("-").append(editable.length() - maxLength).toString());
                counterView.setVisibility(0);
            } else
            {
                counterView.setVisibility(8);
            }
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        // Re-parses only the k inserted characters starting at i.
        buildSpannableRange(context, emoticonWidth, emoticonHeight, i, i + k);
    }

    public void setCounterView(TextView textview)
    {
        counterView = textview;
    }

    public void setMaxLength(int i)
    {
        maxLength = i;
    }

    private Context context;
    private TextView counterView;
    private EditText editText;
    private int emoticonHeight;
    private int emoticonWidth;
    private int maxLength;
    private final List<ImageSpan> pendingSpans;
}
