/*
 * Declares an empty type with no fields or behavior.
 */
package com.tencent.ads.data;

public class AdSlotPlaceholder {
}
