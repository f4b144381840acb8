/*
 * Phone-side video choice that Phone2TvSender copies into a ProVideoInfo.
 */
package com.tencent.qqlive.projection.sdk.control;

public class VideoPlayInfo {
        public String vid;
        public String cid;
        public String lid;
        public String pid;
        public String clarity;
        public long offset;
}
