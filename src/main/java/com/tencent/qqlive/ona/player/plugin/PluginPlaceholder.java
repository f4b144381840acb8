/*
 * Declares an empty package-private class with no members.
 */
package com.tencent.qqlive.ona.player.plugin;

class PluginPlaceholder {
}
