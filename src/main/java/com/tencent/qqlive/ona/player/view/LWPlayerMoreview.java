/*
 * Builds the player's "more" panel: a volume bar, a brightness bar, a cache button and a collect
 * (watch list) button, all inflated from one layout. initView sets up the four sections in that
 * order. The host then supplies the current VideoInfo and PlayerInfo through setters and drives
 * refreshes through onViewEvent, where Show re-reads volume, brightness, cache status and collect
 * state. Volume follows either the device music stream or DlnaManager, depending on playerInfo's
 * DLNA mode. The view registers with DownloadModel in initCache and unregisters only on the
 * Release event, so the host must send Release to detach it.
 */
package com.tencent.qqlive.ona.player.view;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tencent.qqlive.dlna.DlnaManager;
import com.tencent.qqlive.ona.base.ActivityStack;
import com.tencent.qqlive.ona.base.AppSwitchNotifier;
import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.model.VideoAttentModel;
import com.tencent.qqlive.ona.offlinecache.callback.DirectorySwitchCallback;
import com.tencent.qqlive.ona.offlinecache.callback.DownloadModel;
import com.tencent.qqlive.ona.player.PlayerInfo;
import com.tencent.qqlive.ona.player.VideoInfo;
import com.tencent.qqlive.ona.player.view.controller.TouchEventHelper;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.tvoem.R;

public class LWPlayerMoreview extends RelativeLayout implements View.OnClickListener,DirectorySwitchCallback
{
	private Context context;

	/**
	 * Starts as automatic without reading the real system setting. The first applyBrightness call
	 * therefore writes manual mode once, and this field then skips that write on later calls.
	 */
	private int brightnessModeAuto = Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;

	/**
	 * 音量调节
	 */
	private SeekBar volumeSeekBar;

	public LWPlayerMoreview(Context context)
	{
		super(context);
		// Every constructor ends here while player and playerInfo are still null, so the first
		// volume sync reads the music stream and the collect button starts hidden until a Show
		// event.
		initView(context);
	}

	public LWPlayerMoreview(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView(context);
	}

	public LWPlayerMoreview(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * onViewEvent acts on PageStop, Show, Volume, Release and DlnaVolume; the remaining constants
	 * match no case there and have no effect.
	 */
	public enum MoreViewType
	{
		PageStop, LoadingVideo, // 正在loadingvideo
		LoadDetail, // 正在loadprogram
		Play, //正在播放
		Show,
		Volume,
		Release,
        DlnaVolume
	}

	public void initView(Context context)
	{
		this.context = context;
		// Passing this as the root attaches the layout to this view, so later findViewById calls
		// on the returned view reach its children.
		View moreView = LayoutInflater.from(this.context).inflate(R.layout.ona_player_lwmoreview, this);
		initVolume(moreView);
		initLight(moreView);
		initCache(moreView);
		initCollect(moreView);
	}

	@Override
    public void onSwitchSuccess(String url, String requestId){
        // With no current video the button resets to the plain cache state; otherwise only a
        // requestId equal to the current vid changes it, and callbacks for other videos leave it
        // untouched.
        if(player == null){
            cacheButton.setSelected(false);
            cacheButton.setEnabled(true);
            cacheButton.setText(R.string.control_btn_cache);
        }else{
            if(player.getVid().equals(requestId)){
                cacheButton.setSelected(true);
                cacheButton.setEnabled(false);
                cacheButton.setText(R.string.control_btn_caching);
            }
        }
	    
    }
	
	@Override
    public void onSwitchFailed(String url, String requestId){
        if(player == null){
            cacheButton.setEnabled(true);
            cacheButton.setSelected(false);
            cacheButton.setText(R.string.control_btn_cache);
        }else{
            if(player.getVid().equals(requestId)){
                cacheButton.setSelected(true);
                cacheButton.setEnabled(false);
                cacheButton.setText(R.string.control_btn_cached);
            }
        }
	    
    }

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.collect:
			// Same condition under which updateCollect shows the button, so a click on a hidden or
			// keyless item does nothing.
			if (player != null && player.getAttentItem() != null && !TextUtils.isEmpty(player.getAttentItem().attentKey))
			{
				// flag is 1 when the item was already collected and is being removed. The report
				// sends String.valueOf(0 == flag), so a new add reports "true" and a removal
				// reports "false".
				int flag = 0;
				if (VideoAttentModel.getInstance().isAttention(player.getAttentItem()))
				{
					flag = 1;
					collectButton.setSelected(false);
					collectButton.setText(R.string.add_in_kandan);
					updateAttention(false);
				} else
				{
					ToastUtils.showShort(R.string.kandan_added_toast);
					collectButton.setSelected(true);
					collectButton.setText(R.string.kandan_added);
					updateAttention(true);
				}
				// callback must have been set through setActionHandler before any click reaches
				// here.
				callback.onHide();
				MTAReport.reportUserEvent("video_jce_video_more_attent_click", "hasattented", String.valueOf(0 == flag));
			}
			break;

		case R.id.cache:
			// The click only refreshes the button from DownloadModel's task status and asks the
			// handler to show; no download is started in this class.
			updateCacheButton();
			callback.onShow();
			break;
		}
	}

	/**
	 * 收藏或者取消收藏
	 * 
	 * @param add
	 */
	private void updateAttention(boolean add)
	{
		if (player != null && player.getAttentItem() != null)
		{
			VideoAttentModel.getInstance().setAttention(player.getAttentItem(), add);
		}
	}

	/**
	 * 音量控制
	 */
	AudioManager audioManager;

	private void initVolume(View volumeView)
	{
		View volume = volumeView.findViewById(R.id.volume);
		setIconPair(volume, R.drawable.control_icon_voice_down, R.drawable.control_icon_voice_up);
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		volumeSeekBar = (SeekBar) volume.findViewById(R.id.seek_bar);
		// The bar's max equals the stream's max index, so local progress maps one to one onto
		// stream volume.
		volumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		syncVolume();
		volumeSeekBar.setOnSeekBarChangeListener(new VolumeSeekListener(this));

	}

	private void setIconPair(View parent, int leftIcon, int rightIcon)
	{
		ImageView left = (ImageView) parent.findViewById(R.id.left_image);
		ImageView right = (ImageView) parent.findViewById(R.id.right_image);
		left.setImageResource(leftIcon);
		right.setImageResource(rightIcon);
	}

	private void syncVolume()
	{
		int currVolume = 0;
		// When playerInfo is null or not in DLNA mode, the device music stream is read; otherwise
		// DlnaManager supplies the level.
		if (playerInfo == null || playerInfo.isDlnaMode() == false)
		{
			currVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		} else
		{
			currVolume = DlnaManager.getInstance().getVolume();
		}
		if (playerInfo != null && playerInfo.isDlnaMode())
		{
			// DLNA levels are scaled by 15/100 with integer division, e.g. 60 becomes 9 and 7
			// becomes 1 (105/100).
			volumeSeekBar.setProgress(currVolume * 15 / 100);
		} else
		{
			volumeSeekBar.setProgress(currVolume);
		}
	}

	/**
	 * Applies the same DLNA scaling as syncVolume. The null check lets Volume events arriving
	 * before initVolume pass harmlessly.
	 */
	private void setVolumeProgress(int progress)
	{
		if (playerInfo != null && playerInfo.isDlnaMode())
		{
			if (volumeSeekBar != null)
			{
				volumeSeekBar.setProgress(progress * 15 / 100);
			}
		} else
		{
			if (volumeSeekBar != null)
			{
				volumeSeekBar.setProgress(progress);
			}
		}
	}

	ProgressListener menuListener;

	public void setMenuListener(ProgressListener dataSeekListener)
	{
		this.menuListener = dataSeekListener;
	}

	ProgressListener shareListener;

	public void setShareListener(ProgressListener shareListener)
	{
		this.shareListener = shareListener;
	}

	PlayerActionListener callback;

	public void setActionHandler(PlayerActionListener callback)
	{
		this.callback = callback;
	}

	/* light */
	private SeekBar brightnessSeekBar;

	private void initLight(View volumeView)
	{
		View light = volumeView.findViewById(R.id.light);
		setIconPair(light, R.drawable.control_icon_light_down, R.drawable.control_icon_light_up);
		brightnessSeekBar = (SeekBar) light.findViewById(R.id.seek_bar);
		// With the offset of 26 added in applyBrightness, the bar's 0..229 covers system
		// brightness 26..255.
		brightnessSeekBar.setMax(229);
		syncBrightness();
		brightnessSeekBar.setOnSeekBarChangeListener(new BrightnessSeekListener(this));
	}

	private void setBrightnessProgress(int progress)
	{
		// Removes the 26 offset and clamps at 0, e.g. system 125 gives progress 99 and system 10
		// gives 0.
		int min = progress - 26;
		if (min < 0)
		{
			min = 0;
		}
		brightnessSeekBar.setProgress(min);
	}

	private void syncBrightness()
	{
		// Falls back to 125 when the system setting cannot be read.
		int windowBri = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 125);
		setBrightnessProgress(windowBri);
	}

	private TextView collectButton;
	private TextView cacheButton;

	private void updateCacheButton()
	{
		if (cacheButton != null)
		{
			// A missing video leaves the button as it was.
			if(player == null){
				return;
			}
			// Only paid types 4 through 8 allow caching. Within those, task status 0 enables the
			// cache button, 1 shows caching, 2 shows cached, and any other status leaves the
			// button unchanged.
			if (player.getPaidType() == 4 || player.getPaidType() == 5 || player.getPaidType() == 6 || player.getPaidType() == 7 || player.getPaidType() == 8) // 只有4~8才可以缓存
			{
				int taskStatus = DownloadModel.getInstance().getTaskStatus(player.getVid());
				switch (taskStatus)
				{
				case 0:
					cacheButton.setEnabled(true);
					cacheButton.setSelected(false);
					cacheButton.setText(R.string.control_btn_cache);
					break;

				case 1:
					cacheButton.setEnabled(false);
					cacheButton.setSelected(true);
					cacheButton.setText(R.string.control_btn_caching);
					break;

				case 2:
					cacheButton.setEnabled(false);
					cacheButton.setSelected(true);
					cacheButton.setText(R.string.control_btn_cached);
					break;
				}
			} else
			{
				cacheButton.setEnabled(false);
				cacheButton.setSelected(false);
				cacheButton.setText(R.string.control_btn_cannot_cache);
			}
		}
	}

	/**
	 * Adds the 26 offset and caps at 255, then writes the result both to the system setting and to
	 * the window. For the window the value is a fraction clamped to 0.02..1, e.g. progress 0 gives
	 * 26/255 ≈ 0.10 and progress 229 gives 1.0.
	 */
	void applyBrightness(int progress)
	{
		try
		{
			if (this.brightnessModeAuto == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC)
			{
				Settings.System.putInt(this.context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
				this.brightnessModeAuto = Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL;
			}
			progress = progress + 26;
			if (progress > 255)
			{
				progress = 255;
			}
			Settings.System.putInt(this.context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, progress);
			if (this.context instanceof Activity)
			{
				float p = (1.0f * progress / 255);
				Activity activity = (Activity) this.context;
				WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
				lp.screenBrightness = p > 1f ? 1.0f : p < 0.02f ? 0.02f : p;
				activity.getWindow().setAttributes(lp);
			} else
			{
				// When the view's context is not an Activity, the brightness goes to whatever
				// activity ActivityStack reports as current, and is skipped if there is none.
				Activity activity = ActivityStack.getCurrentActivity();
				if (activity != null)
				{
					float p = (1.0f * progress / 255);
					WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
					lp.screenBrightness = p > 1f ? 1.0f : p < 0.02f ? 0.02f : p;
					activity.getWindow().setAttributes(lp);
				}
			}
		} catch (Exception ex)
		{
			// Any exception, such as a refused settings write, is logged and the remaining steps
			// are skipped.
			Log.e("MoreMenu", ex.toString());
		}
	}

	private void initCache(View shareView)
	{
		cacheButton = (TextView) shareView.findViewById(R.id.cache);
		cacheButton.setOnClickListener(this);
		// Registers this view for directory switch callbacks; only the Release event removes it.
		DownloadModel.getInstance().addRecordListener(this);
	}

	private void initCollect(View shareView)
	{
		collectButton = (TextView) shareView.findViewById(R.id.collect);
		collectButton.setOnClickListener(this);
		updateCollect();
	}

	private void updateCollect()
	{
		// Shows the button only for an item with a non-empty attentKey and sets its label from the
		// current attention state; otherwise the button is GONE.
		if (player != null && player.getAttentItem() != null && !TextUtils.isEmpty(player.getAttentItem().attentKey))
		{
			collectButton.setVisibility(View.VISIBLE);
			if (VideoAttentModel.getInstance().isAttention(player.getAttentItem()))
			{
				collectButton.setSelected(true);
				collectButton.setEnabled(true);
				collectButton.setText(R.string.kandan_added);

			} else
			{
				collectButton.setSelected(false);
				collectButton.setEnabled(true);
				collectButton.setText(R.string.add_in_kandan);
			}
		} else
		{
			collectButton.setVisibility(View.GONE);
		}
	}

	public void onViewEvent(MoreViewType type, Object data)
	{
		// Volume and DlnaVolume expect an Integer in data; anything else fails with a cast or
		// unboxing exception. PageStop clears only the video, not playerInfo.
		switch (type)
		{
		case PageStop:
			player = null;
			break;
		case Show:
			syncVolume();
			syncBrightness();
			updateCacheButton();
			updateCollect();
			break;
		case Volume:
			int volume = (Integer) data;
			setVolumeProgress(volume);
			break;
		case Release:
			DownloadModel.getInstance().removeRecordListener(this);
			break;
		case DlnaVolume:
			int pos = (Integer) data;
			onDlnaVolumeChanged(pos);
			break;
		}
	}

	private void onDlnaVolumeChanged(int pos)
	{
		// The pos argument is not used. The level is re-read from the local music stream as a
		// percentage, e.g. 9 of 15 gives 60, which setVolumeProgress scales back to 9.
		if ((playerInfo != null) && (playerInfo.isDlnaMode()) && AppSwitchNotifier.isAppInForeground(QQLiveApplication.getAppContext()) && audioManager != null)
		{
			int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			setVolumeProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / max);
		}
	}

	private PlayerInfo playerInfo;

	/**
	 * 设置PlayInfo
	 * 
	 * @param info
	 */
	public void setPlayerInfo(PlayerInfo info)
	{
		this.playerInfo = info;
	}

	private VideoInfo player;

	public void setPlayerSession(VideoInfo player)
	{
		this.player = player;
	}

	private TouchEventHelper touchListener;

	public void setTouchListener(TouchEventHelper touchListener)
	{
		this.touchListener = touchListener;
	}

	/**
	 * The helper only observes the event; the return value still comes from RelativeLayout.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent e)
	{
		if (touchListener != null)
		{
			touchListener.onTouchEvent(e);
		}
		return super.onTouchEvent(e);
	}
}
