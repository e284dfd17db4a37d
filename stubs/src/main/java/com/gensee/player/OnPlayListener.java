// Stand-in for the Gensee live/VOD SDK's OnPlayListener (com.gensee, vendor jar, not served): the live player's events.
package com.gensee.player;

import com.gensee.entity.UserInfo;

public interface OnPlayListener {
    void onJoin(int result);
    void onUserJoin(UserInfo userInfo);
    void onUserLeave(UserInfo userInfo);
    void onUserUpdate(UserInfo userInfo);
    void onRosterTotal(int total);
    void onReconnecting();
    void onLeave(int result);
    void onCaching(boolean caching);
    void onErr(int errCode);
    void onDocSwitch(int docType, String docName);
    void onVideoBegin();
    void onVideoEnd();
    void onAudioLevel(int level);
    void onPublish(boolean publishing);
    void onSubject(String subject);
    void onPageSize(int pos, int width, int height);
    void onVideoSize(int width, int height, boolean isAs);
    void onPublicMsg(long userId, String msg);
    void onLiveText(String language, String text);
    void onRollcall(int timeout);
    void onLottery(int cmd, String info);
    void onFileShare(int cmd, String fileName, String fileUrl);
    void onFileShareDl(int ret, String fileUrl, String fileSavePath);
    void onInvite(int type, boolean isOpen);
    void onMicNotify(int notify);
}
