package com.zalsalin.dap;

import android.content.Context;

/**
 * Entry of Dolby audio processing for the player: one client manager for the app. On a device
 * without the Dolby integration there is no instance (null).
 */
public class DolbyAudioProcessing {

    public enum PROFILE {
        MOVIE, MUSIC, GAME, VOICE, DOLBY_PRIVATE_PROFILE
    }

    private final DsClientManager manager;

    private DolbyAudioProcessing(DsClientManager manager) {
        this.manager = manager;
    }

    public static DolbyAudioProcessing getDolbyAudioProcessing(Context context, PROFILE profile, DolbyEventListener listener) {
        DsClientManager manager = new DsClientManager(context, profile, listener);
        return manager.isAvailable() ? new DolbyAudioProcessing(manager) : null;
    }

    public boolean isEnabled() {
        return manager.isDolbySurroundEnabled();
    }

    public void setEnabled(boolean enabled) {
        manager.setDolbySurroundEnabled(enabled);
    }

    public PROFILE getSelectedProfile() {
        return manager.getProfile();
    }

    public void setProfile(PROFILE profile) {
        manager.setProfile(profile);
    }

    /** the device's settings are saved and the app's come back in force */
    public void restartSession() {
        manager.saveSystemConfiguration(false);
    }

    /** the device's own settings come back while the app is away */
    public void suspendSession() {
        manager.restoreSystemConfiguration(false);
    }

    public void releaseDolbyAudioProcessing() {
        manager.releaseDolbySurround();
    }
}
