/*
 * Declares an empty package-private holder type with no members.
 */
package com.tencent.qqlive.ona.adapter;

class EmptyHolder {

}
