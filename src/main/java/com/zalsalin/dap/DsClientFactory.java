package com.zalsalin.dap;

import android.content.Context;

/**
 * Reaches the device's Dolby service. Device stand-in: this host has no Dolby service, so it is
 * never available, and a client made anyway only keeps its state in memory.
 */
final class DsClientFactory {

    static boolean isAvailable() {
        return false;
    }

    static DsClient createClient(Context context, DsClientManager manager) {
        return new DsClient() {
            private boolean on = true;
            private int profile = 0;

            public void initialize() {
            }

            public void release() {
            }

            public boolean isDsOn() {
                return on;
            }

            public int setDsOn(boolean value) {
                on = value;
                return 0;
            }

            public void selectProfile(int index) {
                profile = index;
            }

            public int getSelectedProfile() {
                return profile;
            }

            public void setProfileIndex(int index) {
                profile = index;
            }

            public void applyProfile(int index) {
                profile = index;
            }

            public Object getProfileSettings(int index) {
                return Integer.valueOf(profile);
            }

            public void restoreProfileSettings(int index, Object settings) {
            }
        };
    }
}
