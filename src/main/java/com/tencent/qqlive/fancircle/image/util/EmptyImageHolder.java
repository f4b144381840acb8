/*
 * Declares no members and carries no state or behaviour.
 */
package com.tencent.qqlive.fancircle.image.util;

class EmptyImageHolder {
}
