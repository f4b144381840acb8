package com.tencent.qqlive.mediaplayer.player;

/**
 * An audio effect applied to the player's sound (the Dolby processing is one).
 */
public interface IAudioEffectProcessor {

	void releaseProcessor();

	void restartSession();

	void suspendSession();

	boolean isFilteringOn();

	void enableFiltering(boolean val);

	int getSelectedProfile();

	void setProfile(String profile);
}
