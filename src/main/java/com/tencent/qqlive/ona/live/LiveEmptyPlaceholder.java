/*
 * Empty class with no fields or methods.
 */
package com.tencent.qqlive.ona.live;

class LiveEmptyPlaceholder {
}
