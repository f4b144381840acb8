/*
 * Player plugin that registers headset-plug and volume-change receivers as soon as it is built,
 * and reacts to player events. On event 101 it shows a short voice-off toast if the volume is
 * zero. On event 6 it clears the muted flag. On event 20001 it unregisters both receivers. Because
 * registration happens in the constructor, each instance needs that 20001 event; otherwise its
 * receivers stay registered against mContext.
 */
package com.tencent.qqlive.ona.player.plugin;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.tencent.qqlive.dlna.DlnaManager;
import com.tencent.qqlive.ona.player.BasePlayerController;
import com.tencent.qqlive.ona.player.PlayerInfo;
import com.tencent.qqlive.ona.player.UIType;
import com.tencent.qqlive.ona.player.event.Event;
import com.tencent.qqlive.ona.player.event.EventDispatcher;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.tvoem.R;

public class AdingAudioController extends BasePlayerController {

    private AudioManager audioManager;
    private VolumeChangedReceiver volumeReceiver;

    private HeadsetPlugReceiver headsetReceiver;
    boolean isPlugged = false;
    boolean isEnabled = true;
    long creationTime = System.currentTimeMillis();


    public AdingAudioController(Context context, PlayerInfo playerInfo, EventDispatcher eventDispatcher) {
        super(context, playerInfo, eventDispatcher);
        // Fetched once here; case 101 reads the music stream volume through it whenever playback
        // is local.
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        AppLog.verbose("AdingAudioController", "inInit,plug --> " + isPlugged);
        registerReceivers();
    }

    /**
     * Called only from the constructor; the fields keep the receiver objects so
     * unregisterReceivers can hand the same instances back to mContext.
     */
    private void registerReceivers() {
        headsetReceiver = new HeadsetPlugReceiver(this);
        IntentFilter headsetFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        mContext.registerReceiver(headsetReceiver, headsetFilter);


        volumeReceiver = new VolumeChangedReceiver(this);
        // The action is passed as a literal string because it is not a public SDK constant.
        IntentFilter volumeFilter = new IntentFilter("android.media.VOLUME_CHANGED_ACTION");
        mContext.registerReceiver(volumeReceiver, volumeFilter);
    }

    /**
     * The null checks, together with nulling each field afterwards, make a second call do nothing,
     * so repeated 20001 events unregister only once.
     */
    private void unregisterReceivers() {
        if (headsetReceiver != null) {
            mContext.unregisterReceiver(headsetReceiver);
            headsetReceiver = null;
        }

        if (volumeReceiver != null) {
            mContext.unregisterReceiver(volumeReceiver);
            volumeReceiver = null;
        }
    }

    @Override
    public boolean onEvent(Event event) {
        int eventCode = event.getCode();
        switch (eventCode) {
            case 20001: // player recycled
                unregisterReceivers();
                break;
            // The volume comes from the local music stream unless DLNA playback is active, in
            // which case DlnaManager's reported volume is used. A value of 0 or less shows the
            // toast, but only for the Vod or Live UI types and only when voice tips are not
            // disabled.
            case 101: {
                if (!mPlayerInfo.isVoiceTipDisabled()) {
                    int volume = 0;
                    if (mPlayerInfo != null && !mPlayerInfo.isDlnaPlaying())
                        volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    else
                        volume = DlnaManager.getInstance().getVolume();
                    if(volume <= 0) {
                        if (mPlayerInfo.getUIType() == UIType.Vod || mPlayerInfo.getUIType() == UIType.Live) {
                            ToastUtils.showShort(R.string.player_voice_off);
                        }
                    }
                }
                break;
            }
            // Only the muted flag in PlayerInfo changes here; no audio stream is touched.
            case 6: {
                mPlayerInfo.setMuted(false);
                break;
            }
            default:
                break;
        }
        // Returns false for every code, including the ones handled above.
        return false;
    }
}
