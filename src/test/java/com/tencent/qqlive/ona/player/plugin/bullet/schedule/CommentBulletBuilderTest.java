package com.tencent.qqlive.ona.player.plugin.bullet.schedule;

import static org.junit.Assert.assertEquals;

import com.tencent.qqlive.ona.player.plugin.bullet.comment.BulletCommentItem;
import com.tencent.qqlive.ona.player.plugin.bullet.comment.CommentList;
import com.tencent.qqlive.ona.player.plugin.bullet.logic.BulletScheduler;
import com.tencent.qqlive.ona.player.plugin.bullet.model.BaseBullet;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommentBulletBuilderTest {

	@Test
	public void eachListIsMergedInTimeOrderAndBulletsLongPastAreDropped() {
		BulletScheduler clock = new BulletScheduler();
		CommentBulletBuilder builder = new CommentBulletBuilder();
		builder.setScheduler(clock);
		builder.setComments(list(comment(2, 5, true), comment(1, 0, false)));
		// a comment with a picture may wait longer for a free row than a plain one
		assertEquals("[1@0/2000, 2@5000/9000]", bullets(builder.getTrack()));
		// the next list arrives when the clock has run on: what started more than two move times
		// ago goes
		clock.currentTime = 5000 + 2000L * BulletConfigs.getDefaultConfig().getMoveTime();
		builder.setComments(list(comment(3, 30, false)));
		assertEquals("[2@5000/9000, 3@30000/2000]", bullets(builder.getTrack()));
	}

	private static CommentList list(BulletCommentItem... comments) {
		CommentList list = new CommentList();
		for (BulletCommentItem comment : comments) {
			list.addComment(comment);
		}
		return list;
	}

	private static BulletCommentItem comment(long id, long second, boolean picture) {
		BulletCommentItem comment = new BulletCommentItem();
		comment.setType(1);
		comment.setTimestamp(id);
		comment.setStartTime(second);
		comment.setAuthor("c" + id);
		comment.setHasPic(picture);
		return comment;
	}

	private static String bullets(BulletTrack track) {
		List<String> out = new ArrayList<String>();
		for (BaseBullet b : track.bullets) {
			out.add(b.bulletId + "@" + b.startTime + "/" + b.credit);
		}
		return out.toString();
	}
}
