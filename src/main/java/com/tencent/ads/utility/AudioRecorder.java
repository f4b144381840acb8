/*
 * Records microphone audio as AAC in an ADTS stream to a file and, when given a listener, samples
 * the input level on a timer. start sets up and starts a MediaRecorder, held in a package-visible
 * field that AmplitudeTask reads, and stop tears it down. start must come before stop, and a
 * second start before stop throws.
 */
package com.tencent.ads.utility;

import android.media.MediaRecorder;

import java.util.Timer;

public class AudioRecorder {
	MediaRecorder recorder = null;
	private String outputPath;
	private Timer timer;
	
    public AudioRecorder(String path){
    	outputPath = path;
    }
    
    /**
     * A failure during setup releases the half-configured recorder and clears the field, so start
     * can be called again.
     */
    public void start(AmplitudeListener listener) throws Exception {
        if (recorder != null) {
            throw new Exception("recorder is already started");
        }
    	
		recorder = new MediaRecorder();
		try {
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			// With no path the level alone is read, and the recording goes nowhere.
			recorder.setOutputFile(outputPath != null && outputPath.length() > 0 ? outputPath : "/dev/null");
			
			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			recorder.release();
			recorder = null;
			throw e;
		}
		if(listener != null)
			startPolling(listener);
    }
    
    public void stop() {
        // The timer is cancelled first so no sampling task reads the recorder after it is
        // released.
        cancelPolling();
    	try {
			recorder.stop();
		} finally {
			// Reset and release run even when stop throws, so a failed stop still frees the
			// recorder.
			recorder.reset();
			recorder.release();
			recorder = null;
		}
    }
    
    public void startPolling(AmplitudeListener listener){
    	// Each call creates a new Timer and overwrites the field, so cancelPolling cancels only
    	// the latest one.
    	timer = new Timer();    	    	
        AmplitudeTask task = new AmplitudeTask(this, listener);
        timer.schedule(task, 100, 100); //100ms后开始采样，每隔100ms采样一次
    }
    
    public void cancelPolling(){
		if(timer != null)
			timer.cancel();
    }
}
