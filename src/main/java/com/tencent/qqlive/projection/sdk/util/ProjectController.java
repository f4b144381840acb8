/*
 * Controls one bound TV from the phone: binding by QR key, sending videos, volume, clarity,
 * barrage lock and barrage messages, and receiving pushed state. Each operation creates its own
 * control-layer object on first use, built with the current tvInfo, and attaches a fixed adapter
 * callback from this package. That adapter reads this controller's matching listener field when
 * the result arrives. Setting a TV starts a push session whose callback fills pushList, volumeData
 * and clarityData. release stops that session and drops every helper, so the next calls rebuild
 * them for the current TV.
 */
package com.tencent.qqlive.projection.sdk.util;

import com.tencent.qqlive.projection.sdk.control.BarrageLockSender;
import com.tencent.qqlive.projection.sdk.control.BarrageSender;
import com.tencent.qqlive.projection.sdk.control.ClaritySender;
import com.tencent.qqlive.projection.sdk.control.Phone2TvSender;
import com.tencent.qqlive.projection.sdk.control.Push2PhoneModel;
import com.tencent.qqlive.projection.sdk.control.SessionInfo;
import com.tencent.qqlive.projection.sdk.control.TvBinder;
import com.tencent.qqlive.projection.sdk.control.VideoPlayInfo;
import com.tencent.qqlive.projection.sdk.control.VolumeReporter;
import com.tencent.qqlive.projection.sdk.jce.BarrageMsgData;
import com.tencent.qqlive.projection.sdk.jce.ClarityData;
import com.tencent.qqlive.projection.sdk.jce.Push2PhoneData;
import com.tencent.qqlive.projection.sdk.jce.PushClarityData;
import com.tencent.qqlive.projection.sdk.jce.TVInfo;
import com.tencent.qqlive.projection.sdk.jce.VolumeData;

import java.util.ArrayList;

public class ProjectController
{
    private TVInfo tvInfo;
    /**
     * These fields are package-private so the callback adapters can read the helpers and listeners
     * directly. Each helper stays null until its operation is first used, and again after release.
     */
    TvBinder qrBinder;
    private Phone2TvSender actionTask;

    Push2PhoneModel pushSession;
    private VolumeReporter volumeSetter;
    private ClaritySender claritySetter;
    private BarrageLockSender danmuStateSetter;
    BarrageSender danmuSender;

    /**
     * Only the listener from the latest call of each operation is kept, so a result that arrives
     * after a newer call is delivered to the newer listener.
     */
    ResultListener bindListener;
    ResultListener actionListener;
    ResultListener volumeListener;
    ResultListener clarityListener;
    ResultListener danmuStateListener;
    ResultListener danmuListener;

    /**
     * Latest pushed state, written by OnChangeCallback and cleared by release; null until the
     * first successful push update.
     */
    ArrayList<Push2PhoneData> pushList;
    VolumeData volumeData;
    PushClarityData clarityData;

    DataChangedListener dataChangedListener;

    /**
     * One adapter instance per operation, created with the controller, so the same object is both
     * added to and removed from its helper.
     */
    private com.tencent.qqlive.projection.sdk.control.ResultListener bindCallback = new BindTvCallback(this);

    private com.tencent.qqlive.projection.sdk.control.ResultListener phoneToTvCallback = new PhoneToTvCallback(this);

    private com.tencent.qqlive.projection.sdk.control.ResultListener onChangeCallback = new OnChangeCallback(this);

    private com.tencent.qqlive.projection.sdk.control.ResultListener setVolumeCallback = new SetVolumeCallback(this);

    private com.tencent.qqlive.projection.sdk.control.ResultListener setClarityCallback = new SetClarityCallback(this);

    private com.tencent.qqlive.projection.sdk.control.ResultListener setDanmuStateCallback = new SetDanmuStateCallback(this);

    private com.tencent.qqlive.projection.sdk.control.ResultListener sendDanmuCallback = new SendDanmuCallback(this);

    /**
     * If a current TV with a guid is replaced by one with a different guid, everything is released
     * first so helpers and the push session are rebuilt for the new TV. A null argument or the
     * same guid keeps the existing helpers, which hold the TVInfo they were built with.
     */
    public void setTvInfo(final TVInfo tv)
    {
        if (null != this.tvInfo && null != this.tvInfo.tvGuid)
        {
            if (null != tv && !this.tvInfo.tvGuid.equals(tv.tvGuid))
            {
                release();
            }
        }
        this.tvInfo = tv;
        // On first use or after release pushSession is null, so a session is created for the TV
        // just stored; otherwise the running session is kept.
        if (null == pushSession)
        {
            startPushSession();
        }
    }

    /**
     * Stops the push session before detaching its callback. Each adapter is detached before its
     * helper is dropped, so results from an old helper no longer reach this controller. The
     * listener fields are left as they are.
     */
    public void release()
    {
        stopPushSession();
        pushList = null;
        volumeData = null;
        clarityData = null;
        if (null != qrBinder)
        {
            qrBinder.removeListener(bindCallback);
        }
        qrBinder = null;
        if (null != actionTask)
        {
            actionTask.removeListener(phoneToTvCallback);
        }
        actionTask = null;
        if (null != pushSession)
        {
            pushSession.removeListener(onChangeCallback);
        }
        pushSession = null;
        if (null != volumeSetter)
        {
            volumeSetter.removeListener(setVolumeCallback);
        }
        volumeSetter = null;
        if (null != claritySetter)
        {
            claritySetter.removeListener(setClarityCallback);
        }
        claritySetter = null;
        if (null != danmuStateSetter)
        {
            danmuStateSetter.removeListener(setDanmuStateCallback);
        }
        danmuStateSetter = null;
        if (null != danmuSender)
        {
            danmuSender.removeListener(sendDanmuCallback);
        }
        danmuSender = null;
    }

    public TVInfo getTvInfo()
    {
        return tvInfo;
    }

    /**
     * Keeps a single TvBinder across calls; the listener is stored before binding so the result,
     * reported through BindTvCallback, reaches it.
     */
    public void bindTv(String qrKey, ResultListener listener)
    {
        Logger.log("ProjectController", "bindTv qrcode:" + qrKey);
        bindListener = listener;
        if (null == qrBinder)
        {
            qrBinder = new TvBinder();
            qrBinder.addListener(bindCallback);
        }
        qrBinder.bindTv(qrKey);
    }

    public void sendAction(VideoPlayInfo videoInfo, ResultListener listener)
    {
        sendActionOfType(videoInfo, 1, listener);
    }

    public void sendActionType2(VideoPlayInfo videoInfo, ResultListener listener)
    {
        sendActionOfType(videoInfo, 2, listener);
    }

    public void sendActionType3(VideoPlayInfo videoInfo, ResultListener listener)
    {
        sendActionOfType(videoInfo, 3, listener);
    }

    /**
     * Shared by the three public send methods, which differ only in the action type passed to
     * Phone2TvSender: 1, 2 or 3.
     */
    private void sendActionOfType(VideoPlayInfo videoInfo, int nActionType, ResultListener listener)
    {
        Logger.log("ProjectController", "doAction2Tv action:" + nActionType);
        // A null video is rejected at once with error -2 on the given listener, without changing
        // actionListener or creating a sender.
        if (null == videoInfo)
        {
            if (null != listener)
            {
                listener.onError(-2, null);
            }
            return;
        }

        actionListener = listener;
        // The sender is bound to the tvInfo present when it is created; a later setTvInfo only
        // affects it once release has cleared it.
        if (null == actionTask)
        {
            actionTask = new Phone2TvSender(tvInfo);
            actionTask.addListener(phoneToTvCallback);
        }

        actionTask.sendVideo(videoInfo, nActionType);
    }

    public ArrayList<Push2PhoneData> getPushList()
    {
        return pushList;
    }

    public VolumeData getVolumeData()
    {
        return volumeData;
    }

    public PushClarityData getClarityData()
    {
        return clarityData;
    }

    /**
     * Reuses an existing session and calls start on it; in this class only setTvInfo calls this,
     * and only when no session exists.
     */
    private void startPushSession()
    {
        if (null == pushSession)
        {
            pushSession = new Push2PhoneModel(tvInfo);
            pushSession.addListener(onChangeCallback);
        }
        pushSession.start();
    }

    /**
     * Stops the session but leaves the field set; release nulls it afterwards.
     */
    private void stopPushSession()
    {
        if (null != pushSession)
        {
            pushSession.stop();
        }
    }

    public void setVolume(int volumeValue, ResultListener listener)
    {
        Logger.log("ProjectController", "set volume:" + volumeValue);
        volumeListener = listener;
        if (null == volumeSetter)
        {
            volumeSetter = new VolumeReporter(tvInfo);
            volumeSetter.addListener(setVolumeCallback);
        }
        volumeSetter.reportVolume(volumeValue);
    }

    public void setClarity(ClarityData _cd, ResultListener listener)
    {
        clarityListener = listener;
        if (null == claritySetter)
        {
            claritySetter = new ClaritySender(tvInfo);
            claritySetter.addListener(setClarityCallback);
        }
        claritySetter.setClarity(_cd);
    }

    public void setDanmuState(boolean on, ResultListener listener)
    {
        danmuStateListener = listener;
        if (null == danmuStateSetter)
        {
            danmuStateSetter = new BarrageLockSender(tvInfo);
            danmuStateSetter.addListener(setDanmuStateCallback);
        }
        // true maps to lock state 1 and false to 2, so setDanmuState(false, l) sends 2.
        int state = (on ? 1 : 2);
        danmuStateSetter.setBarrageLock(state);
    }

    public void sendDanmu(SessionInfo session, ResultListener listener)
    {
        danmuListener = listener;
        if (null == danmuSender)
        {
            danmuSender = new BarrageSender(tvInfo);
            danmuSender.addListener(sendDanmuCallback);
        }
        // The sender is created even when session is null; in that case nothing is sent and
        // danmuListener gets error -2.
        if (null != session)
        {
            BarrageMsgData bm = new BarrageMsgData();
            bm.seq = 0;
            bm.msgid = session.sessionId;
            bm.sBarrageMsg = session.tvGuid;
            bm.sUserPortrait = session.tvSkey;
            danmuSender.sendBarrage(bm);
        }
        else if (null != danmuListener)
        {
            danmuListener.onError(-2, null);
        }
    }

    /**
     * Called back by OnChangeCallback after each successful push update, once the stored data is
     * refreshed; passing null turns notification off.
     */
    public void setDataChangedListener(DataChangedListener listener)
    {
        this.dataChangedListener = listener;
    }
}
