/*
 * Callback that receives each sampled recorder amplitude value from the polling timer.
 */
package com.tencent.ads.utility;

public interface AmplitudeListener {
	void onAmplitude(int amplitude);
}
