package com.tencent.qqlive.ona.circle.model;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.ona.circle.index.ContactItem;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.protocol.ProtocolManager;
import com.tencent.qqlive.ona.protocol.ResultCallback;
import com.tencent.qqlive.ona.protocol.jce.AddOneBlacklistRequest;
import com.tencent.qqlive.ona.protocol.jce.AddOneBlacklistResponse;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.CommonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CirclePrivacyModel extends DelayedLoadModel implements ResultCallback {
	
	/**
	 * 提交两组联系人的黑名单类型变更(第一组为5, 第二组为6)
	 * @param currentFriends
	 * @param circleFriends
	 */
	public void updateCirclePrivacy(List<ContactItem> currentFriends, List<ContactItem> circleFriends) {
		boolean isFirstListEmpty = currentFriends == null || currentFriends.size() < 1;
		boolean isSecondListEmpty = circleFriends == null || circleFriends.size() < 1;
		if (!isFirstListEmpty || !isSecondListEmpty) {
			final HashMap<Long, Integer> mapBlacklistUin = new HashMap<Long, Integer>();

			String[] contactActors = extractActorIds(currentFriends);
			putUinEntries(mapBlacklistUin, contactActors, true);
			String[] likedActors = extractActorIds(circleFriends);
			putUinEntries(mapBlacklistUin, likedActors, false);

			submitBlacklist(mapBlacklistUin);
		} else {
			AppLog.error("CirclePrivacyModel", "nothing to change");
		}
	}

	public void updateBlacklist(List<String> currentFriends, List<String> circleFriends) {
		final boolean isFirstListEmpty = currentFriends == null || currentFriends.size() < 1;
		final boolean isSecondListEmpty = circleFriends == null || circleFriends.size() < 1;
		if (!isFirstListEmpty || !isSecondListEmpty) {
			final HashMap<Long, Integer> mapBlacklistUin = new HashMap<Long, Integer>();

			String[] contactActors = toStringArray(currentFriends);
			putUinEntries(mapBlacklistUin, contactActors, true);
			String[] likedActors = toStringArray(circleFriends);
			putUinEntries(mapBlacklistUin, likedActors, false);

			submitBlacklist(mapBlacklistUin);
		} else {
			AppLog.verbose("CirclePrivacyModel", "nothing to change");
		}
	}
	
	private void submitBlacklist(Map<Long, Integer> mapBlacklistUin) {
		final AddOneBlacklistRequest request = new AddOneBlacklistRequest();
		request.ddwUin = Long.valueOf(LoginManager.getInstance().getVuserId());
		request.mapBlacklistUin = mapBlacklistUin;
		final int requestId = ProtocolManager.nextRequestId();
		ProtocolManager.getInstance().send(requestId, request, this);
	}

	/**
	 * 提取联系人的 actorId
	 * @param actors
	 * @return
	 */
	private static String[] extractActorIds(List<ContactItem> actors) {
		// ~~~ 提取数据
		String[] result = null;
		if (actors != null && actors.size() > 0) {
			result = new String[actors.size()];
			for (int i = 0; i < actors.size(); i++) {
				if(actors.get(i) != null && actors.get(i).userInfo != null) {
					result[i] = actors.get(i).userInfo.user.actorId;
				}
			}
		}
		return result;
	}

	private static String[] toStringArray(List<String> list) {
		return CommonUtils.isEmpty(list) ? null : list.toArray(new String[list.size()]);
	}

	private static void putUinEntries(Map<Long, Integer> map, String[] colors, boolean BlackOrNot) {
		if (colors != null && colors.length >= 1) {
			//Integer type
			final Integer typeValue = BlackOrNot ? 5 : 6;
			for(String color : colors) {
				if (color == null) {
					continue;
				}
				final Long uinValue = Long.parseLong(color);
				map.put(uinValue, typeValue);
			}
		} else {
			AppLog.info("CirclePrivacyModel", "data is invalid");
		}
	}
	
	@Override
	public void onResult(int requestId, int errCode, JceStruct request, JceStruct response) {
		if(errCode == 0 && response != null && response instanceof AddOneBlacklistResponse) {
			errCode = ((AddOneBlacklistResponse) response).iRetCode;
		} else if(response == null || !(response instanceof AddOneBlacklistResponse)) {
			errCode = -865;
		}
		super.notifyLoadFinish(this, errCode, false, false);
	}


}
