package com.tencent.qqlive.ona.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;

import com.tencent.tvoem.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The expandable text of the detail introduction: collapsed to its line limit, expanded and collapsed by taps. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RetractableTextViewTest {
	private static final String LONG = "A long story of a family that moves to the coast and opens a small restaurant by the sea, "
			+ "where every guest brings a new trouble and every night ends with a song.";
	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private RetractableTextView view(boolean icon) {
		org.robolectric.android.AttributeSetBuilder attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.showMaxLines, "2");
		if (icon) {
			attrs.addAttribute(R.attr.drawableToggle, "@drawable/action_s").addAttribute(R.attr.isRecover, "true");
		}
		RetractableTextView text = new RetractableTextView(activity, attrs.build());
		activity.setContentView(text, new android.view.ViewGroup.LayoutParams(300, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		return text;
	}

	/** Lays the text out 300 px wide and draws it, as the list does; gives the lines it takes. */
	private static int draw(RetractableTextView text) {
		for (int i = 0; i < 2; i++) {
			text.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			text.layout(0, 0, 300, text.getMeasuredHeight());
			text.draw(new Canvas(Bitmap.createBitmap(300, Math.max(1, text.getMeasuredHeight()), Bitmap.Config.ARGB_8888)));
		}
		return text.getLayout().getLineCount();
	}

	@Test
	public void longTextCollapsesToItsLinesWithTheExpandIconAndTapsToggleIt() {
		RetractableTextView text = view(true);
		text.setText(LONG);
		assertEquals(2, draw(text));
		String shown = text.getText().toString();
		assertTrue(shown, shown.endsWith("...占位") && LONG.startsWith(shown.substring(0, shown.length() - 5)));
		assertEquals(1, ((Spanned) text.getText()).getSpans(0, shown.length(), ImageSpan.class).length);

		text.performClick();
		assertEquals(LONG, text.getText().toString());
		assertTrue(draw(text) > 2);

		text.performClick();
		draw(text);
		assertEquals(shown, text.getText().toString());
	}

	@Test
	public void withoutAnIconTheTextIsCutAndStaysCut() {
		RetractableTextView text = view(false);
		text.setText(LONG);
		assertEquals(2, draw(text));
		assertTrue(text.getText().toString().endsWith("..."));
		assertFalse(text.hasOnClickListeners());
	}

	@Test
	public void textWithinEitherLimitIsShownWhole() {
		RetractableTextView text = view(true);
		text.setText("A short story.");
		draw(text);
		assertEquals("A short story.", text.getText().toString());
		assertFalse(text.hasOnClickListeners());

		// the introduction's rule: up to maxLimitLines lines are shown whole, above it maxShowLines
		text.setMaxLines(8);
		text.setText(LONG);
		assertTrue(draw(text) > 2);
		assertEquals(LONG, text.getText().toString());
	}
}
