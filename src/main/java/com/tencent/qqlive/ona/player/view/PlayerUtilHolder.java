/*
 * An empty package-private class with no fields, methods or constructors declared.
 */
package com.tencent.qqlive.ona.player.view;

class PlayerUtilHolder {
	
}
