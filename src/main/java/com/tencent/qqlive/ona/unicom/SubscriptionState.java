/*
 * Holds one stored subscription record for a phone number: the number, its derived DES string,
 * order status, expiry and bookkeeping times. update applies an order report only when it is not
 * older than the last applied one, isActive decides whether the subscription counts as live, and
 * toString and parse round-trip the record through a colon-separated string.
 */
package com.tencent.qqlive.ona.unicom;

import android.text.TextUtils;

import com.tencent.qqlive.ona.utils.ServerTimeUtils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

class SubscriptionState {

	/**
	 * 600000 ms is ten minutes: a cancelled subscription stops counting as active ten minutes
	 * before its endTime.
	 */
	private static final long PRE_EXPIRED_DRUATION_MILL = 600000;

	/**
	 * 最后一次状态变更的时间戳。旧的时间戳不会覆盖新的状态。
	 */
	long stateChangeTime;

	/**
	 * Kept in the record and carried through toString and parse; isActive does not read it.
	 */
	boolean unicomActive;

	/**
	 * 保存手机号的串
	 */
	String mob = "";

	/**
	 * 加密后的手机号。
	 */
	String encryptedMob = "";

	/**
	 * If status is 1, this field tells the expiration time.
	 */
	long endTime;
	/**
	 * 当前订购状态。
	 * 0: 已订购。
	 * 1: 正在退订。
	 * 3：未订购。
	 */
	int status = 3;

	/**
	 * 好莱坞业务状态
	 */
	int hollywoodStatus = -1;

	/**
	 * 最后一次更新记录的时间
	 */
	long updateTime;

	/**
	 * 手机号是由用户设置的，还是API返回的。如果为用户设置，则值为true。
	 */
	boolean userSet;

	/**
	 * 最后一次查询的时间。
	 */
	long checkTime;

	/**
	 * 这条记录的KEY。
	 */
	String key;

	SubscriptionState(String key) {
		this.key = key;
	}

	/**
	 * 设置手机号及其加密串，并清除查询时间。
	 */
	void setMob(String mob, boolean isByUser) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		// checkTime is cleared whenever the number changes, so the previous query time no longer
		// applies to the new number.
		userSet = isByUser;
		checkTime = 0;
		if (TextUtils.isEmpty(mob)) {
			this.mob = "";
			this.encryptedMob = "";
		} else {
			this.mob = mob;
			// Derived with DesCrypto.decrypt and the CP key; if it throws, mob, userSet and
			// checkTime are already updated while encryptedMob keeps its old value.
			this.encryptedMob = DesCrypto.decrypt(mob, UnicomUtils.getCpKey());
		}
	}

	/**
	 * 记录查询时间。
	 * @param now
	 */
	void setCheckTime(long now) {
		checkTime = now;
	}


	/**
	 * updateTime is recorded even when the report is ignored; an equal timestamp still overwrites,
	 * e.g. stored 100 and incoming 100 applies, incoming 99 does not.
	 */
	void update(OrderInfo info, long timestamp, long updateTime) {
		if (info == null) {
			return;
		}
		this.updateTime = updateTime;
		if (this.stateChangeTime > timestamp) {
			// 不会由一个旧的状态覆盖一个新的状态。
			return;
		}
		this.stateChangeTime = timestamp;
		this.endTime = info.endTime;
		this.status = info.status;
		this.hollywoodStatus = info.hollywoodStatus;
	}

	/**
	 * Status 0 is active; status 1 is active only while server time is below endTime minus ten
	 * minutes, e.g. endTime 1000000 needs now under 400000; a server time of 0 counts as inactive,
	 * and every other status, including the default 3, is inactive.
	 */
	boolean isActive() {
		boolean active = true;
		switch (this.status) {
		case 1:
			com.tencent.qqlive.ona.utils.ServerTimeListener userMob = null;
			long now = ServerTimeUtils.fetchServerTime(userMob);
			if (now != 0) {
				active = now < this.endTime - PRE_EXPIRED_DRUATION_MILL;
			} else {
				active = false;
			}
			break;
		case 0:
			active = true;
			break;
		default:
			active = false;
			break;
		}
		return active;
	}

	@Override
	public String toString() {
		// The field order here is exactly the order parse reads, with hollywoodStatus last so
		// shorter stored strings still parse.
		StringBuilder sb = new StringBuilder(50)
			.append(stateChangeTime).append(':')
			.append(unicomActive).append(':')
			.append(mob).append(':')
			.append(encryptedMob).append(':')
			.append(endTime).append(':')
			.append(status).append(':')
			.append(updateTime).append(':')
			.append(userSet).append(':')
			.append(checkTime).append(':')
			.append(hollywoodStatus);
		return sb.toString();
	}

	/**
	 * Limit -1 keeps trailing empty fields, so an empty mob still occupies its slot. userSet and
	 * checkTime are read only with at least 9 fields and hollywoodStatus only with 10; fewer than
	 * 7 fields or a non-numeric number field throws.
	 */
	static SubscriptionState parse(String key, String data) {
		String[] array = data.split(":", -1);
		SubscriptionState info = new SubscriptionState(key);
		info.stateChangeTime = Long.parseLong(array[0]);
		info.unicomActive = Boolean.parseBoolean(array[1]);
		info.mob = array[2];
		info.encryptedMob = array[3];
		info.endTime = Long.parseLong(array[4]);
		info.status = Integer.parseInt(array[5]);
		info.updateTime = Long.parseLong(array[6]);
		if (array.length > 8) {
			info.userSet = Boolean.parseBoolean(array[7]);
			info.checkTime = Long.parseLong(array[8]);
		}
		if (array.length > 9) {
			info.hollywoodStatus = Integer.parseInt(array[9]);
		}
		return info;
	}

}
