/*
 * Turns network, preference, battery and login events into state for the download component, which
 * it reaches through FactoryManager. start loads the preferences and runs a first
 * checkNetwork(false). onResume registers the network listener and the battery receiver, and on
 * its first call for this instance it runs checkNetwork(true). checkNetwork pushes network events,
 * restarts paused downloads while resumePending is set, and takes or releases wake locks. When
 * called for a network change, it also schedules a DownloadResumeTask on the main looper. start
 * must run before such a task fires, because the task reads prefs.
 */
package com.tencent.qqlive.ona.offlinecache.downloadmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.tencent.httpproxy.api.IDownloadRecord;
import com.tencent.httpproxy.api.UserDataClass;
import com.tencent.httpproxy.apiinner.FactoryManager;
import com.tencent.qqlive.component.login.LoginListener;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.ona.base.AppSwitchNotifier;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.net.APN;
import com.tencent.qqlive.ona.net.NetworkChangeNotifier;
import com.tencent.qqlive.ona.net.NetworkListener;
import com.tencent.qqlive.ona.net.NetworkState;
import com.tencent.qqlive.ona.net.NetworkUtils;
import com.tencent.qqlive.ona.offlinecache.callback.DownloadModel;
import com.tencent.qqlive.ona.usercenter.UserCenterManager.SettingManager;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.List;

public class DownloadEventManager
        implements
            SharedPreferences.OnSharedPreferenceChangeListener,
            LoginListener,
            NetworkListener {

    /**
     * Read and cleared by DownloadResumeTask. Only its first run checks the update flag and the
     * network type, and later runs resume tasks directly.
     */
    boolean firstRun = true;
    /**
     * Null until start runs. DownloadResumeTask and ResumeOnUpdateListener read it through this
     * manager.
     */
    SharedPreferences prefs;
    DownloadModel offlineDownloader;
    /**
     * registerListeners adds this object to NetworkChangeNotifier only while this field is null.
     */
    private NetworkListener netWatcher;
    
    /**
     * Set under a class-wide lock, so the initial checkNetwork(true) in registerListeners runs
     * once per instance, on the first onResume.
     */
    private boolean receiverRegistered = false;
    private final int maxItems = 20;

    /**
     * Cleared on a null network, on CONNECTED and on DISCONNECTED. restartPausedDownloads runs only
     * while it is set.
     */
    private boolean resumePending = false;
    
    private Context context;

    /**
     * Sets the download component's cookie from the current login state and subscribes to login
     * events. Preferences and listeners are set up later, by start and onResume.
     */
    public DownloadEventManager(Context context, DownloadModel downloader) {      
        this.offlineDownloader = downloader;
        this.context = context;
        FactoryManager.getComponentManager().setCookie(LoginManager.getInstance().buildLoginCookie());
        AppLog.d("DownloadEventManager", "setCookie:" + LoginManager.getInstance().buildLoginCookie());
        LoginManager.getInstance().addLoginListener(this);
    }
    public void start() {
        // The file name is the package name followed by the preferences string resource. Writes to
        // download_state in this file trigger checkNetwork(false).
        prefs = context.getSharedPreferences(
                context.getPackageName()
                        + context.getResources().getString(R.string.preferences),
                Context.MODE_PRIVATE);
        prefs.registerOnSharedPreferenceChangeListener(this);
        // isNetworkChanged is false, so this check updates events and wake locks but never
        // schedules the delayed auto-resume.
        checkNetwork(false);

    }
    
    public void onResume() {
        registerListeners();
    }

    private void setResumePending(boolean resumePending) {
        this.resumePending = resumePending;
    }

    public boolean isResumePending() {
        return resumePending;
    }
    private void registerListeners() {
        if(null == netWatcher) {
            NetworkChangeNotifier.getInstance().addListener(this);
        }
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery
        // state as soon as it is registered.
        context.registerReceiver(batteryReceiver,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        synchronized (DownloadEventManager.class) {
        	if (!receiverRegistered)
        	{
        		checkNetwork(true);
        		receiverRegistered = true;
        	}
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
            String key) {
        // Only the mobile-download setting key matters here. Other preference edits are ignored.
        if ("download_state".equals(key)) {
            checkNetwork(false);
        }
    }

    /**
     * The result depends on the network state. With no network, the pending flag is cleared and
     * the off event is pushed. On a connected Wi-Fi network, pending downloads restart, wake locks
     * are taken if tasks remain, and the allowed events follow. On a connected mobile network, the
     * allowed events are pushed only when downloading is permitted. When disconnected, the flag is
     * cleared and wake locks are released. The delayed resume is scheduled only when
     * isNetworkChanged is true and downloading is allowed.
     */
    public void checkNetwork(boolean isNetworkChanged) {
        NetworkInfo info = null;
        // If the connectivity service lookup or the query throws, the code takes the same path as
        // having no active network.
        try {
            ConnectivityManager connManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            info = connManager.getActiveNetworkInfo();
        } catch (Throwable e) {
            AppLog.logException("DownloadEventManager", e.fillInStackTrace());
            info = null;
        }
        AppLog.trace("DownloadEventManager", "download-->checkNetwork() info = " + info);
        if (info == null) {
            setResumePending(false);
            FactoryManager.getComponentManager().pushEvent(5, 1);
            AppLog.trace("DownloadEventManager", "checkNetwork() 1 pushEvent EVENT_NETWORK_OFF");
            MTAReport.reportUserEvent("dl_downloading_net_exception");
        } else {
            NetworkInfo.State state = info.getState();
            int type = info.getType();
            // Stays empty on a mobile network, or when the Wi-Fi state is null. setSsidUserData
            // then sends an empty SSID.
            String ssid = "";// empty default
            if (NetworkUtils.isWifi()) {
                NetworkState networkState = NetworkUtils.getCurrentState();
                if(networkState!=null)
                {
                    ssid = networkState.ssid;
                    MTAReport.reportUserEvent("dl_downloading_net_type",
                            "network_type", ssid);
                }
                FactoryManager.getComponentManager().pushEvent(5, 9);
            } else {
                FactoryManager.getComponentManager().pushEvent(5, 10);
            }
            setSsidUserData(ssid);
            // Other states, such as connecting, get only the network-type event and the SSID data.
            // resumePending and the wake locks stay unchanged.
            if (state == NetworkInfo.State.CONNECTED) {
                FactoryManager.getComponentManager().pushEvent(5, 2);
                AppLog.trace("DownloadEventManager", "checkNetwork() 2 pushEvent EVENT_NETWORK_ON");

                boolean canDownram = true;
                if (!NetworkUtils.isWifi()) {
                    // Mobile downloading counts as allowed only when the user setting is on and
                    // the app is in the foreground. For example, with the setting on but the app
                    // in the background, this takes the same path as with the setting off.
                    boolean downloadState = SettingManager.getDownloadState();

                    if(downloadState && !AppSwitchNotifier.isAppInForeground(context))
                    {
                        downloadState = false;
                    }
                    // Both branches restart pending paused downloads and then clear the flag. The
                    // setting only decides which events are pushed after that.
                    if (downloadState) {

                        AppLog.trace("DownloadEventManager", "using nomal to download");

                        // A null code is turned into an empty string by setUnicomUserData before
                        // it is sent.
                        setUnicomUserData((String)null);
                        if (isResumePending()) {
                            restartPausedDownloads();
                        }

                        setResumePending(false);
                    } else {

                        if (isResumePending()) {
                            restartPausedDownloads();
                        }

                        setResumePending(false);
                    }
                    // canDownram is set false here, so the allowed events and the delayed resume
                    // below are skipped. The report carries the current count of unfinished tasks.
                    if (!downloadState) {
                        canDownram = false;
                        FactoryManager.getComponentManager().pushEvent(5, 3);
                        MTAReport.reportUserEvent("dl_downloading_net_exception",
                                "last_definit",
                                String.valueOf(offlineDownloader.countUnfinishedTasks()));
                        AppLog.trace("DownloadEventManager", "checkNetwork() 3 pushEvent  EVENT_OFFLINE_FORBIDDEN");
                    }

                } else {
                    if (isResumePending()) {
                        AppLog.info("DownloadEventManager", "using normal to download");
                        restartPausedDownloads();
                    }

                    setResumePending(false);

                    // Wake locks are acquired only on Wi-Fi, and only when countUnfinishedTasks is
                    // positive.
                    if (offlineDownloader.countUnfinishedTasks() > 0) {
                        offlineDownloader.acquireWakeLocks();
                    }


                }
                // Reached on Wi-Fi, or on mobile with downloading allowed. Only calls made for a
                // network change schedule the resume: the APN callbacks and the first onResume do,
                // while start and preference changes do not.
                if (canDownram) {
                    FactoryManager.getComponentManager().pushEvent(5, 4);
                    AppLog.trace("DownloadEventManager", "checkNetwork() 4 pushEvent EVENT_OFFLINE_ALLOWED");
                    FactoryManager.getComponentManager().pushEvent(5, 6);
                    AppLog.trace("DownloadEventManager", "checkNetwork() 5 pushEvent EVENT_PLAY_ALLOWED");
                    if (isNetworkChanged) {
                        autoResumeDownload(type);
                    }
                }

            } else if (state == NetworkInfo.State.DISCONNECTED) {
                // Drops any pending restart and releases the wake locks that the Wi-Fi path may
                // have taken, then reports the count of unfinished tasks.
                setResumePending(false);
                offlineDownloader.releaseWakeLocks();
                AppLog.trace("DownloadEventManager", "checkNetwork() 6 pushEvent EVENT_NETWORK_OFF");
                FactoryManager.getComponentManager().pushEvent(5, 1);
                MTAReport.reportUserEvent("dl_downloading_net_exception","last_definit", String.valueOf(offlineDownloader.countUnfinishedTasks()));
            }
        }
    }

    /**
     * Each call sends a one-entry user-data list. A null or empty SSID is normalized to an empty
     * string before it is wrapped.
     */
    private void setSsidUserData ( String ssid) {
        if(CommonUtils.isEmpty(ssid)) {
            ssid = "";
        }
        UserDataClass uc = new UserDataClass(0, "SSID", ssid);
        ArrayList<UserDataClass> userData = new ArrayList<UserDataClass>();
        userData.add(uc);
        FactoryManager.getComponentManager().setUserData(userData);
    }

    private void setUnicomUserData (String code) {
        if(CommonUtils.isEmpty(code)) {
            code = "";
        }
        UserDataClass uc = new UserDataClass(0, "unicom_pesudo_code", code);
        ArrayList<UserDataClass> userData = new ArrayList<UserDataClass>();
        userData.add(uc);
        FactoryManager.getComponentManager().setUserData(userData);
    }


    /**
     * Collects the ids of every paused record, appends the current record's id, and passes them
     * all in one restartDownloads call. For example, two paused records plus a current one give
     * three ids. With none of them, an empty list is still passed. The current record's position
     * is updated only after the restart, and only if that record exists.
     */
    private void restartPausedDownloads() {
        // restarts the paused records and the current record
        List<IDownloadRecord> downloadingPausedRecordInfo = offlineDownloader
                .getPausedRecords();
        IDownloadRecord downloadingRecordInfo = offlineDownloader
                .getCurrentRecord();
        List<String> urls = new ArrayList<String>();
        if (downloadingPausedRecordInfo != null
                && downloadingPausedRecordInfo.size() > 0) {
            for (IDownloadRecord temp : downloadingPausedRecordInfo) {
                urls.add(temp.getRecordId());
            }
        }
        if (downloadingRecordInfo != null) {
            urls.add(downloadingRecordInfo.getRecordId());
        }
        FactoryManager.getDownloadManager().restartDownloads(urls);
        if (downloadingRecordInfo != null)
            FactoryManager.getDownloadManager().updateDownloadPosition(
                    downloadingRecordInfo.getRecordId());
    }

    /**
     * Created per instance with a reference back to this manager, and registered in
     * registerListeners.
     */
    private BroadcastReceiver batteryReceiver = new BatteryChangedReceiver(
            this);

    
    /**
     * Each call posts a new DownloadResumeTask to the main thread. It runs 2000 ms after the
     * network check that triggered it, so repeated network changes can queue several tasks.
     */
    private void autoResumeDownload(int type) {
        AppLog.d("DownloadEventManager", "autoResumeDownload: begin...");
        Handler handler = new Handler(Looper.getMainLooper());// main thread
                                                              // looper
        handler.postDelayed(new DownloadResumeTask(this), 2000);
    }
    /**
     * All three APN callbacks rerun checkNetwork as a network change, so each one may schedule
     * another delayed resume.
     */
    @Override
    public void onApnConnected(APN newAPN) {
        AppLog.trace("DownloadEventManager", "offline download onConnected " + newAPN.name());
        checkNetwork(true);
    }
    @Override
    public void onApnDisconnected(APN lastAPN) {
        AppLog.trace("DownloadEventManager", "offline download onDisconnected " + lastAPN.name());
        checkNetwork(true);
    }
    @Override
    public void onApnSwitched(APN lastAPN, APN newAPN) {
        AppLog.trace("DownloadEventManager", "offline download onConnectivityChanged from " + lastAPN.name() + "to " + newAPN.name());
        checkNetwork(true);
    }
	@Override
	public void onLoginFinish(boolean isSuccessed, int loginType, int errCode, String info) {
		// On a successful login, the cookie is refreshed. Waiting charged records in state 4 with
		// reason 14 are passed to resumeTasks.
		if(errCode == 0){
			// The cookie is rebuilt from the new login state before waiting charged records are
			// resumed, so those downloads use the new login.
			FactoryManager.getComponentManager().setCookie(LoginManager.getInstance().buildLoginCookie());
			 List<IDownloadRecord> list = DownloadModel.getInstance().getWaitingRecords();
             if(!CommonUtils.isEmpty(list))
             {
            	 ArrayList<String> episodes = new ArrayList<String>();
                 for (IDownloadRecord r : list)
                 {
                	 if (r.getCharge() && r.getCurrState() == 4 && r.getSCReason() == 14)
                	 {
						episodes.add(r.getEpisodeId());
                	 }
                 }
                 // This is also called when no record matches, and then the list is empty. With no
                 // waiting records, it is skipped.
                 DownloadModel.getInstance().resumeTasks(episodes);
             }
		}
	}
	@Override
	public void onLoginCancel(boolean isSucceed, int loginType) {	
	}
	@Override
	public void onLogoutFinish(boolean isSuccessed, int loginType, int errCode) {
		if(errCode == 0){
			// On a successful logout, the component's cookie is reset to an empty string.
			FactoryManager.getComponentManager().setCookie("");
			 List<IDownloadRecord> list = DownloadModel.getInstance().getWaitingRecords();
             if(!CommonUtils.isEmpty(list))
             {
            	 ArrayList<String> episodes = new ArrayList<String>();
                 for (IDownloadRecord r : list)
                 {
                	 if (r.getCharge())
                	 {
                		 episodes.add(r.getEpisodeId());                 	 }
                 }
             }
		}
		
	}

}
