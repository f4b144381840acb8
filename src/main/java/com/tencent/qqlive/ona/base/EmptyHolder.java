/*
 * Declares no members, so it holds no state and has no behavior.
 */
package com.tencent.qqlive.ona.base;

class EmptyHolder {
}
