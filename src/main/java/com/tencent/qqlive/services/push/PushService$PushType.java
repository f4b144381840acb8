package com.tencent.qqlive.services.push;

/**
 * Network mode chosen by getPushType: heartbeat, polling, or no network.
 */
public enum PushService$PushType {
    e_push,
    e_conn,
    e_inavailable
}
