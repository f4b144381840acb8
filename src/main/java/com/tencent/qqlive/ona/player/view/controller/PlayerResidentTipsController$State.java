package com.tencent.qqlive.ona.player.view.controller;

/**
 * Nothing is the idle state, set at inflation and on reset.
 */
public enum PlayerResidentTipsController$State {
    Nothing, Loading, Error, IPForb, CopyRight, NetWork_Error, Upload_Video;
}
