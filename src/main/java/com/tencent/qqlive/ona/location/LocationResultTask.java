/*
 * Runs on the requester's Handler thread, turns a Tencent location into an LBSInfo and hands it
 * once to LocationManager's static listener.
 */
package com.tencent.qqlive.ona.location;

import com.tencent.qqlive.ona.protocol.jce.LBSInfo;

class LocationResultTask implements Runnable {

        final LocationReceiver receiver;
        final com.tencent.map.geolocation.TencentLocation location;

        LocationResultTask(LocationReceiver receiver, com.tencent.map.geolocation.TencentLocation location) {
            this.receiver = receiver;
            this.location = location;
        }

        @Override
        public void run() {
            LBSInfo lbs = new LBSInfo();
            // poiName joins city and district; address joins province, city, district, town,
            // village and street in that order.
            String poiName =location.getCity() + location.getDistrict();
            String address = location.getProvince() + location.getCity() + location.getDistrict() + location.getTown() +
                    location.getVillage() + location.getStreet();
            // Every occurrence of the text Unknow is removed; for example, a city A followed by a
            // district Unknow leaves poiName as A.
            if(poiName != null) poiName = poiName.replace("Unknow","");
            if(address != null) address = address.replace("Unknow","");
            lbs.poiName =poiName ;
            lbs.address = address;
            lbs.lon = location.getLongitude();
            lbs.lat = location.getLatitude();

            if(LocationManager.listener !=null) {
            		LocationManager.listener.onResult(lbs);
            }
            
            // Cleared after a result so the callback fires once. LocationFailureTask clears it
            // too.
            LocationManager.listener = null;
        }
    }
