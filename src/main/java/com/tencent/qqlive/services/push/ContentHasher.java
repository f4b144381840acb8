package com.tencent.qqlive.services.push;

/**
 * the key of a message's content: the md5 of its text
 */
final class ContentHasher {

	static String hash(String text) {
		return PushService.md5(text);
	}
}
