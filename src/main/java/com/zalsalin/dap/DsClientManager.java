/*
 * Exposes a device audio-processing client through the public control interface. Availability is
 * checked once during construction, and the client is then created asynchronously on a dedicated
 * handler thread. The constructor posts MSG_CREATE_CLIENT and returns, so public calls that need
 * the client throw IllegalStateException until initialisation is reported. Profile enums map to
 * client indexes through profileIndexMap. Device settings can be snapshotted and later written
 * back around the application's own settings. Release restores the snapshot, quits the thread,
 * unregisters the lifecycle callbacks and resets state. The object itself is the lock it shares
 * with the lifecycle listener.
 */
package com.zalsalin.dap;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class DsClientManager implements DolbyAudioClient {

    static final String TAG = "DolbyClientManager";

    /**
     * Message codes handled on DsClientThread: 0 creates the client, 1 switches processing on or
     * off, and 10 reapplies the stored profileIndex.
     */
    static final int MSG_CREATE_CLIENT = 0;
    static final int MSG_ON_ENABLED = 1;
    static final int MSG_PROFILE_CHANGED = 10;

    /**
     * Keys for cacheDolbySurroundConfig and restoreDolbySurroundConfig. Any other key makes both
     * methods return -1 without touching the client.
     */
    private static final int CONFIG_TYPE_DEVICE_SETTINGS = 0;
    private static final int CONFIG_TYPE_APP_SETTINGS = 1;

    /**
     * Profile chosen at construction; a null argument and resetState both leave it at MOVIE.
     */
    private DolbyAudioProcessing.PROFILE profile = null;
    /**
     * Keyed by enum constant name, with the client index as the value. An absent name gives -1 in
     * getProfileIndex. An index with no entry gives DOLBY_PRIVATE_PROFILE in getProfileForIndex.
     */
    private Map<String, Integer> profileIndexMap;

    /**
     * Written by the handler thread when it handles MSG_CREATE_CLIENT, and read by public methods
     * on the callers' threads. It is null before that message runs and again after release.
     */
    DsClient client = null;
    private DolbyEventListener listener = null;
    private boolean available = false;
    private boolean initialised = false;

    /**
     * getProfileCount is this list's size, so validateProfileIndex accepts 0 to size-1; an empty
     * list rejects every index.
     */
    ArrayList<String> profileNames = null;
    /**
     * Device snapshot of the on/off state, the selected index and that profile's settings.
     * cacheDolbySurroundConfig(DEVICE) fills these three fields and
     * restoreDolbySurroundConfig(DEVICE) writes them back. resetState leaves them untouched.
     */
    private int systemProfileIndex;
    private Object savedSystemConfig;
    private Object savedAppConfig;
    /**
     * The application's profile index. setProfile stores a validated index here, getProfile stores
     * what the client reports (or -1), and MSG_PROFILE_CHANGED reapplies it.
     */
    int profileIndex = 0;
    /**
     * The application's on/off choice. It starts as true and changes only after client.setDsOn
     * reports success.
     */
    private boolean dsEnabled = true;
    private boolean systemDsEnabled;
    /**
     * While true, a second saveSystemConfiguration returns early and restoreSystemConfiguration is
     * allowed to run. systemRestored is always set to the opposite value.
     */
    private boolean systemSaved = false;
    private boolean systemRestored = false;
    /**
     * The handler is bound to this thread's looper with the thread as its callback, so every
     * posted message is handled on that thread.
     */
    DsClientThread handlerThread = null;
    Handler handler = null;
    /**
     * Class names of resumed activities, changed only while holding lock, both here and in
     * DsActivityLifecycleListener.
     */
    final List<String> resumedActivities = new ArrayList<String>();
    private DsActivityLifecycleListener lifecycleCallbacks;
    /**
     * These flags record which registration branch succeeded, so release unregisters through the
     * same path. At most one of them is set to true.
     */
    private boolean activityRegistered = false;
    private boolean serviceRegistered = false;
    private boolean applicationRegistered = false;
    private boolean contextRegistered = false;
    private Context context = null;
    /**
     * Set to this object in the constructor, and the lifecycle listener synchronizes on it too.
     */
    Object lock = null;

    public DsClientManager(Context context, DolbyAudioProcessing.PROFILE profile, DolbyEventListener listener) {
        DsLog.debug(TAG, "DsClientManager()");
        profileIndexMap = new HashMap<>();
        // The callbacks object and the lock are set up before the argument checks, so they exist
        // even if construction throws.
        lifecycleCallbacks = new DsActivityLifecycleListener(this);
        lock = this;
        if (context == null) {
            throw new IllegalArgumentException("Context argument is null");
        }

        if (listener == null) {
            throw new IllegalArgumentException("OnDolbyAudioProcessingEventListener argument is null");
        }

        // profileNames is still null at this point, so resetState skips clearing it and the list
        // is created on the next step.
        resetState();

        profileNames = new ArrayList<>();

        // When integration is unavailable, construction ends with available false, no stored
        // listener, no thread and no client. Every later call that checks initialisation then
        // throws.
        if (isDolbyIntegrationAvailable()) {
            available = true;
            this.listener = listener;
            // The thread must be started before getLooper, because HandlerThread.getLooper waits
            // for the started thread to prepare its looper.
            handlerThread = new DsClientThread(this, "DsClientHandlerThread", context);
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper(), handlerThread);
            if (handlerThread == null || !handlerThread.isAlive()) {
                throw new RuntimeException("DsClientHandlerThread thread creation failed");
            } else {
                // Client creation is queued rather than run inline, so the client may still be
                // null when the constructor returns.
                handler.sendEmptyMessage(MSG_CREATE_CLIENT);
                synchronized (lock) {
                    try {
                        // The more specific types are tested first, because Activity, Service and
                        // Application are all Contexts. The last branch casts the application
                        // context to Application. Any failure is only logged and leaves every flag
                        // false, so release then skips unregistering.
                        if (context instanceof Activity) {
                            Activity activity = (Activity)context;
                            activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
                            // The creating activity is counted as resumed at once, before any
                            // lifecycle callback reaches the listener.
                            resumedActivities.add(activity.getClass().getName());
                            activityRegistered = true;
                            this.context = context;
                            DsLog.debug(TAG, "registerActivityLifecycleCallbacks in " + ((Activity) context).getClass().getName());
                        } else if (context instanceof Service) {
                            ((Service) context).getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
                            serviceRegistered = true;
                            this.context = context;
                            DsLog.debug(TAG, "registerActivityLifecycleCallbacks in " + ((Service) context).getClass().getName());
                        } else if (context instanceof Application) {
                            ((Application) context).registerActivityLifecycleCallbacks(lifecycleCallbacks);
                            applicationRegistered = true;
                            this.context = context;
                            DsLog.debug(TAG, "registerActivityLifecycleCallbacks in " + ((Application) context).getClass().getName());
                        } else if (context instanceof Context) {
                            ((Application)context.getApplicationContext()).registerActivityLifecycleCallbacks(lifecycleCallbacks);
                            contextRegistered = true;
                            this.context = context;
                        }
                    } catch (Throwable e) {
                        DsLog.debug(TAG, "registerActivityLifecycleCallbacks exception:" + e.getMessage());
                    }
                }

                if (profile != null) {
                    this.profile = profile;
                } else {
                    this.profile = DolbyAudioProcessing.PROFILE.MOVIE;
                }
            }
        }
        DsLog.debug(TAG, "/DsClientManager()");
    }

    /**
     * Returns the fields to their defaults; it runs at the start of construction and at the end of
     * release. It does not touch the listener, the thread, the handler, the lock or the device
     * snapshot fields.
     */
    private void resetState() {
        available = false;
        initialised = false;
        if (profileNames != null) profileNames.clear();
        client = null;
        savedAppConfig = null;
        profileIndex = 0;
        dsEnabled = true;
        systemSaved = false;
        systemRestored = false;
        activityRegistered = false;
        serviceRegistered = false;
        applicationRegistered = false;
        contextRegistered = false;
        context = null;
        profile = DolbyAudioProcessing.PROFILE.MOVIE;
        if (profileIndexMap != null) profileIndexMap.clear();
        resumedActivities.clear();
    }

    /**
     * Integration counts as available if the system property has any non-empty value. Only when it
     * does not is DsClientFactory.isAvailable() asked. Reflection failures are logged and leave
     * the value null, so the factory check still runs.
     */
    private static boolean isDolbyIntegrationAvailable() {
        DsLog.debug(TAG, "checkDolbySurroundIntegrationAvailable()");

        boolean isDolbySurroundIntegrationAvailable = false;

        // The hidden SystemProperties API is reached through reflection
        String value = null;
        try {
            Class systProp = Class.forName("android.os.SystemProperties");
            Method getMethod = systProp.getMethod("get", String.class);
            Object[] params = new Object[1];
            params[0] = "dolby.ds.state";
            // SystemProperties.get is static, so the class object passed as the receiver is
            // ignored by invoke.
            value = (String) getMethod.invoke(systProp, params);
        } catch (ClassNotFoundException exception) {
            Log.e(TAG, "android.os.SystemProperties Class Not Found");
        } catch (NoSuchMethodException exception) {
            Log.e(TAG, "android.os.SystemProperties 'get' Method Not Found");
        } catch (Exception exception) {
            Log.e(TAG, "android.os.SystemProperties Check Failed");
            exception.printStackTrace();
        }

        // Only presence is tested; the property's actual value is never interpreted.
        if (value != null && !value.isEmpty()) {
            Log.i(TAG, "SystemProperties.get('dolby.ds.state') is: " + value);
            isDolbySurroundIntegrationAvailable = true;
        }

        if (!isDolbySurroundIntegrationAvailable && DsClientFactory.isAvailable()) {
            isDolbySurroundIntegrationAvailable = true;
        }

        if (!isDolbySurroundIntegrationAvailable) {
            Log.w(TAG, "Dolby Surround Audio Processing Not Available on this Android device");
        }

        DsLog.debug(TAG, "checkDolbySurroundIntegrationAvailable() = " + isDolbySurroundIntegrationAvailable);

        return isDolbySurroundIntegrationAvailable;
    }

    public boolean isAvailable() {
        return available;
    }

    public boolean isInitialised() {
        DsLog.debug(TAG, "isDolbySurroundInitialised() = " + initialised);
        return initialised;
    }

    public int getProfileCount() {
        return profileNames.size();
    }

    /**
     * Guards each public call that reaches the client, throwing IllegalStateException before any
     * client access.
     */
    private void checkInitialised() {

        DsLog.debug(TAG, "validateInitialised()");

        if (!isInitialised()) {
            String message = "onClientConnected not yet received";
            Log.e(TAG, message + ". Throwing IllegalStateException");
            throw new IllegalStateException(message);
        }

        DsLog.debug(TAG, "/validateInitialised()");
    }

    /**
     * Example: with three profile names, the indexes 0, 1 and 2 pass and 3 throws. The -1 that
     * getProfileIndex returns for an unmapped profile also throws here.
     */
    private void validateProfileIndex(int index) {

        DsLog.debug(TAG, "validateProfileIndex(" + index + ")");

        if (index < 0 || index > (getProfileCount() - 1)) {
            String message = "Invalid profile index (" + index + ")";
            Log.e(TAG, message + ". Throwing IllegalArgumentException");
            throw new IllegalArgumentException(message);
        }

        DsLog.debug(TAG, "/validateProfileIndex()");
    }

    /**
     * Also called on the handler thread when MSG_ON_ENABLED arrives.
     */
    @Override
    public void setDolbySurroundEnabled(boolean enabled) {
        DsLog.debug(TAG, "setDolbySurroundEnabled(" + enabled + ")");
        checkInitialised();
        try {
            // A status above zero counts as failure. The exception thrown here is caught by the
            // catch below and wrapped again, so the caller receives a RuntimeException whose cause
            // is this one. dsEnabled keeps its old value.
            if (client.setDsOn(enabled) > 0) {
                String message = String.format("Internal DSClient.setDsOn(%b) Failed!", enabled);
                throw new RuntimeException(message);
            }
            dsEnabled = enabled;
        } catch (Exception e) {
            Log.e(TAG, "Internal Exception. DSClient.setDsOn(" + enabled + ") Failed : " + e.getMessage());
            throw new RuntimeException(e);
        }
        DsLog.debug(TAG, "/setDolbySurroundEnabled() " + dsEnabled);
    }

    @Override
    public boolean isDolbySurroundEnabled() {

        DsLog.debug(TAG, "isDolbySurroundEnabled()");
        boolean enabled = false;
        checkInitialised();
        try {
            enabled = client.isDsOn();
        } catch (Exception e) {
            Log.e(TAG, "Internal Exception. DSClient.getDsOn() Failed : " + e.getMessage());
            throw new RuntimeException(e);
        }

        Log.i(TAG, "/isDolbySurroundEnabled() " + enabled);

        return enabled;
    }

    @Override
    public void setProfile(DolbyAudioProcessing.PROFILE profile) {
        // The lookup runs before any check, so a null profile throws IllegalArgumentException
        // before the initialisation test.
        int index = getProfileIndex(profile);

        Log.i(TAG, "setProfile(" + profile.name() + ")");

        checkInitialised();
        validateProfileIndex(index);
        try {
            // Profiles cannot be changed while processing is off. This IllegalStateException is
            // thrown inside the try block, so it reaches the caller wrapped in a RuntimeException.
            if (!client.isDsOn()) {
                String message = "Now Dolby Audio Processing is disabled and can't change the profile!";
                Log.e(TAG, message + ". Throwing IllegalStateException");
                throw new IllegalStateException(message);
            }
            // The profile is selected first and then applied, and profileIndex changes only after
            // both calls succeed.
            client.selectProfile(index);
            client.applyProfile(index);
        } catch (Exception e) {
            Log.e(TAG, "Internal Exception. DsClient call failed: " + e.getMessage());
            throw new RuntimeException(e);
        }
        profileIndex = index;
        Log.i(TAG, "/setProfile(" + index + ")");
    }

    /**
     * Reads the live selection from the client and overwrites profileIndex with it as a side
     * effect. Example: with four profile names, a reported index of 5 is stored as -1. No map
     * entry has -1, so DOLBY_PRIVATE_PROFILE is returned.
     */
    public DolbyAudioProcessing.PROFILE getProfile() {

        DsLog.debug(TAG, "getProfile()");

        checkInitialised();

        try {
            int profile_count = getProfileCount();
            int selectedProfile = client.getSelectedProfile();
            // An index beyond the known profiles is stored as -1
            profileIndex = ((selectedProfile > profile_count-1) ? -1 : selectedProfile);
        } catch (Exception e) {
            Log.e(TAG, "Internal Exception. DSClient.getSelectedProfile() Failed : " + e.getMessage());
            throw new RuntimeException(e);
        }

        DolbyAudioProcessing.PROFILE profile = getProfileForIndex(profileIndex);

        Log.i(TAG, "/getProfile() = " + profile.name());

        return profile;
    }

    /**
     * Returns 0 for the two known keys and -1 for any other; a client failure throws
     * RuntimeException instead of returning a code. The device key reads the index before the
     * settings because the settings are fetched for that index. The application key refreshes
     * profileIndex and savedAppConfig but not dsEnabled.
     */
    private int cacheDolbySurroundConfig(int key) {
        int rc_code = 0;
        DsLog.debug(TAG, "getDolbySurroundConfig(" + key + ")");
        if (key == CONFIG_TYPE_DEVICE_SETTINGS) {

            try {
                systemDsEnabled = client.isDsOn();
                systemProfileIndex = client.getSelectedProfile();
                savedSystemConfig = client.getProfileSettings(systemProfileIndex);
                DsLog.debug(TAG, "Caching System config, DS is: " + systemDsEnabled + " PROFILE is:" + systemProfileIndex);
            } catch (Exception e) {
                Log.e(TAG, "Internal Exception. DSClient System settings caching Failed : " + e.getMessage());
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        } else if (key == CONFIG_TYPE_APP_SETTINGS) {

            try {
                profileIndex = client.getSelectedProfile();
                savedAppConfig = client.getProfileSettings(profileIndex);
                DsLog.debug(TAG, "Caching App config, DS is: " + dsEnabled + " PROFILE is:" + profileIndex);
            } catch (Exception e) {
                Log.e(TAG, "Internal Exception. DSClient App settings caching Failed : " + e.getMessage());
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        } else {
            DsLog.debug(TAG, "/getDolbySurroundConfig() : DSERR");
            return -1;
        }
        DsLog.debug(TAG, "/getDolbySurroundConfig()");
        return rc_code;
    }

    /**
     * Writes the settings back first, then the index, then the on/off state. The device key uses
     * setProfileIndex, while the application key calls applyProfile. The status returned by
     * setDsOn is ignored in both branches.
     */
    private int restoreDolbySurroundConfig(int key) {
        int rc_code = 0;
        DsLog.debug(TAG, "setDolbySurroundConfig(" + key + ")");
        if (key == CONFIG_TYPE_DEVICE_SETTINGS) {
            try {
                DsLog.debug(TAG, "Restoring System config, DS is: " + systemDsEnabled + " PROFILE is:" + systemProfileIndex);
                client.restoreProfileSettings(systemProfileIndex, savedSystemConfig);
                client.setProfileIndex(systemProfileIndex);
                client.setDsOn(systemDsEnabled);
            } catch (Exception e) {
                Log.e(TAG, "Internal Exception. DSClient system settings restore Failed : " + e.getMessage());
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        } else if (key == CONFIG_TYPE_APP_SETTINGS) {
            try {
                DsLog.debug(TAG, "Restoring App config, DS is: " + dsEnabled + " PROFILE is:" + profileIndex);
                client.restoreProfileSettings(profileIndex, savedAppConfig);
                client.applyProfile(profileIndex);
                client.setDsOn(dsEnabled);
            } catch (Exception e) {
                Log.e(TAG, "Internal Exception. DSClient App settings restore Failed : " + e.getMessage());
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        } else {
            DsLog.debug(TAG, "/setDolbySurroundConfig() : DSERR");
            return -1;
        }

        DsLog.debug(TAG, "/setDolbySurrondConfig(" + key + ")");

        return rc_code;
    }

    @Override
    public void saveSystemConfiguration(boolean requestDSOff) {
        DsLog.debug(TAG, "saveSystemConfiguration");
        if (systemSaved) {
            DsLog.debug(TAG, "saveSystemConfiguration(). Already saved.");
            return;
        }

        if (requestDSOff) {
            checkInitialised();
            int status = cacheDolbySurroundConfig(CONFIG_TYPE_DEVICE_SETTINGS);
            // The device cache returns 0 unless it throws, so the application restore always runs
            // after a successful snapshot.
            if (status == 0) {
                status = restoreDolbySurroundConfig(CONFIG_TYPE_APP_SETTINGS);
            }
        }
        systemSaved = true;
        systemRestored = false;
        DsLog.debug(TAG, "/saveSystemConfiguration : SAVED!");
    }

    @Override
    public void restoreSystemConfiguration(boolean ignorePassedInProfileAndEnable) {
        DsLog.debug(TAG, "restoreSystemConfiguration");
        if (!systemSaved) {
            DsLog.debug(TAG, "/restoreSystemConfiguration. Already restored.");
            return;
        }
        if (ignorePassedInProfileAndEnable) {
            checkInitialised();
            int status = restoreDolbySurroundConfig(CONFIG_TYPE_DEVICE_SETTINGS);
        }

        systemSaved = false;
        systemRestored = true;
        DsLog.debug(TAG, "/restoreSystemConfiguration : RESTORED!");
    }

    @Override
    public void releaseDolbySurround() {

        DsLog.debug(TAG, "releaseDolbySurround()");

        listener = null;

        // The device snapshot, if one was taken, is restored whenever initialised, whether or not
        // a save is pending. Errors are only logged, so the client is still released, the thread
        // still quits and the callbacks are still unregistered.
        if (isInitialised()) {
            try {
                if (savedSystemConfig != null) {
                    restoreDolbySurroundConfig(CONFIG_TYPE_DEVICE_SETTINGS);
                }
            } catch (Exception e) {
                Log.e(TAG, "Internal Exception. DSClient system settings restore Failed : " + e.getMessage());
            }
            try {
                client.release();
            } catch (Exception e) {
                Log.e(TAG, "Internal Exception. DSClient.release() Failed : " + e.getMessage());
            }
        }

        if (handlerThread != null && handlerThread.isAlive()) {
            DsLog.debug(TAG, "releaseDolbySurround() : quitting handler thread");
            // HandlerThread.quit ends the looper without processing any messages still queued, so
            // a pending MSG_CREATE_CLIENT or profile message is dropped.
            handlerThread.quit();
        }

        synchronized (lock) {
            try {
                // The registration flags pick the same cast and path that the constructor used for
                // registering.
                if (activityRegistered && context != null) {
                    ((Activity) context).getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
                    DsLog.debug(TAG, "unregisterActivityLifecycleCallbacks in " + ((Activity) context).getClass().getName());
                } else if (serviceRegistered && context != null) {
                    ((Service) context).getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
                    DsLog.debug(TAG, "unregisterActivityLifecycleCallbacks in " + ((Service) context).getClass().getName());
                } else if (applicationRegistered && context != null) {
                    ((Application) context).unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
                    DsLog.debug(TAG, "unregisterActivityLifecycleCallbacks in " + ((Application) context).getClass().getName());
                } else if (contextRegistered && context != null) {
                    ((Application)context.getApplicationContext()).unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
                }
            } catch (Throwable e) {
                DsLog.debug(TAG, "unregisterActivityLifecycleCallbacks exception:" + e.getMessage());
            }
        }

        // Clearing the context and flags after unregistering means a second release skips the
        // unregistering step. available also becomes false.
        resetState();

        DsLog.debug(TAG, "/releaseDolbySurround()");
    }

    /**
     * Returns the mapped client index, or -1 when the profile's name has no entry; a null profile
     * throws.
     */
    public int getProfileIndex(DolbyAudioProcessing.PROFILE profile) {
        if (profile == null) {
            throw new IllegalArgumentException("Profile argument is null");
        }

        if (profileIndexMap == null) {
            throw new RuntimeException();
        }

        if (profileIndexMap.containsKey(profile.name())) {
            return profileIndexMap.get(profile.name());
        }

        return -1;
    }

    /**
     * Scans every entry for one whose value equals the index, returning DOLBY_PRIVATE_PROFILE when
     * none matches. If two names share an index, HashMap iteration order decides which is
     * returned. Enum.valueOf throws if a key is not a constant name.
     */
    public DolbyAudioProcessing.PROFILE getProfileForIndex(int index) {

        DolbyAudioProcessing.PROFILE profile = DolbyAudioProcessing.PROFILE.DOLBY_PRIVATE_PROFILE;

        for (Map.Entry<String, Integer> entry : profileIndexMap.entrySet()) {
            String key = entry.getKey();
            int value = entry.getValue();
            if (value == index) {
                profile = DolbyAudioProcessing.PROFILE.valueOf(key);
                break;
            }
        }
        return profile;
    }

}
