/*
 * Runnable posted to the requester's Handler that reports a location error code and message to
 * LocationManager's static listener, then clears it so that listener gets no further callback.
 */
package com.tencent.qqlive.ona.location;

class LocationFailureTask implements Runnable {

        final LocationReceiver receiver;
        final int code;
        final String message;

        LocationFailureTask(LocationReceiver receiver, int code, String message) {
            this.receiver = receiver;
            this.code = code;
            this.message = message;
        }

        @Override
        public void run() {
            if(LocationManager.listener !=null) {
        		LocationManager.listener.onFailed(code, message);
            }
            LocationManager.listener = null;
        }
    }
