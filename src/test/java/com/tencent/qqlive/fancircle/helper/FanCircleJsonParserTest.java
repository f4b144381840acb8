package com.tencent.qqlive.fancircle.helper;

import static org.junit.Assert.assertEquals;

import com.tencent.qqlive.fancircle.entity.ThemePO;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A post as the lists read it: star, target and post ids, title (a custom title wins), text, time, author and the post replied to. */
@RunWith(RobolectricTestRunner.class)
public class FanCircleJsonParserTest {

	@Test
	public void parsesAPostAndThePostItReplies() throws Exception {
		ThemePO post = FanCircleJsonParser.parseTheme(new JSONObject("{\"starid\":\"7\",\"targetid\":\"t1\",\"id\":\"p1\","
				+ "\"title\":\"Plain\",\"custom\":\"Custom\",\"content\":\"Hello\",\"time\":\"1700000000\","
				+ "\"userinfo\":{\"head\":\"h.png\"},\"parentinfo\":{\"postid\":\"p0\",\"content\":\"Before\"}}"));
		assertEquals("7", post.getStarId());
		assertEquals("t1", post.getTargetId());
		assertEquals("p1", post.getPostId());
		assertEquals("Custom", post.getLocation());
		assertEquals("Hello", post.getImageUrl());
		assertEquals("1700000000", post.getVideoUrl());
		assertEquals("h.png", post.getAuthor().getHeadUrl());
		assertEquals("p0", post.getOriginalTheme().getPostId());
		assertEquals("Before", post.getOriginalTheme().getImageUrl());
	}
}
