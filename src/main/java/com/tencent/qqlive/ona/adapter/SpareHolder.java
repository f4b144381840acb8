/*
 * Empty holder class with no fields and only a package-private constructor.
 */
package com.tencent.qqlive.ona.adapter;

class SpareHolder {
    SpareHolder() {
    }
}
