/*
 * Timer task that, on each run, reads the recorder's peak amplitude since the previous read and
 * passes it straight to the listener.
 */
package com.tencent.ads.utility;

import java.util.TimerTask;

class AmplitudeTask extends TimerTask{
	final AudioRecorder recorder;
	private final AmplitudeListener listener;
	
	AmplitudeTask(AudioRecorder recorder, AmplitudeListener listener){
		this.recorder = recorder;
		this.listener = listener;
	}
	
	public void run() {
		int amplitude = recorder.recorder.getMaxAmplitude();
		listener.onAmplitude(amplitude);
	}    
}
