package com.tencent.qqlive.services.push.bean;

/**
 * answer to a heartbeat (command 258)
 */
public class HeartbeatResponse extends BasePushMessage {
}
