package com.tencent.ads.view;

/**
 * What an interactive ad's trigger click carries to the player.
 */
public class AdInteractInfo {
}
