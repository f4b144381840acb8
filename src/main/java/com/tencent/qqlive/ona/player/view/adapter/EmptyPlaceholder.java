package com.tencent.qqlive.ona.player.view.adapter;

/**
 * Declares no fields or methods.
 */
class EmptyPlaceholder {
}
