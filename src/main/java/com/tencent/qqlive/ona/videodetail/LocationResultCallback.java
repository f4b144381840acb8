/*
 * Receives the result of the location request made from CommentInputPresenter's panel click,
 * stores it on the presenter and replaces the waiting placeholder.
 */
package com.tencent.qqlive.ona.videodetail;

import android.graphics.Color;

import com.tencent.qqlive.ona.location.LocationListener;
import com.tencent.qqlive.ona.protocol.jce.LBSInfo;
import com.tencent.tvoem.R;

class LocationResultCallback implements LocationListener {
    final CommentInputPresenter owner;

    LocationResultCallback(CommentInputPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(LBSInfo address) {
        // Stored even when null, so a null result clears any earlier location from the next
        // submit.
        owner.location = address;
        if (address != null) {
            // Shows the place name with the selected location icon in orange.
            owner.emoticonView.insertEmoticon(R.drawable.icon_location_sel, address.poiName, owner.activity
                    .getResources().getColor(R.color.orange));
        }
    }

    @Override
    public void onFailed(int reason, String url) {
        // Failure clears the placeholder but leaves any previously stored location in place.
        owner.emoticonView.insertEmoticon(-1, null, Color.BLACK);
    }
}
