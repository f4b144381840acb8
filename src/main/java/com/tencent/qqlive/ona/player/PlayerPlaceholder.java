/*
 * Empty class with only a package-private no-argument constructor.
 */
package com.tencent.qqlive.ona.player;

class PlayerPlaceholder {
    PlayerPlaceholder() {
    }
}
