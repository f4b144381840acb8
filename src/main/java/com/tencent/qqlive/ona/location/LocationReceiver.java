/*
 * Receives location updates from the Tencent SDK for one request, posts a result or failure task
 * to the requester's Handler and then unregisters itself, so each request delivers at most one
 * outcome.
 */
package com.tencent.qqlive.ona.location;

import android.os.Handler;

import com.tencent.qqlive.ona.utils.AppLog;

final class LocationReceiver implements com.tencent.map.geolocation.TencentLocationListener{

        final Handler handler;
        final com.tencent.map.geolocation.TencentLocationManager client;

        LocationReceiver(Handler handler, com.tencent.map.geolocation.TencentLocationManager client) {
            this.handler = handler;
            this.client = client;
        }

        @Override
        public void onStatusUpdate(String name, int status, String desc) {

        }

        @Override
        public void onLocationChanged(com.tencent.map.geolocation.TencentLocation location, int errCode, String msg) {
            // A nonzero errCode and a missing location both count as failure; the SDK's errCode
            // and msg are logged and passed on unchanged.
            if(errCode != 0 || location == null) {
                AppLog.error("LocationManager", "error:" + errCode + " msg:" + msg);
                LocationFailureTask failure = new LocationFailureTask(this, errCode, msg);
                handler.post(failure);
                client.removeUpdates(this);
            } else {
                LocationResultTask task = new LocationResultTask(this, location);
                handler.post(task);
                // Called after a result as well as after an error.
                client.removeUpdates(this);
            }
        }
    }
