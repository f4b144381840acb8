/*
 * Declares an empty package-private class with no members.
 */
package com.tencent.qqlive.ona.circle.util;

class EmptyCircleHelper {
}
