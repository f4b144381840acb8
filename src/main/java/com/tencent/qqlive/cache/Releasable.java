/*
 * Interface with the single method release, for objects that can be released.
 */
package com.tencent.qqlive.cache;

/***
 * 可回收的信息
 *
 */
public interface Releasable {

    void release();
}
