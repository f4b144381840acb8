/*
 * Operations that the manager and its handler thread call on the audio-processing client:
 * lifecycle, the on/off switch, profile selection, and saving and restoring each profile's
 * settings.
 */
package com.zalsalin.dap;

interface DsClient {

    public void initialize();

    public void release();

    public boolean isDsOn();

    /**
     * Returns a status code; the manager treats any value above zero as a failure.
     */
    public int setDsOn(boolean on);

    public void selectProfile(int index);

    public int getSelectedProfile();

    void setProfileIndex(int index);

    public void applyProfile(int index);

    Object getProfileSettings(int index);

    void restoreProfileSettings(int index, Object settings);
}
