/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.tencent.qqlive.doodle.adapter;

class Placeholder {

}
