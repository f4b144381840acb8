/*
 * Static helpers for Poster data: exposure reporting, choosing the image URL by feed type,
 * filtering mark labels by type, and testing whether a ShareItem carries enough data to share. The
 * methods hold no state.
 */
package com.tencent.qqlive.ona.utils;

import android.text.TextUtils;

import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.protocol.jce.MarkLabel;
import com.tencent.qqlive.ona.protocol.jce.Poster;
import com.tencent.qqlive.ona.protocol.jce.ShareItem;

import java.util.ArrayList;
import java.util.Iterator;

public class PosterUtils {
    public static void reportPosterExposure(Poster poster) {
        if (poster == null) {
            return;
        }
        // Nothing is reported unless at least one of the two report fields is set; the event
        // parameters alternate key and value.
        if (TextUtils.isEmpty(poster.reportParams) && TextUtils.isEmpty(poster.reportKey)) {
            return;
        }
        MTAReport.reportUserEvent("video_jce_poster_exposure", new String[]{"reportKey", poster.reportKey, "reportParams", poster.reportParams});
    }

    public static String getPosterImageUrl(int feedType, Poster pt) {
        if (pt == null) {
            return null;
        }
        // Only feed types 4 and 6 with a non-empty config map consult the verimg entry, e.g. feed
        // type 5 always gets imageUrl, and an empty verimg also falls back to imageUrl.
        if (CollectionUtils.isEmpty(pt.configstrs) || !(feedType == 4 || feedType == 6)) {
            return pt.imageUrl;
        }
        String avatar = pt.configstrs.get("verimg");
        return TextUtils.isEmpty(avatar) ? pt.imageUrl : avatar;
    }

    public static ArrayList<MarkLabel> removeMarkLabelsOfType(ArrayList<MarkLabel> markLabels, int markLabelType) {
        // Empty input yields null rather than an empty list.
        if (CollectionUtils.isEmpty(markLabels)) {
            return null;
        }
        // Removal works on a copy, so the caller's list is left unchanged; null entries are kept.
        ArrayList<MarkLabel> copy = new ArrayList<>(markLabels);
        Iterator<MarkLabel> i = copy.iterator();
        while (i.hasNext()) {
            MarkLabel ml = i.next();
            if (ml != null && ml.optType == markLabelType) {
                i.remove();
            }
        }
        return copy;
    }

    public static boolean hasShareContent(ShareItem shareItem) {
        // True when a circle share key exists, or when both the share URL and the share image URL
        // are set.
        return shareItem != null && (!TextUtils.isEmpty(shareItem.circleShareKey) || !(TextUtils.isEmpty(shareItem.shareUrl) || TextUtils.isEmpty(shareItem.shareImgUrl) || TextUtils.isEmpty(shareItem.shareUrl)));
    }
}
