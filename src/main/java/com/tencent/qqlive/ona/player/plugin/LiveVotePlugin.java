/*
 * Turns live vote, guess and interaction payloads that arrive as player events into JSON strings
 * and dispatches them again through mEventProxy. Code 20011 builds a full vote message, with an
 * optional lottery part and share settings, under 30604. Code 20016 builds a compact vote-result
 * message, also under 30604, and 20019 forwards interaction info under 30606. Vote blocking and
 * interaction pause on mPlayerInfo gate all three codes. Codes 20011 and 20019 also drop stale or
 * repeated messages by comparing their timestamps with the last accepted one and with server time.
 */
package com.tencent.qqlive.ona.player.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.player.BasePlayerController;
import com.tencent.qqlive.ona.player.InteractionInfoHolder;
import com.tencent.qqlive.ona.player.LiveVoteLotteryInfo;
import com.tencent.qqlive.ona.player.PlayerInfo;
import com.tencent.qqlive.ona.player.event.Event;
import com.tencent.qqlive.ona.player.event.EventDispatcher;
import com.tencent.qqlive.ona.protocol.jce.InteractionInfo;
import com.tencent.qqlive.ona.protocol.jce.LiveLotteryInfo;
import com.tencent.qqlive.ona.protocol.jce.LiveVoteInfo;
import com.tencent.qqlive.ona.protocol.jce.LiveVoteOptionInfo;
import com.tencent.qqlive.ona.protocol.jce.LiveVoteSubject;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.ServerTimeUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播互动插件
 */
public class LiveVotePlugin extends BasePlayerController {

    /**
     * Maximum message age, read once when the class loads, default 180. It is compared with a
     * difference of second values, so it counts seconds: with server time 1000, a message stamped
     * 821 (age 179) passes and one stamped 820 (age 180) is dropped.
     */
    private static final long maxTimeDelay = AppConfig.getConfig("live_vote_max_time_delay", 180);
    /**
     * Timestamp of the last accepted 20011 message, starting at 0. A message passes only if its
     * timestamp is strictly greater, so a redelivered or older vote is ignored.
     */
    private long lastVoteTime;
    /**
     * Plays the same role as lastVoteTime for 20019 messages; the two channels are tracked
     * separately.
     */
    private long lastInteractionTime;
    /**
     * Set before the subject checks, so it changes even for messages that are then dropped; only
     * lastVoteTime carries state between calls.
     */
    private long voteTime;

    LiveVotePlugin(Context context, PlayerInfo playerInfo, EventDispatcher eventDispatcher) {
        super(context, playerInfo, eventDispatcher);
    }

    /**
     * Server time in whole seconds, truncated, so 5250 ms gives 5. A result of 0 is treated as
     * unavailable and the device clock is used instead, so the age checks still work.
     */
    private long getServerTime() {
        long milliSecond = ServerTimeUtils.getServerTimeMillis();
        if (milliSecond == 0) {
            return System.currentTimeMillis() / 1000;
        }
        return milliSecond / 1000;
    }

    /**
     * Returns true right after any check that drops the event, and false once an event is handled
     * or for codes it does not handle.
     */
    @Override
    public boolean onEvent(Event event) {
        switch (event.getCode()) {
            // Full vote message: the payload must be a LiveVoteLotteryInfo whose vote info has at
            // least one subject, and voting must not be blocked.
            case 20011:
                JSONObject allJson = new JSONObject();
                if (!(event.getData() instanceof LiveVoteLotteryInfo)) {
                    return true;
                }

                if (((LiveVoteLotteryInfo) event.getData()).getVoteInfo() == null || CommonUtils.isEmpty(((LiveVoteLotteryInfo) event.getData()).getVoteInfo().subjectList) || mPlayerInfo.isVoteBlocked()) {
                    return true;
                }
                {
                    LiveVoteLotteryInfo voteLotteryInfo = (LiveVoteLotteryInfo) event.getData();
                    if (voteLotteryInfo.getVoteInfo() == null || CommonUtils.isEmpty(voteLotteryInfo.getVoteInfo().subjectList)){
                        return true;
                    }
                    LiveLotteryInfo lotteryInfo =voteLotteryInfo.getLotteryInfo();
                    LiveVoteInfo voteInfo = voteLotteryInfo.getVoteInfo();
                    // Only the first subject is validated and picks the vote type; every subject
                    // is still serialized below.
                    LiveVoteSubject subject = voteInfo.subjectList.get(0);
                    voteTime = ((LiveVoteLotteryInfo) event.getData()).getTimestamp();

                    if (subject == null || CommonUtils.isEmpty(subject.options)|| TextUtils.isEmpty(subject.title)) {
                        return true;
                    }

                    // The timestamp must be newer than the last accepted vote, interaction must
                    // not be paused, and the age must be under maxTimeDelay seconds.
                    if (lastVoteTime >= voteTime || mPlayerInfo.isInteractionPaused() || getServerTime() - voteTime >= maxTimeDelay) {
                        return true;
                    }
                    // Recorded only after all checks pass, so a dropped message never blocks a
                    // later one with the same timestamp.
                    lastVoteTime = voteTime;

                    //dataType 包含 2 则为多选
                    int type;
                    // The bit with value 2 selects multi choice: dataType 3 gives 3 & 2 = 2, so
                    // type 2; dataType 1 gives 0, so type 1.
                    if(subject!=null && ((subject.dataType & 2)!= 0)){
                        type = 2;
                    }else{
                        type = 1;
                    }
                    // A JSONException is only printed; the dispatch after the try still runs with
                    // whatever keys allJson has received so far.
                    try {
                        //整体vote信息体
                        JSONObject brainJson = new JSONObject();
                        brainJson.put("voteId" ,voteInfo.voteId);
                        brainJson.put("voteType" ,type);
                        brainJson.put("title" ,voteInfo.title);
                        brainJson.put("desc" ,voteInfo.desc);
                        brainJson.put("isFinish" ,voteInfo.isFinish);
                        brainJson.put("endTime" ,voteInfo.endTime);
                        JSONArray subjectJsonArray = new JSONArray();
                        JSONArray voteOptionsArray = new JSONArray();
                        // Each subject yields a detailed entry in subjectJsonArray and a short
                        // subjectid/optionids pair in voteOptionsArray, both in subject order.
                        for (LiveVoteSubject subjectInfo : voteInfo.subjectList){
                            //每条subject信息
                            JSONObject infoJson = new JSONObject();
                            infoJson.put("optionType" ,subjectInfo.optionType);
                            infoJson.put("title" ,subjectInfo.title);
                            infoJson.put("subjectId" ,subjectInfo.subjectId);
                            JSONArray answerArray = new JSONArray();
                            for (String str: subjectInfo.voteResultOptionIds){
                                answerArray.put(str);
                            }
                            infoJson.put("answer" ,answerArray);
                            infoJson.put("imageUrl" ,subjectInfo.subjectImage);
                            infoJson.put("selectMax" ,subjectInfo.selectMax);
                            infoJson.put("voteCount" ,subjectInfo.voteCount);
                            JSONArray optionsArray = new JSONArray();
                            for (LiveVoteOptionInfo optionInfo : subjectInfo.options){
                                //optionInfo对象
                                JSONObject optionsObj = new JSONObject();
                                optionsObj.put("optionId" ,optionInfo.optionId);
                                optionsObj.put("desc" ,optionInfo.desc);
                                optionsObj.put("voteCount" ,optionInfo.voteCount);
                                optionsObj.put("percent" ,optionInfo.percent);
                                optionsArray.put(optionsObj);
                            }
                            infoJson.put("optionInfo" ,optionsArray);
                            subjectJsonArray.put(infoJson);
                            //vote信息体里的voteOptions对象
                            JSONObject optionsObj = new JSONObject();
                            optionsObj.put("subjectid" ,subjectInfo.subjectId);
                            JSONArray optionsIdArray = new JSONArray();
                            for(String idStr: subjectInfo.voteOptionIds){
                                optionsIdArray.put(idStr);
                            }
                            optionsObj.put("optionids" ,optionsIdArray);
                            voteOptionsArray.put(optionsObj);

                        }
                        brainJson.put("subject" ,subjectJsonArray);
                        brainJson.put("voteOptions" ,voteOptionsArray);


                        // 竞猜红包复合消息 拼接
                        if(lotteryInfo != null && lotteryInfo.action != null && !TextUtils.isEmpty(lotteryInfo.action.url)){
                            // A lottery counts only when it has an action with a non-empty URL. In
                            // that case richType 40 takes precedence over the vote type, and the
                            // body goes under guessInfo even for a single-choice vote.
                            allJson.put("richType", 40);
                            JSONObject lotteryJson = new JSONObject();
                            lotteryJson.put("icon" ,lotteryInfo.iconUrl);
                            lotteryJson.put("title" ,lotteryInfo.title);
                            lotteryJson.put("desc" ,lotteryInfo.desc);
                            lotteryJson.put("url" ,lotteryInfo.action.url);
                            allJson.put("lotteryInfo" ,lotteryJson);
                            allJson.put("guessInfo" ,brainJson);
                        }else if(type == 2){
                            //4: 投票消息(单选)     8: 投票消息(多选)
                            allJson.put("richType", 8);
                            allJson.put("guessInfo" ,brainJson);
                        }else{
                            // Single choice without a lottery is the only case that stores the
                            // body under voteInfo instead of guessInfo.
                            allJson.put("richType", 4);
                            allJson.put("voteInfo" ,brainJson);
                        }
                        // Share settings are added in every case.
                        JSONObject shareJson = new JSONObject();
                        shareJson.put("isShare" ,voteInfo.isShare);
                        shareJson.put("shareUrl" ,voteInfo.shareUrl);
                        shareJson.put("shareTitle" ,voteInfo.shareTitle);
                        shareJson.put("shareDesc" ,voteInfo.shareDesc);
                        shareJson.put("shareImage" ,voteInfo.shareImage);
                        allJson.put("shareConfig" ,shareJson);

                     } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (mEventProxy != null) {
                        // If mEventProxy is null, the message is discarded even though
                        // lastVoteTime has already advanced.
                        mEventProxy.dispatchEvent(Event.create(30604, allJson.toString()));
                    }

                }
                break;
            // Compact message with voteId, the first subject's id and its voteOptionIds. It
            // applies the same blocking, subject and pause checks as 20011 but no timestamp or age
            // check, so every repeat is forwarded.
            case 20016:
                JSONObject allJson1 = new JSONObject();
                if (!(event.getData() instanceof LiveVoteLotteryInfo)) {
                    return true;
                }

                if (((LiveVoteLotteryInfo) event.getData()).getVoteInfo() == null || CommonUtils.isEmpty(((LiveVoteLotteryInfo) event.getData()).getVoteInfo().subjectList) || mPlayerInfo.isVoteBlocked()) {
                    return true;
                }
                {
                    LiveVoteLotteryInfo voteLotteryInfo = (LiveVoteLotteryInfo) event.getData();
                    if (voteLotteryInfo.getVoteInfo() == null || CommonUtils.isEmpty(voteLotteryInfo.getVoteInfo().subjectList)){
                        return true;
                    }
                    LiveVoteInfo voteInfo = voteLotteryInfo.getVoteInfo();
                    LiveVoteSubject subject = voteInfo.subjectList.get(0);

                    if (subject == null || CommonUtils.isEmpty(subject.options) || TextUtils.isEmpty(subject.title)) {
                        return true;
                    }

                    if (mPlayerInfo.isInteractionPaused()) {
                        return true;
                    }

                    try {
                        allJson1.put("voteid" ,voteInfo.voteId);
                        allJson1.put("subjectid" ,subject.subjectId);
                        JSONArray ids = new JSONArray();
                        for (String idStr: subject.voteOptionIds){
                            ids.put(idStr);
                        }
                        allJson1.put("optionid" ,ids);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (mEventProxy != null) {
                        mEventProxy.dispatchEvent(Event.create(30604, allJson1.toString()));
                    }

                }
                break;
            case 20019:
                if(!(event.getData() instanceof InteractionInfoHolder) || mPlayerInfo.isVoteBlocked()){
                    return true;
                }
                InteractionInfoHolder interactionInfoHolder = (InteractionInfoHolder) event.getData();
                InteractionInfo interactionInfo = interactionInfoHolder.getInteractionInfo();

                if(interactionInfo == null){
                    return true;
                }
                long timeStamp = interactionInfoHolder.getTimestamp();
                // Applies the same newer-than-last, pause and age rules as votes, using
                // lastInteractionTime.
                if(lastInteractionTime >= timeStamp || mPlayerInfo.isInteractionPaused() || getServerTime() - timeStamp >= maxTimeDelay){
                    return true;
                }
                lastInteractionTime = timeStamp;
                JSONObject jsonObject = new JSONObject();
                // Here the dispatch sits inside the try, so any exception skips sending;
                // lastInteractionTime is already updated by then.
                try {
                    jsonObject.put("type", interactionInfo.type);
                    jsonObject.put("id", interactionInfo.id);
                    jsonObject.put("title", interactionInfo.title);
                    jsonObject.put("desc", interactionInfo.desc);
                    jsonObject.put("pic", interactionInfo.pic);
                    if (mEventProxy != null) {
                           mEventProxy.dispatchEvent(Event.create(30606, jsonObject.toString()));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
        return false;
    }
}
