package com.tencent.qqlive.oem.localvideo.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.TextView;

import com.tencent.qqlive.localdb.PlayHistoryDatabase;
import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.mediaplayer.api.TVK_SDKMgr;
import com.tencent.qqlive.mediaplayer.renderview.TVK_PlayerVideoView;
import com.tencent.qqlive.model.info.ItemInfo;
import com.tencent.qqlive.ona.base.BaseActivity;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.utils.ServerTimeUtils;
import com.tencent.tvoem.R;

import java.io.File;

/**
 * The app's own screen for a local video file: the file comes as the data of the
 * com.oppo.intent.tencent_video_play action (the local video list, the play history's local
 * records) or as video_path of tvoem://v.qq.com/OemPlayerActivity (a file or content VIEW through
 * QQLiveOpenActivity). It plays the file through the project's player, under the platform's media
 * controls (a finger on the picture shows them), says so when the file can't be played, and records
 * it in the play history, keyed by its path.
 */
public class OemPlayerActivity extends BaseActivity implements MediaController.MediaPlayerControl {
	private TVK_IMediaPlayer player;
	private String path;
	private volatile boolean ended;
	// after the end: the video's total time, and where the controls' play opens it again
	private volatile int duration, from;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		path = getIntent().getData() != null ? getIntent().getData().getPath()
				: ActionManager.getUrlParams(getIntent().getStringExtra("actionUrl")).get("video_path");
		FrameLayout root = new FrameLayout(this);
		root.setBackgroundColor(Color.BLACK);
		TVK_PlayerVideoView video = new TVK_PlayerVideoView(this);
		root.addView(video);
		TextView title = new TextView(this);
		title.setTextColor(Color.WHITE);
		title.setText(new File(path).getName());
		root.addView(title);
		TextView error = new TextView(this);
		error.setTextColor(Color.WHITE);
		error.setText(R.string.local_video_cannot_play);
		error.setVisibility(View.GONE);
		root.addView(error, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		setContentView(root);
		MediaController controller = new MediaController(this);
		controller.setMediaPlayer(this);
		controller.setAnchorView(root);
		root.setOnClickListener(v -> controller.show());
		player = TVK_SDKMgr.getProxyFactory().createMediaPlayer(this, video);
		player.setOnVideoPreparedListener(mp -> runOnUiThread(mp::start));
		// at the end the manager drops its player: the controls' play opens the file again, from
		// its start or from a seek made after the end
		player.setOnCompletionListener(mp -> {
			duration = (int) mp.getDuration();
			from = 0;
			ended = true;
		});
		player.setOnErrorListener((mp, model, what, position, detailInfo, info) -> {
			runOnUiThread(() -> error.setVisibility(View.VISIBLE));
			return true;
		});
		player.openMediaPlayerByUrl(this, path, 0, 0);

		// The senders of the action record the play themselves; a file reached by its URL is
		// recorded as the local video list records one: the latest play time in seconds, from the
		// server or else the device clock.
		if (getIntent().getData() != null) {
			return;
		}
		ItemInfo history = PlayHistoryDatabase.getInstance().getHistory(path);
		ItemInfo item = history != null ? history : new ItemInfo();
		if (history == null) {
			item.setSubtitle(path);
			item.setCover(title.getText().toString());
			item.setSummary(getIntent().getType() == null ? "video/*" : getIntent().getType());
		}
		int now = (int) (ServerTimeUtils.getServerTimeMillis() / 1000);
		item.setTotal(now == 0 ? (int) (System.currentTimeMillis() / 1000) : now);
		if (history != null) {
			PlayHistoryDatabase.getInstance().updateHistory(item);
		} else {
			PlayHistoryDatabase.getInstance().insertHistory(item);
		}
	}

	@Override
	public void start() {
		if (ended) {
			ended = false;
			player.openMediaPlayerByUrl(this, path, from, 0);
			return;
		}
		player.start();
	}

	@Override
	public void pause() {
		player.pause();
	}

	@Override
	public int getDuration() {
		return ended ? duration : (int) player.getDuration();
	}

	@Override
	public int getCurrentPosition() {
		return ended ? from : (int) player.getCurrentPostion();
	}

	@Override
	public void seekTo(int position) {
		if (ended) {
			from = position;
			return;
		}
		player.seekTo(position);
	}

	@Override
	public boolean isPlaying() {
		return player.isPlaying();
	}

	@Override
	public int getBufferPercentage() {
		return 100; // a local file
	}

	@Override
	public boolean canPause() {
		return true;
	}

	@Override
	public boolean canSeekBackward() {
		return true;
	}

	@Override
	public boolean canSeekForward() {
		return true;
	}

	@Override
	public int getAudioSessionId() {
		return 0;
	}

	@Override
	protected void onDestroy() {
		player.release();
		super.onDestroy();
	}
}
