/*
 * Callback that receives the ActorInfo of an actor the user tapped in text.
 */
package com.tencent.qqlive.ona.circle.view;

import com.tencent.qqlive.ona.protocol.jce.ActorInfo;

/**
 * 点击人物的通知接口。
 */
public interface ActorClickListener {
	public void onActorClick(ActorInfo info);
}
