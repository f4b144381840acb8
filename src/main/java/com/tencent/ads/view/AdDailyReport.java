package com.tencent.ads.view;

/**
 * The day's report record that the mid-ad player callbacks carry along with each play event.
 */
public class AdDailyReport {
}
