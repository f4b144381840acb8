package com.zalsalin.dap;

/**
 * The operations of a Dolby audio processing client.
 */
interface DolbyAudioClient {

    void setDolbySurroundEnabled(boolean enabled);

    boolean isDolbySurroundEnabled();

    void setProfile(DolbyAudioProcessing.PROFILE profile);

    DolbyAudioProcessing.PROFILE getProfile();

    void saveSystemConfiguration(boolean requestDSOff);

    void restoreSystemConfiguration(boolean ignorePassedInProfileAndEnable);

    void releaseDolbySurround();
}
