/*
 * Adapts the DolbyAudioProcessing library to the IAudioEffectProcessor interface. The constructor
 * asks the library for an instance with the MOVIE profile and registers this object as its event
 * listener. The library then reports connection through onDolbyAudioProcessingClientConnected and
 * onDolbyAudioProcessingClientDisconnected, which set and clear isDolbyAudioProcessingConnected.
 * The session, filtering and profile methods act only while an instance exists and that flag is
 * set, and otherwise fall back to defaults. Exceptions from the library are logged by the three
 * handle methods and are not passed on to callers.
 */
package com.tencent.qqlive.mediaplayer.player;

import android.content.Context;

import com.zalsalin.dap.DolbyAudioProcessing;
import com.zalsalin.dap.DolbyAudioProcessing.PROFILE;
import com.zalsalin.dap.DolbyEventListener;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;

public class AudioEffectDolbyWrapper implements DolbyEventListener, IAudioEffectProcessor {
    
    private static final String FILE_NAME = "AudioEffectDolbyWrapper.java";
    private static final String TAG_DOLBY = "HA_Dolby";
    private DolbyAudioProcessing mDolbyAudioProcessing = null;
    /**
     * Becomes true only through the connect callback; releaseProcessor and the disconnect callback
     * clear it.
     */
    private boolean isDolbyAudioProcessingConnected = false;
    
    /**
     * If creation fails, the object is still built with mDolbyAudioProcessing null, and every
     * later method does nothing.
     */
    AudioEffectDolbyWrapper(Context context) {
        createDolbyAudioProcessing(context);
    }
    
    private boolean createDolbyAudioProcessing(Context context) {
        boolean result = true;
        // IllegalStateException and IllegalArgumentException extend RuntimeException, so they must
        // be caught before it; each handler only logs and leaves the field null.
        try {
            // The listener passed here is this object, so connection and profile events arrive on
            // the callback methods below.
            mDolbyAudioProcessing = DolbyAudioProcessing.getDolbyAudioProcessing(context,
                 DolbyAudioProcessing.PROFILE.MOVIE, this);              
        } catch (IllegalStateException ex) {
            handleIllegalStateException(ex); 
        }catch (IllegalArgumentException ex) {
            handleIllegalArgumentException(ex); 
        }catch (RuntimeException ex) {
            handleRuntimeException(ex); 
        }
        
        if (mDolbyAudioProcessing == null) {
            LogUtil.printTag(FILE_NAME, 0, 10, TAG_DOLBY, "Dolby Audio Processing can't be instantiated on this device.");
            result = false;
        }
        else {
            // Even on success the flag stays false until the library calls
            // onDolbyAudioProcessingClientConnected, so calls made right after construction are
            // ignored.
            isDolbyAudioProcessingConnected = false;
        }
        return result;
    }
    
    /*
     * @see com.tencent.qqlive.mediaplayer.player.IAudioEffectProcessor#releaseProcessor()
     */
    @Override
    public void releaseProcessor() {
        // The instance is cleared only when releaseDolbyAudioProcessing() returns normally. The
        // connected flag is cleared in every case, so later calls do nothing.
        if (mDolbyAudioProcessing!=null) {
            try {
                // If release throws, the field keeps its instance, so a later releaseProcessor
                // call tries the release again.
                mDolbyAudioProcessing.releaseDolbyAudioProcessing();
                mDolbyAudioProcessing = null;
                LogUtil.printTag(FILE_NAME, 0, 40, TAG_DOLBY, "Successfully release Dolby Audio Processing.");
            } catch(IllegalStateException ex) {
                handleIllegalStateException(ex);
            } catch (RuntimeException ex) {
                handleRuntimeException(ex); 
            }
        }
        isDolbyAudioProcessingConnected = false;
    }

    /*
     * @see com.tencent.qqlive.mediaplayer.player.IAudioEffectProcessor#restartSession()
     */
    @Override
    public void restartSession() {
        // Does nothing unless an instance exists and the connect callback has arrived; library
        // failures are logged, not thrown.
        if (mDolbyAudioProcessing!=null && isDolbyAudioProcessingConnected) {
            try{
                mDolbyAudioProcessing.restartSession();
            } catch(IllegalStateException ex) {
                handleIllegalStateException(ex);  
            } catch (RuntimeException ex) {
                handleRuntimeException(ex);  
            }
        }
    }

    /*
     * @see com.tencent.qqlive.mediaplayer.player.IAudioEffectProcessor#suspendSession()
     */
    @Override
    public void suspendSession() {
        // Uses the same guard and logging as restartSession.
        if (mDolbyAudioProcessing!=null && isDolbyAudioProcessingConnected) {
            try{
                mDolbyAudioProcessing.suspendSession();
            } catch(IllegalStateException ex) {
                handleIllegalStateException(ex);  
            } catch (RuntimeException ex) {
                handleRuntimeException(ex);  
            }
        }
    }

    /*
     * @see com.tencent.qqlive.mediaplayer.player.IAudioEffectProcessor#isFilteringOn()
     */
    @Override
    public boolean isFilteringOn() {
        // Reports false when not connected or when isEnabled throws, so a false result does not
        // tell those cases apart from filtering being off.
        boolean isFilteringOn = false;
        
        if (mDolbyAudioProcessing!=null && isDolbyAudioProcessingConnected) {
            try{
                isFilteringOn = mDolbyAudioProcessing.isEnabled();
            } catch(IllegalStateException ex) {
                handleIllegalStateException(ex);  
            } catch (RuntimeException ex) {
                handleRuntimeException(ex);  
            }
        }
        
        return isFilteringOn;
    }

    /*
     * @see com.tencent.qqlive.mediaplayer.player.IAudioEffectProcessor#enableFiltering(boolean)
     */
    @Override
    public void enableFiltering(boolean val) {       
        // While not connected the request is dropped without a log line; the log is written only
        // when the call is attempted.
        if (mDolbyAudioProcessing!=null && isDolbyAudioProcessingConnected) {
            try{
                LogUtil.printTag(FILE_NAME, 0, 40, TAG_DOLBY, "To enable Dolby Audio Processing val=" + val);
                mDolbyAudioProcessing.setEnabled(val);
            } catch(IllegalStateException ex) {
                handleIllegalStateException(ex); 
            }catch (RuntimeException ex) {
                handleRuntimeException(ex);  
            }
        }
    }

    /*
     * @see com.tencent.qqlive.mediaplayer.player.IAudioEffectProcessor#getSelectedProfile()
     */
    @Override
    public int getSelectedProfile() {
        // The defaults are MOVIE and 1, so a missing instance, no connection or a caught exception
        // all report 1, the same as a real MOVIE profile.
        PROFILE dolbyProfile = PROFILE.MOVIE;
        int profile = 1;
        
        if (mDolbyAudioProcessing!=null && isDolbyAudioProcessingConnected) {
            try{
                dolbyProfile = mDolbyAudioProcessing.getSelectedProfile();
            } catch(IllegalStateException ex) {
                handleIllegalStateException(ex);  
            } catch (RuntimeException ex) {
                handleRuntimeException(ex);  
            }
        }
        
        // Maps library profiles to ints: MOVIE 1, MUSIC 2, GAME 3, VOICE 4; any other constant is
        // logged and keeps 1.
        switch (dolbyProfile) {
            case GAME:
                profile = 3;
                break;
            case MOVIE:
                profile = 1;
                break;
            case MUSIC:
                profile = 2;
                break;
            case VOICE:
                profile = 4;
                break;
            default:
                LogUtil.printTag(FILE_NAME, 0, 40, TAG_DOLBY, "Unknown Profile="+dolbyProfile);
                break;
        }
        return profile;
    }

    /*
     * @see com.tencent.qqlive.mediaplayer.player.IAudioEffectProcessor#setProfile(java.lang.String)
     */
    @Override
    public void setProfile(String profile) {
        
        if(mDolbyAudioProcessing!=null && isDolbyAudioProcessingConnected) {
            try{
                LogUtil.printTag(FILE_NAME, 0, 40, TAG_DOLBY, "To set Dolby Audio Processing " + "Profile=" + profile);
                // valueOf needs the exact constant name, so "MUSIC" works while "music" throws
                // IllegalArgumentException, which handleIllegalArgumentException logs; a null name
                // throws NullPointerException, which the RuntimeException branch catches.
                mDolbyAudioProcessing.setProfile(PROFILE.valueOf(profile));
            }catch (IllegalStateException e) {
                handleIllegalStateException(e);
            }catch (IllegalArgumentException e) {
                handleIllegalArgumentException(e);
            }catch (RuntimeException e) {
                handleRuntimeException(e);
            }
        }
    }
    
    public void onDolbyAudioProcessingClientConnected() {
        LogUtil.printTag(FILE_NAME, 0, 40, TAG_DOLBY, "[msg_callback]client connected...");
        isDolbyAudioProcessingConnected = true;
    }

    public void onDolbyAudioProcessingClientDisconnected() {
        LogUtil.printTag(FILE_NAME, 0, 40, TAG_DOLBY, "[msg_callback]client disconnected...");
        isDolbyAudioProcessingConnected = false;
    }
    
    /**
     * Only logs; isFilteringOn reads the enabled state from the library each time rather than
     * keeping it here.
     */
    public void onDolbyAudioProcessingEnabled(boolean isEnabled) {
        LogUtil.printTag(FILE_NAME, 0, 40, TAG_DOLBY, "onDolbyAudioProcessingEnabled is received : " + isEnabled);
    }
    
    /**
     * Only logs; getSelectedProfile asks the library directly.
     */
    public void onDolbyAudioProcessingProfileSelected(PROFILE profile) {
        LogUtil.printTag(FILE_NAME, 0, 40, TAG_DOLBY, "onDolbyAudioProcessingProfileSelected is received : " + profile);
    }
    
    /**
     * All three handlers log a fixed message plus the exception and return, so callers go on with
     * their default values.
     */
    private void handleIllegalStateException(Exception ex) {
        LogUtil.printTag(FILE_NAME, 0, 10, TAG_DOLBY, "Dolby Audio Processing has a wrong state");
        LogUtil.e(TAG_DOLBY, ex);
    }

    private void handleIllegalArgumentException(Exception ex) {
        LogUtil.printTag(FILE_NAME, 0, 10, TAG_DOLBY, "One of the passed arguments is invalid");
        LogUtil.e(TAG_DOLBY, ex);
    }

    private void handleRuntimeException(Exception ex) {
        LogUtil.printTag(FILE_NAME, 0, 10, TAG_DOLBY, "Internal error occured in Dolby Audio Processing");
        LogUtil.e(TAG_DOLBY, ex);
    }
}
