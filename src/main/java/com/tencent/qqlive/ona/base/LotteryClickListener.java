package com.tencent.qqlive.ona.base;

/**
 * Lottery clicks are handled by the action listeners of the vote and attent views; DelayedInitTask
 * calls init once at start, and there is no state to prepare for them here.
 */
final class LotteryClickListener {
    static void init() {
    }
}
