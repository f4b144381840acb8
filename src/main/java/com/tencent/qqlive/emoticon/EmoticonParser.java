/*
 * Converts between text and emoticon images. Smiley patterns, three parallel text forms per
 * smiley, and emoji code strings are loaded once from resource arrays into static lookup maps.
 * Strings are then scanned for tokens, and ImageSpans are attached to them. The scan tries the
 * first smiley form at '[', the second or third form at '/', and otherwise an emoji; each matcher
 * returns the token's inclusive end index or -1. It also counts text with each emoticon as one
 * character, rewrites slash forms into the bracket form and hands out the picker list, calling
 * ensureLoaded first in each of these.
 */
package com.tencent.qqlive.emoticon;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.qqlive.DrawableResourceIds;
import com.tencent.tvoem.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EmoticonParser
{

    public EmoticonParser()
    {
    }

    /**
     * needsLoad is true while loading is still needed. The second check inside the lock keeps two
     * threads from loading twice.
     */
    static void ensureLoaded(Context context)
    {
        if(needsLoad)
        {
            synchronized(EmoticonParser.class)
            {
                if(needsLoad)
                {
                    loadResources(context);
                    // The flag is cleared only after loading finishes. Because it is volatile, a
                    // thread that reads false in the unlocked check also sees the filled maps and
                    // list.
                    needsLoad = false;
                }
            }
        }
    }

    /**
     * Index i of all three smiley arrays names the same smiley and maps to the DrawableResourceIds
     * field smiley_i. The loop runs over the first array, so the other two must be at least as
     * long. A second run would append every item to emoticonList again, which ensureLoaded
     * prevents.
     */
    private static void loadResources(Context context)
    {
        Resources resources = context.getResources();
        smileyPatternOne = resources.getStringArray(R.array.smileys_pattern_one);
        smileyPatternTwo = resources.getStringArray(R.array.smileys_pattern_two);
        smileyPatternThree = resources.getStringArray(R.array.smileys_pattern_three);
        int index = 0;
        do
        {
            if(index >= smileyPatternOne.length)
                break;
            int resourceId = getResourceId((new StringBuilder()).append("smiley_").append(index).toString(), DrawableResourceIds.class);
            smileyPatternOneMap.put(smileyPatternOne[index], Integer.valueOf(resourceId));
            smileyPatternTwoMap.put(smileyPatternTwo[index], Integer.valueOf(resourceId));
            smileyPatternThreeMap.put(smileyPatternThree[index], Integer.valueOf(resourceId));
            EmoticonItem emoticonitem = new EmoticonItem();
            emoticonitem.text = smileyPatternOne[index];
            emoticonitem.resourceId = resourceId;
            emoticonitem.type = 0;
            emoticonList.add(emoticonitem);
            index++;
        } while(true);
        // Emoji patterns are stored as backslash-u escapes, and each one decodes to the map key
        // for the field emoji_i.
        String emojis[] = resources.getStringArray(R.array.emojis_pattern);
        index = 0;
        do
        {
            if(index >= emojis.length)
                break;
            int resourceId = getResourceId((new StringBuilder()).append("emoji_").append(index).toString(), DrawableResourceIds.class);
            emojiMap.put(decodeUnicode(emojis[index]), Integer.valueOf(resourceId));
            index++;
        } while(true);
        // Shown emojis are looked up by their decoded text, so each must also appear in the emoji
        // pattern array or the unboxing below throws.
        emojis = resources.getStringArray(R.array.emojis_show);
        for(index = 0; index < emojis.length; index++)
        {
            EmoticonItem emoticonitem = new EmoticonItem();
            emoticonitem.text = decodeUnicode(emojis[index]);
            emoticonitem.resourceId = ((Integer)emojiMap.get(decodeUnicode(emojis[index]))).intValue();
            emoticonitem.type = 2;
            emoticonList.add(emoticonitem);
        }

    }

    /**
     * Returns the shared static list itself: smileys as type 0 in array order, then the shown
     * emojis as type 2.
     */
    public static List<EmoticonItem> getEmoticons(Context context)
    {
        ensureLoaded(context);
        return emoticonList;
    }

    /**
     * Builds one char per backslash-u escape whose segment is exactly four hex digits, so escapes
     * for 0041 then 0042 give "AB". Segments of other lengths are dropped and text before the
     * first escape is ignored. Input with no escape returns an empty string, not itself. A
     * character outside the basic plane takes two escapes, one per UTF-16 unit.
     */
    private static String decodeUnicode(String text)
    {
        String decoded;
        if(text == null || text.length() == 0)
        {
            decoded = "";
        } else
        {
            decoded = "";
            if(text.contains("\\u"))
            {
                StringBuffer stringbuffer = new StringBuffer();
                int next;
                // Each pass cuts the text at the next escape, or to empty after the last one,
                // which ends the loop.
                for(; text.contains("\\u"); text = next != -1 ? text.substring(next) : "")
                {
                    int start = text.indexOf("\\u");
                    next = text.indexOf("\\u", start + 2);
                    String segment;
                    if(next == -1)
                        segment = text.substring(start);
                    else
                        segment = text.substring(start, next);
                    segment = segment.substring(segment.indexOf("\\u") + 2);
                    if(segment.length() == 4)
                    {
                        // A four-char segment that is not hex makes parseInt throw
                        // NumberFormatException.
                        int codeUnit = Integer.parseInt(segment, 16);
                        stringbuffer.append((char)codeUnit);
                    }
                }

                decoded = stringbuffer.toString();
            }
        }
        return decoded;
    }

    /**
     * Finds the shortest '[...]' key from start with a total length of 2 to 5 and returns the
     * index of its ']'. For example, with key "[ab]", text "[ab]x" and start 0, it returns 3.
     */
    static int matchSmileyPattern(String text, int start)
    {
        for(int end = start + 1; end < text.length() && end - start < 5; end++)
            if(text.charAt(end) == ']' && smileyPatternOneMap.containsKey(text.substring(start, end + 1)))
                return end;

        return -1;
    }

    /**
     * Tries pattern-two keys of length 2 to 5 first, then pattern-three keys of length 3 to 10,
     * shortest first in each case. It returns the inclusive end of the first key found, or -1.
     * Neither form needs a closing character.
     */
    static int matchSmileyPatternTwo(String text, int start)
    {
        int match = -1;
        int end = start + 1;
        do
        {
            if(end < text.length() && end - start < 5)
            {
                if(smileyPatternTwoMap.containsKey(text.substring(start, end + 1)))
                    break;
                end++;
                continue;
            }
            // The first search ran out without a key, so end becomes -1 and the pattern-three
            // search runs.
            end = match;
            break;
        } while(true);
        match = end;
        if(end == -1)
        {
            end = start + 1 + 1;
            do
            {
                if(end >= text.length() || end - start >= 10)
                    break;
                if(smileyPatternThreeMap.containsKey(text.substring(start, end + 1)))
                {
                    match = end;
                    break;
                }
                end++;
            } while(true);
        }
        return match;
    }

    /**
     * Tries substrings of 1 to 4 chars, shortest first, so a key that is a prefix of a longer key
     * wins.
     */
    static int matchEmojiPattern(String text, int start)
    {
        if(start < 0)
            return -1;
        for(int end = start; end < text.length() && end - start < 4; end++)
            if(emojiMap.containsKey(text.substring(start, end + 1)))
                return end;

        return -1;
    }

    /**
     * For type 0, text must be a key in one of the smiley maps, which are checked in order one, two,
     * three. For type 2, text must be a key in emojiMap. Any other type returns null. A size of -1
     * means the text line height, and 0 means the drawable's intrinsic size.
     */
    static ImageSpan createImageSpan(Context context, TextView textview, String text, int width, int height, int type)
    {
        Drawable drawable;
        switch(type)
        {
        case 0:
        {
            Integer resourceId = (Integer)smileyPatternOneMap.get(text);
            if(resourceId == null)
                resourceId = (Integer)smileyPatternTwoMap.get(text);
            if(resourceId == null)
                resourceId = (Integer)smileyPatternThreeMap.get(text);
            drawable = context.getResources().getDrawable(resourceId.intValue());
            break;
        }
        case 2:
            drawable = context.getResources().getDrawable(((Integer)emojiMap.get(text)).intValue());
            break;
        default:
            drawable = null;
            break;
        }
        ImageSpan imagespan;
        if(drawable == null)
        {
            imagespan = null;
        } else
        {
            // Any other negative size falls back to the intrinsic size, as 0 does, and a positive
            // size is used as given in pixels.
            if(width == -1)
                width = textview.getLineHeight();
            else
            if(width == 0)
                width = drawable.getIntrinsicWidth();
            else
            if(width < 0)
                width = drawable.getIntrinsicWidth();
            if(height == -1)
                height = textview.getLineHeight();
            else
            if(height == 0)
                height = drawable.getIntrinsicHeight();
            else
            if(height < 0)
                height = drawable.getIntrinsicHeight();
            // ImageSpan draws the drawable at these bounds, and ALIGN_BOTTOM puts it on the bottom
            // of the line.
            drawable.setBounds(0, 0, width, height);
            imagespan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
        }
        return imagespan;
    }

    /**
     * Works on a standalone SpannableString for buildSpannable, while applySpanToEditText sets
     * spans on the live editable.
     */
    private static void applySpan(Context context, TextView textview, SpannableString spannablestring, String text, int start, int end, int width, int height, int type)
    {
        // The end index is inclusive, so the span covers end + 1.
        spannablestring.setSpan(createImageSpan(context, textview, text.substring(start, end + 1), width, height, type), start, end + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    static void applySpanToEditText(Context context, EditText edittext, String text, int start, int end, int width, int height, int type)
    {
        // Exclusive at both ends, so text typed right next to an emoticon stays outside its span.
        edittext.getEditableText().setSpan(createImageSpan(context, edittext, text.substring(start, end + 1), width, height, type), start, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    // Returns the character offset reached after counting at most the given number of
    // characters, where every emoticon counts as one character.
    public static int getCharCountLimit(Context context, CharSequence charsequence, int limit)
    {
        int offset = 0;
        if(TextUtils.isEmpty(charsequence))
            return offset;
        // Each pass consumes one token: a smiley, an emoji, or a plain char. The offset is left on
        // its last index, and the loop's offset++ then moves past it.
        ensureLoaded(context);
        String text = charsequence.toString();
        // Example: with key "[ab]", text "[ab]cd" and limit 2, the first pass jumps to 3 then 4,
        // the second counts 'c' and reaches 5. The result 5 keeps "[ab]c". A limit of 0 or less
        // returns 0.
        for(int count = 0; offset < text.length() && count < limit; count++, offset++)
        {
            int end;
            if(text.charAt(offset) == '[' && (end = matchSmileyPattern(text, offset)) != -1)
            {
                offset = end;
            } else
            if(text.charAt(offset) == '/' && (end = matchSmileyPatternTwo(text, offset)) != -1)
            {
                offset = end;
            } else
            {
                end = matchEmojiPattern(text, offset);
                if(end != -1)
                    offset = end;
            }
        }
        return offset;
    }

    /**
     * Returns null for empty text. The width and height use the size codes of
     * createImageSpan.
     */
    public static SpannableString buildSpannable(Context context, TextView textview, CharSequence charsequence, int width, int height)
    {
        SpannableString spannablestring;
        if(TextUtils.isEmpty(charsequence))
        {
            spannablestring = null;
        } else
        {
            ensureLoaded(context);
            spannablestring = new SpannableString(charsequence);
            String text = charsequence.toString();
            int start = 0;
            int end;
            // After each match the scan resumes just past the token's inclusive end, so tokens
            // never overlap. A '[' or '/' that starts no smiley is still tried as the start of an
            // emoji.
            for(; start < text.length(); start = end + 1)
                if(text.charAt(start) == '[' && (end = matchSmileyPattern(text, start)) != -1)
                {
                    applySpan(context, textview, spannablestring, text, start, end, width, height, 0);
                } else
                if(text.charAt(start) == '/' && (end = matchSmileyPatternTwo(text, start)) != -1)
                {
                    applySpan(context, textview, spannablestring, text, start, end, width, height, 0);
                } else
                {
                    end = matchEmojiPattern(text, start);
                    if(end != -1)
                        applySpan(context, textview, spannablestring, text, start, end, width, height, 2);
                    else
                        end = start;
                }

        }
        return spannablestring;
    }

    /**
     * Rewrites each slash-form smiley, second or third form, into the first form at the same array
     * index, and returns null for empty text. Bracket smileys and emojis stay as they are.
     */
    public static String replaceEmoticonsWithPatterns(Context context, String text)
    {
        String result;
        if(TextUtils.isEmpty(text))
        {
            result = null;
        } else
        {
            ensureLoaded(context);
            StringBuilder stringbuilder = new StringBuilder(text);
            final ArrayList matchPatternStarts = new ArrayList();
            final ArrayList matchPatternEnds = new ArrayList();
            final ArrayList smileyDescription = new ArrayList();
            int index = 0;
            do
            {
                if(index >= text.length())
                    break;
                int matchEnd;
                if(text.charAt(index) == '/' && (matchEnd = matchSmileyPatternTwo(text, index)) != -1)
                {
                    // A match directly followed by char 0x3 is skipped, though the scan still
                    // resumes after it. A match that ends the text is kept.
                    if(matchEnd + 1 < text.length() && text.charAt(matchEnd + 1) != 0x3 || matchEnd + 1 == text.length())
                    {
                        matchPatternEnds.add(Integer.valueOf(matchEnd));
                        smileyDescription.add(Integer.valueOf(indexOfPattern(text.substring(index, matchEnd + 1))));
                        matchPatternStarts.add(Integer.valueOf(index));
                    }
                    index = matchEnd;
                }
                index++;
            } while(true);
            // Replaces from the last match backwards because a replacement can change the text's
            // length. For example, with matches at 2-4 and 7-9, rewriting 7-9 first leaves the
            // offsets 2-4 valid.
            for(index = matchPatternEnds.size() - 1; index > -1; index--)
            {
                int start = ((Integer)matchPatternStarts.get(index)).intValue();
                int end = ((Integer)matchPatternEnds.get(index)).intValue();
                int patternIndex = ((Integer)smileyDescription.get(index)).intValue();
                stringbuilder.replace(start, end + 1, smileyPatternOne[patternIndex]);
            }

            result = stringbuilder.toString();
        }
        return result;
    }

    /**
     * Finds the array index of a matched slash form, checking the second array before the third.
     * Keys in either map come from these arrays, so a matched text is found here.
     */
    private static int indexOfPattern(String text)
    {
        for(int index = 0; index < smileyPatternTwo.length; index++)
            if(text.equals(smileyPatternTwo[index]))
                return index;

        for(int index = 0; index < smileyPatternThree.length; index++)
            if(text.equals(smileyPatternThree[index]))
                return index;

        return -1;
    }

    /**
     * Reads a static int field by name through reflection, and for a static field getInt ignores
     * its argument. Any failure, such as a missing field, is printed and gives -1.
     */
    public static int getResourceId(String name, Class<?> fieldClass)
    {
        int resourceId = -1;
        try
        {
            Field field = fieldClass.getDeclaredField(name);
            resourceId = field.getInt(field);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        return resourceId;
    }

    private static volatile boolean needsLoad = true;
    private static String smileyPatternOne[];
    /**
     * These maps go from pattern text, or decoded emoji text, to a drawable resource id, and
     * loadResources fills them.
     */
    private static final Map smileyPatternOneMap = new HashMap(420);
    private static String smileyPatternThree[];
    private static final Map smileyPatternThreeMap = new HashMap(420);
    private static String smileyPatternTwo[];
    private static final Map smileyPatternTwoMap = new HashMap(420);
    private static final Map emojiMap = new HashMap(628);
    private static final List<EmoticonItem> emoticonList = new ArrayList<EmoticonItem>();

}
