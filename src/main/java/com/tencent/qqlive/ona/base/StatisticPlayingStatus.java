/*
 * State of a video when it stopped, including automatic next episode.
 */
package com.tencent.qqlive.ona.base;

// 视频停止时的状态
public enum StatisticPlayingStatus {
    unknown,
    finished,
    unFinished,
    autoNextEpisode
}
