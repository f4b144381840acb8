/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.tencent.qqlive.ona.player.plugin;

class PluginMarker {

}
