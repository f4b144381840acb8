package com.tencent.qqlive.emoticon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EmoticonParserTest {

    static ImageSpan onlySpan(TextView view, int start, int end) {
        Spanned text = (Spanned) view.getText();
        ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
        assertEquals(1, spans.length);
        assertEquals(start, text.getSpanStart(spans[0]));
        assertEquals(end, text.getSpanEnd(spans[0]));
        assertNotNull(spans[0].getDrawable());
        return spans[0];
    }

    @Test
    public void emoticonTextTurnsIntoImageSpans() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A comment shown with its smiley...
        EmoticonTextView shown = new EmoticonTextView(activity);
        shown.setText("good[e01]show");
        onlySpan(shown, 4, 9);
        // ...and one typed into the comment input, which sends the smiley's pattern.
        EmoticonInputDialog input = new EmoticonInputDialog(activity, null);
        input.getEditText().setText("/e00 nice");
        onlySpan(input.getEditText(), 0, 4);
        assertEquals("[e00] nice", input.getEditText().toString());
    }
}
