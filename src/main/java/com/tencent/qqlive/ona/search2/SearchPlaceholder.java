/*
 * Declares an empty public class with no fields or methods.
 */
package com.tencent.qqlive.ona.search2;

public class SearchPlaceholder
{
}
