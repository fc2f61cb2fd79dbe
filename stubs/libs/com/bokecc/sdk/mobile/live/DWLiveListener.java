// Stands for the bokecc live SDK's DWLiveListener (closed SDK): everything the live room reports.
package com.bokecc.sdk.mobile.live;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.Answer;
import com.bokecc.sdk.mobile.live.pojo.ChatMessage;
import com.bokecc.sdk.mobile.live.pojo.PrivateChatInfo;
import com.bokecc.sdk.mobile.live.pojo.QualityInfo;
import com.bokecc.sdk.mobile.live.pojo.Question;
import com.bokecc.sdk.mobile.live.pojo.QuestionnaireInfo;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface DWLiveListener {
    void onPublicChatMessage(ChatMessage chatMsg);

    void isPlayedBack(boolean isPlayedBack);

    void onAnnouncement(boolean publishAnnounce, String content);

    void onUnbanStream();

    void onBanStream(String msg);

    void onKickOut();

    void onSilenceUserChatMessage(ChatMessage chatMsg);

    void onQuestion(Question question);

    void onAnswer(Answer answer);

    void onPublishQuestion(String question);

    void onInitFinished(int defChoice, List<QualityInfo> choices);

    void onLotteryResult(boolean isWinner, String lotteryId, String lotteryName, String lotteryMsg);

    void onHistoryChatMessage(ArrayList<ChatMessage> chatMsgs);

    void onLivePlayedTime(int liveTime);

    void onLivePlayedTimeException(Exception exception);

    void onNotification(String text);

    void onCustomMessage(String text);

    void onStreamEnd(boolean hasAlreadyEnd);

    void onPageChange(String docId, String docName, int currentPage, int totalPage);

    void onLiveStatus(DWLive.PlayStatus status);

    void onBroadcastMsg(String broadcastMsg);

    void onException(DWLiveException exception);

    void onInformation(String text);

    void onUserCountMessage(int count);

    void onPrivateChat(PrivateChatInfo chat);

    void onPrivateChatSelf(PrivateChatInfo chat);

    void onStartLottery(String lotteryId);

    void onStopLottery(String lotteryId);

    void onVoteStart(int mode, int endtime);

    void onVoteStop();

    void onVoteResult(JSONObject result);

    void onQuestionnairePublish(QuestionnaireInfo info);

    void onQuestionnaireStop(String activityId);

    void onExeternalQuestionnairePublish(String content, String activityId);

    void onPrivateAnswerChatMessage(ChatMessage chatMsg);

    void onPrivateQuestionChatMessage(ChatMessage chatMsg);

    void onRollCall(int second);

    void onStatisticsParams(Map<String, String> params);
}
