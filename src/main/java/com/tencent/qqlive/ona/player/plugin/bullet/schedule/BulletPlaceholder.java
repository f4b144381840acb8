/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.tencent.qqlive.ona.player.plugin.bullet.schedule;

class BulletPlaceholder
{
}
