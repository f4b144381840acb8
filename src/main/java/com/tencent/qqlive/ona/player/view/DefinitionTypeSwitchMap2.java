/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.tencent.qqlive.ona.player.view;

class DefinitionTypeSwitchMap2 {
}
