/*
 * Declares an empty package-private class with no members.
 */
package com.tencent.qqlive.doodle.sticker;

class Marker {
}
