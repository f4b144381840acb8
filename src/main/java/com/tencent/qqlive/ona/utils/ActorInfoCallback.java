package com.tencent.qqlive.ona.utils;

import com.tencent.qqlive.ona.protocol.jce.ActorInfo;

/**
 * Told which actor a comment list is about: picked from a rank, named, or selected by index.
 */
public interface ActorInfoCallback {
    default void onActorInfo(ActorInfo actorInfo) {
    }

    default void onNameChanged(String name) {
    }

    default void onIndexChanged(int index) {
    }
}
