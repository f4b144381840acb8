package com.tencent.qqlive.emoticon;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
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

/**
 * Static parser that turns smiley and emoji text into ImageSpans. The tables are filled once, on
 * first use, from string arrays.
 */
public class EmoticonParser
{

    public EmoticonParser()
    {
    }

    /**
     * loaded is true while loading is still needed. The second check inside the lock keeps two
     * threads from loading twice.
     */
    static void ensureLoaded(Context context)
    {
        if(loaded)
        {
            synchronized(EmoticonParser.class)
            {
                if(loaded)
                {
                    loadResources(context);
                    loaded = false;
                }
            }
        }
    }

    /**
     * The three smiley arrays are read in parallel by index, so arrays two and three must be at
     * least as long as array one. Index i maps to the drawable field "smiley_i", for example index
     * 3 to "smiley_3". A missing field stores -1. The list gets all smileys as type 0, then the
     * shown emojis as type 2.
     */
    private static void loadResources(Context context)
    {
        Resources resources = context.getResources();
        smileyPatternOne = resources.getStringArray(R.array.smileys_pattern_one);
        smileyPatternTwo = resources.getStringArray(R.array.smileys_pattern_two);
        smileyPatternThree = resources.getStringArray(R.array.smileys_pattern_three);
        int i = 0;
        do
        {
            if(i >= smileyPatternOne.length)
                break;
            int k = getResourceId((new StringBuilder()).append("smiley_").append(i).toString(), DrawableResourceIds.class);
            smileyPatternOneMap.put(smileyPatternOne[i], Integer.valueOf(k));
            smileyPatternTwoMap.put(smileyPatternTwo[i], Integer.valueOf(k));
            smileyPatternThreeMap.put(smileyPatternThree[i], Integer.valueOf(k));
            EmoticonItem emoticonitem = new EmoticonItem();
            emoticonitem.text = smileyPatternOne[i];
            emoticonitem.resourceId = k;
            emoticonitem.type = 0;
            emoticonList.add(emoticonitem);
            i++;
        } while(true);
        String as[] = resources.getStringArray(R.array.emojis_pattern);
        i = 0;
        do
        {
            if(i >= as.length)
                break;
            int j = getResourceId((new StringBuilder()).append("emoji_").append(i).toString(), DrawableResourceIds.class);
            emojiMap.put(decodeUnicode(as[i]), Integer.valueOf(j));
            i++;
        } while(true);
        as = resources.getStringArray(R.array.emojis_show);
        for(i = 0; i < as.length; i++)
        {
            EmoticonItem emoticonitem = new EmoticonItem();
            emoticonitem.text = decodeUnicode(as[i]);
            emoticonitem.resourceId = ((Integer)emojiMap.get(decodeUnicode(as[i]))).intValue();
            emoticonitem.type = 2;
            emoticonList.add(emoticonitem);
        }

    }

    public static List<EmoticonItem> getEmoticons(Context context)
    {
        ensureLoaded(context);
        return emoticonList;
    }

    private static String decodeUnicode(String s)
    {
        Object obj;
        if(s == null || s.length() == 0)
        {
            obj = "";
        } else
        {
            obj = "";
            if(s.contains("\\u"))
            {
                StringBuffer stringbuffer = new StringBuffer();
                int k;
                for(; s.contains("\\u"); s = k != -1 ? s.substring(k) : "")
                {
                    int i = s.indexOf("\\u");
                    k = s.indexOf("\\u", i + 2);
                    String s1;
                    if(k == -1)
                        s1 = s.substring(i);
                    else
                        s1 = s.substring(i, k);
                    s1 = s1.substring(s1.indexOf("\\u") + 2);
                    if(s1.length() == 4)
                    {
                        // A four-character segment that is not hex throws NumberFormatException.
                        int j = Integer.parseInt(s1, 16);
                        stringbuffer.append((char)j);
                    }
                }

                obj = stringbuffer.toString();
            }
        }
        return ((String) (obj));
    }

    /**
     * Pattern-one tokens are '[' ... ']' and at most 5 characters long. Returns the inclusive end
     * index, or -1. For example, "[ab]" at 0 returns 3.
     */
    static int matchSmileyPattern(String s, int i)
    {
        for(int l = i + 1; l < s.length() && l - i < 5; l++)
            if(s.charAt(l) == ']' && smileyPatternOneMap.containsKey(s.substring(i, l + 1)))
                return l;

        return -1;
    }

    /**
     * First tries pattern two with lengths 2 to 5, and the shortest match wins. Only if that fails
     * does it try pattern three with lengths 3 to 10. Returns the inclusive end index, or -1.
     */
    static int matchSmileyPatternTwo(String s, int i)
    {
        int l = -1;
        int i1 = i + 1;
        do
        {
            if(i1 < s.length() && i1 - i < 5)
            {
                if(smileyPatternTwoMap.containsKey(s.substring(i, i1 + 1)))
                    break;
                i1++;
                continue;
            }
            i1 = l;
            break;
        } while(true);
        l = i1;
        if(i1 == -1)
        {
            i1 = i + 1 + 1;
            do
            {
                if(i1 >= s.length() || i1 - i >= 10)
                    break;
                if(smileyPatternThreeMap.containsKey(s.substring(i, i1 + 1)))
                {
                    l = i1;
                    break;
                }
                i1++;
            } while(true);
        }
        return l;
    }

    /**
     * Emoji keys are 1 to 4 chars, so surrogate pairs and sequences fit. The shortest match wins.
     * A negative start gives -1.
     */
    static int matchEmojiPattern(String s, int i)
    {
        if(i < 0)
            return -1;
        for(int l = i; l < s.length() && l - i < 4; l++)
            if(emojiMap.containsKey(s.substring(i, l + 1)))
                return l;

        return -1;
    }

    /**
     * For type 0, s must be a key in one of the smiley maps, which are checked in order one, two,
     * three. For type 2, s must be a key in emojiMap. Any other type returns null. A size of -1
     * means the text line height, and 0 means the drawable's intrinsic size.
     */
    static ImageSpan createImageSpan(Context context, TextView textview, String s, int i, int j, int k)
    {
        Drawable object;
        switch(k)
        {
        case 0:
        {
            Integer integer = (Integer)smileyPatternOneMap.get(s);
            if(integer == null)
                integer = (Integer)smileyPatternTwoMap.get(s);
            if(integer == null)
                integer = (Integer)smileyPatternThreeMap.get(s);
            object = context.getResources().getDrawable(integer.intValue());
            break;
        }
        case 2:
            object = context.getResources().getDrawable(((Integer)emojiMap.get(s)).intValue());
            break;
        default:
            object = null;
            break;
        }
        ImageSpan imagespan;
        if(object == null)
        {
            imagespan = null;
        } else
        {
            if(i == -1)
                i = textview.getLineHeight();
            else
            if(i == 0)
                i = object.getIntrinsicWidth();
            else
            if(i < 0)
                i = object.getIntrinsicWidth();
            if(j == -1)
                j = textview.getLineHeight();
            else
            if(j == 0)
                j = object.getIntrinsicHeight();
            else
            if(j < 0)
                j = object.getIntrinsicHeight();
            object.setBounds(0, 0, i, j);
            imagespan = new ImageSpan(object, 0);
        }
        return imagespan;
    }

    private static void applySpan(Context context, TextView textview, SpannableString spannablestring, String s, int i, int j, int k, int l, int i1)
    {
        // The end index is inclusive, so the span covers j + 1. Flag 17 is
        // SPAN_INCLUSIVE_EXCLUSIVE.
        spannablestring.setSpan(createImageSpan(context, textview, s.substring(i, j + 1), k, l, i1), i, j + 1, 17);
    }

    static void applySpanToEditText(Context context, EditText edittext, String s, int i, int j, int k, int l, int i1)
    {
        // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text typed right next to an emoticon stays
        // outside its span.
        edittext.getEditableText().setSpan(createImageSpan(context, edittext, s.substring(i, j + 1), k, l, i1), i, j + 1, 33);
    }

    // Returns the character offset reached after counting at most the given number of
    // characters, where every emoticon counts as one character.
    public static int getCharCountLimit(Context context, CharSequence charsequence, int i)
    {
        // Example: a limit of 2 on "[ab]xy", where "[ab]" is a known smiley, returns 5. Empty text
        // returns 0.
        int l = 0;
        if(TextUtils.isEmpty(charsequence))
            return l;
        // Each pass consumes one token: a smiley, an emoji, or a plain char. The offset is left on
        // its last index, and the loop's l++ then moves past it.
        ensureLoaded(context);
        String s = charsequence.toString();
        for(int j1 = 0; l < s.length() && j1 < i; j1++, l++)
        {
            int k1;
            if(s.charAt(l) == '[' && (k1 = matchSmileyPattern(s, l)) != -1)
            {
                l = k1;
            } else
            if(s.charAt(l) == '/' && (k1 = matchSmileyPatternTwo(s, l)) != -1)
            {
                l = k1;
            } else
            {
                k1 = matchEmojiPattern(s, l);
                if(k1 != -1)
                    l = k1;
            }
        }
        return l;
    }

    /**
     * Returns null for empty text. The width and height (i, j) use the size codes of
     * createImageSpan.
     */
    public static SpannableString buildSpannable(Context context, TextView textview, CharSequence charsequence, int i, int j)
    {
        SpannableString spannablestring;
        if(TextUtils.isEmpty(charsequence))
        {
            spannablestring = null;
        } else
        {
            ensureLoaded(context);
            spannablestring = new SpannableString(charsequence);
            String s = charsequence.toString();
            int l = 0;
            int k;
            for(; l < s.length(); l = k + 1)
                if(s.charAt(l) == '[' && (k = matchSmileyPattern(s, l)) != -1)
                {
                    applySpan(context, textview, spannablestring, s, l, k, i, j, 0);
                } else
                if(s.charAt(l) == '/' && (k = matchSmileyPatternTwo(s, l)) != -1)
                {
                    applySpan(context, textview, spannablestring, s, l, k, i, j, 0);
                } else
                {
                    k = matchEmojiPattern(s, l);
                    if(k != -1)
                        applySpan(context, textview, spannablestring, s, l, k, i, j, 2);
                    else
                        k = l;
                }

        }
        return spannablestring;
    }

    /**
     * Rewrites '/' style tokens into the pattern-one text at the same table index. Returns null
     * for empty input.
     */
    public static String replaceEmoticonsWithPatterns(Context context, String s)
    {
        String s1;
        if(TextUtils.isEmpty(s))
        {
            s1 = null;
        } else
        {
            ensureLoaded(context);
            StringBuilder stringbuilder = new StringBuilder(s);
            final ArrayList matchPatternStarts = new ArrayList();
            final ArrayList matchPatternEnds = new ArrayList();
            final ArrayList smileyDescription = new ArrayList();
            int i = 0;
            do
            {
                if(i >= s.length())
                    break;
                int j;
                if(s.charAt(i) == '/' && (j = matchSmileyPatternTwo(s, i)) != -1)
                {
                    // A match followed directly by char 0x3 is skipped. It is still consumed, so
                    // its characters are not rescanned.
                    if(j + 1 < s.length() && s.charAt(j + 1) != 0x3 || j + 1 == s.length())
                    {
                        matchPatternEnds.add(Integer.valueOf(j));
                        smileyDescription.add(Integer.valueOf(indexOfPattern(s.substring(i, j + 1))));
                        matchPatternStarts.add(Integer.valueOf(i));
                    }
                    i = j;
                }
                i++;
            } while(true);
            // Replaces from the last match backwards. Replacement lengths differ, so going
            // forwards would shift the offsets recorded for later matches.
            for(i = matchPatternEnds.size() - 1; i > -1; i--)
            {
                int k = ((Integer)matchPatternStarts.get(i)).intValue();
                int l = ((Integer)matchPatternEnds.get(i)).intValue();
                int i1 = ((Integer)smileyDescription.get(i)).intValue();
                stringbuilder.replace(k, l + 1, smileyPatternOne[i1]);
            }

            s1 = stringbuilder.toString();
        }
        return s1;
    }

    /**
     * Positions in pattern two take precedence over pattern three. Returns -1 when the text
     * matches neither.
     */
    private static int indexOfPattern(String s)
    {
        for(int i = 0; i < smileyPatternTwo.length; i++)
            if(s.equals(smileyPatternTwo[i]))
                return i;

        for(int j = 0; j < smileyPatternThree.length; j++)
            if(s.equals(smileyPatternThree[j]))
                return j;

        return -1;
    }

    /**
     * Reads a static int field by name, for example "smiley_0". The object argument is ignored for
     * static fields. Any failure prints the trace and returns -1.
     */
    public static int getResourceId(String s, Class<?> class1)
    {
        int i = -1;
        try
        {
            Field field = class1.getDeclaredField(s);
            i = field.getInt(field);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        return i;
    }

    private static volatile boolean loaded = true;
    private static String smileyPatternOne[];
    private static final Map smileyPatternOneMap = new HashMap(420);
    private static String smileyPatternThree[];
    private static final Map smileyPatternThreeMap = new HashMap(420);
    private static String smileyPatternTwo[];
    private static final Map smileyPatternTwoMap = new HashMap(420);
    private static final Map emojiMap = new HashMap(628);
    private static final List<EmoticonItem> emoticonList = new ArrayList<EmoticonItem>();

}
