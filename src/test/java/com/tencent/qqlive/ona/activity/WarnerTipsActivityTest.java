package com.tencent.qqlive.ona.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.tencent.qqlive.ona.model.pay.WarnerTipsHelper;
import com.tencent.tvoem.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The warner tips the players open. */
@RunWith(RobolectricTestRunner.class)
public class WarnerTipsActivityTest {

	@Test
	public void bigTipsShowTheTipAndTheFeedbackLinkOpensFeedback() {
		Activity player = Robolectric.buildActivity(Activity.class).setup().get();
		new WarnerTipsHelper(player, null).openWarnerBigTips();
		ShadowActivity.IntentForResult opened = shadowOf(player).getNextStartedActivityForResult();
		assertEquals(509, opened.requestCode);
		WarnerBigTipsActivity tips = Robolectric.buildActivity(WarnerBigTipsActivity.class, opened.intent).setup().get();
		assertEquals(tips.getString(R.string.warm_big_tips_content), ((TextView) tips.findViewById(R.id.txt_tips)).getText().toString());
		tips.findViewById(R.id.feedback).performClick();
		assertTrue(tips.isFinishing());
		assertEquals(0, shadowOf(tips).getResultIntent().getIntExtra("open_vip_result", -1));
		assertEquals(com.tencent.qqlive.ona.usercenter.activity.FeedBackActivity.class.getName(), shadowOf(tips).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void tipsShowTheirMessageAndCloseOnIKnowWithTheResult() {
		WarnerTipsActivity tips = Robolectric.buildActivity(WarnerTipsActivity.class, new Intent()).setup().get();
		// the tip shows its message on its own panel, with no platform title bar above it
		View message = StartApp.findText(tips.getWindow().getDecorView(), tips.getString(R.string.warner_tips_content));
		assertTrue(message != null && message.isShown() && message.getWidth() > 0 && message.getHeight() > 0);
		assertNull(tips.getActionBar());
		TextView know = (TextView) tips.findViewById(R.id.iKnow);
		assertEquals(tips.getString(R.string.know), know.getText().toString());
		know.performClick();
		assertTrue(tips.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(tips).getResultCode());
		assertEquals(0, shadowOf(tips).getResultIntent().getIntExtra("open_vip_result", -1));
	}
}
