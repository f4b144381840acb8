/*
 * Declares a single boolean query, isEnabled, that implementers answer to report whether a feature
 * is on.
 */
package com.tencent.qqlive.ona.view;

/**
 * 用于判断是否开启特定功能
 */
public interface FeatureGate {
  boolean isEnabled();
}
