/*
 * Empty holder class with no fields or behaviour.
 */
package com.tencent.qqlive.ona.adapter;

class PlaceholderHolder {

}
