/*
 * Keeps one process-wide entry point for casting. It holds the active DlnaController session and
 * forwards each call to it, returning 0, false or null when no session is set. setSession swaps
 * the session and registers the manager as that session's DeviceSelectCallback. State events from
 * the controller then come back through onStateChanged and onStateChangedWithFlag and are handed
 * to the registered callbacks through notifier objects. canCast and shouldShowEntry decide
 * availability from device search results, the online TV list and app configuration, without
 * needing a session.
 */
package com.tencent.qqlive.dlna;

import android.app.Activity;

import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.base.WeakRefList;
import com.tencent.qqlive.ona.player.VideoDefinition;
import com.tencent.qqlive.ona.protocol.jce.VideoItemData;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.project.helper.ProjectionHelper;
import com.tencent.qqlive.projection.sdk.util.TvListManager;

import java.lang.ref.WeakReference;
import java.util.List;

public class DlnaManager implements DeviceSelectCallback{
    /**
     * Created eagerly at class load; the private constructor keeps it the only instance.
     */
    private static DlnaManager instance = new DlnaManager();
    private DlnaController session;
    private WeakReference<Activity> activityRef;
    private WeakRefList<DeviceSelectCallback> listeners = new WeakRefList<>();

    private DlnaManager(){
    }

    public static DlnaManager getInstance(){
        return instance;
    }

    public void addListener(DeviceSelectCallback listener){
        listeners.add(listener);
    }

    public void removeListener(DeviceSelectCallback listener){
        listeners.remove(listener);
    }

    /**
     * Like the other forwarders, this returns the session's result unchanged, or 0 without a
     * session. With TvProjectController the number returned is the action code of the command it
     * sent.
     */
    public int play(){
        return session != null ? session.getPlayStatus() : 0;
    }

    public int pause(){
        return session != null ? session.getDuration() : 0;
    }

    public VideoItemData getVideoItemData(){
        return session != null ? session.getVideoItem() : null;
    }

    public boolean updateCastData(String ignoredArg, String vid, String cid, String lid, String extraArg, String spareArg, VideoItemData videoItem){
        return session != null ? session.playVideo(ignoredArg,vid,cid,lid,extraArg,spareArg,videoItem) : false;
    }

    public int stop(){
        return session != null ? session.getPlayPosition() : 0;
    }

    public int getExtraState(){
        return session != null ? session.getExtraState() : 0;
    }

    public int getState(){
        return session != null ? session.getClarity() : 0;
    }

    public int getPlayPosition(){
        return session != null ? session.getPlayState() : 0;
    }

    public int getDuration(){
        return session != null ? session.getProgress():0;
    }

    public int getVolume(){
        return session != null ? session.getTotalDuration() : 0;
    }

    /**
     * Passes position straight through. TvProjectController only sends it while its state is 2 or
     * 3, and otherwise returns 0.
     */
    public int setPosition(int position){
        return session != null ? session.mapClarity(position) : 0;
    }

    /**
     * With TvProjectController the change is debounced for 100 ms, yet an action code is returned
     * at once.
     */
    public int setVolume(int volume){
        return session != null ? session.setProgress(volume) : 0;
    }

    public List<VideoDefinition> getPlayerList(){
        return session != null ? session.getDeviceList() : null;
    }

    public VideoDefinition getCurrentPlayer(){
        return session != null ? session.getCurrentPlayer() : null;
    }

    public void setVideoUrl(String videoUrl){
        if(session != null) {
            session.setDefaultDevice(videoUrl);
        }
    }

    public String getVideoUrl()
    {
        return session != null ? session.getStreamId():null;
    }

    public String getStreamId(){
        return session != null ? session.getDeviceName() : null;
    }

    /**
     * Null when there is no session or the session has no current VideoItemData.
     */
    public String getVid(){
        if(session == null)
            return null;
        VideoItemData data = session.getVideoItem();
        return data != null ? data.vid : null;
    }

    public VideoDefinition getSelectedPlayer(){
        return session != null ? session.getPlaybackSource() : null;
    }

    /**
     * With TvProjectController this is true only when the device's tvGuid matches the TV currently
     * set on the projection client.
     */
    public boolean isSameDevice(DlnaDevice device){
        return session != null ? session.connectTo(device) : false;
    }

    public DlnaDevice getTvDevice(){
        return session != null ? session.getSelectedDevice() : null;
    }

    public int castVideo(Activity activity, String videoUrl, VideoDefinition definition, String vid, String cid, String lid, String extraArg, String spareArg, VideoItemData videoItem, boolean switchDefinition, long offsetMs){
        if(session != null) {
            // Held weakly so this long-lived singleton does not keep the Activity reachable; it is
            // only updated when a session exists.
            this.activityRef = new WeakReference<>(activity);
            return this.session.castVideo(activity, videoUrl, definition, vid, cid, lid, extraArg, spareArg, videoItem, switchDefinition, offsetMs);
        }
        return 0;
    }

    public int castStream(Activity activity, String videoUrl, VideoDefinition definition, String streamId, String pid, String title, String imageUrl, boolean switchDefinition){
        if(session != null) {
            this.activityRef = new WeakReference<>(activity);
            return this.session.castLive(activity, videoUrl, definition, streamId, pid, title, imageUrl, switchDefinition);
        }
        return 0;
    }

    /**
     * With TvProjectController, isConnected re-sends the last cast two seconds before the current
     * position and returns whether there was a cast to re-send.
     */
    public boolean recast(){
        return session != null ? session.isConnected() : false;
    }

    public int setMuted(boolean isMute){
        return session != null ? session.setDanmakuEnabled(isMute) : 0;
    }

    public int sendDanmu(String content){
        return session != null ? session.sendDanmu(content):0;
    }

    /**
     * On TvProjectController, disconnectFrom points the projection client at this device and saves
     * its tvGuid as the last used TV.
     */
    public void connectDevice(DlnaDevice device){
        if(session != null) session.disconnectFrom(device);
    }

    public boolean canCast(){
        // && binds tighter than ||, so this is true when search found devices, or when the online
        // TV list is non-empty and projection is enabled. For example, no searched devices, two
        // online TVs and projection disabled gives false.
        return DlnaDeviceSearchModel.getInstance().hasDevices()
                || CommonUtils.isEmpty(TvListManager.getInstance().getOnlineTvList()) == false && ProjectionHelper.isProjectionEnabled();
    }

    public boolean shouldShowEntry(){
        // The config value defaults to 1, so without the key the entry shows whenever projection
        // is enabled, even with no device to cast to.
        return this.canCast() || AppConfig.getConfig("project_show_icon_entry", 1) == 1 && ProjectionHelper.isProjectionEnabled();
    }

    /**
     * Returns 1 for a DlnaPlayController session, 2 for TvProjectController, and 0 for no session
     * or any other type.
     */
    public int getSessionType(){
        int i = 0;
        if(session != null) {
            if (session instanceof DlnaPlayController) {
                i = 1;
            } else if (session instanceof TvProjectController) {
                i = 2;
            }
        }
        return i;
    }

    public void setSession(DlnaController dlnaController){
        // Detach from the old session first. TvProjectController keeps a single listener, so
        // addListener(null) clears it and its later events stop reaching this manager.
        if(this.session != null){
            this.session.addListener(null);
        }

        this.session = dlnaController;

        if(this.session != null){
            this.session.addListener(this);
        }
    }

    @Override
    public void onStateChanged(int state){
        // Fans the event out through listeners.forEach, with one IntEventNotifier carrying this
        // manager and the state.
        listeners.forEach(new IntEventNotifier(this,state));
    }

    @Override
    public void onStateChangedWithFlag(int state, boolean flag){
        listeners.forEach(new BoolEventNotifier(this,state,flag));
    }
}
