/*
 * Declares an empty package-private class with no members or behaviour.
 */
package com.tencent.qqlive.ona.usercenter.adapter;

class Placeholder {}
