package com.evdanix.livebundle;

/**
 * Bundle keys of the live module's entry. The replay keys are the extras the replay screen
 * (RecordPlayActivity) reads; the live bundles use plain keys that LivingActivity maps.
 */
public final class Args {
    public static final String ENV = "env";
    public static final String SKU_ID = "skuId";
    public static final String SKU_NAME = "skuName";
    public static final String CLASS_ID = "CLASS_ID";
    public static final String COURDER_ID = "courseId";
    public static final String START_TIME = "startTime";
    public static final String END_TIME = "endTime";
    public static final String TITLE = "title";
    public static final String LIVE_TYPE = "livetype";
    public static final String IS_VIP = "REALVIP";
    public static final String TEACHER_ID = "teacherId";
    public static final String TEACHER_NAME = "teacherName";
    public static final String VOD_POST_CHAT_ID = "vodPostChatId";
    public static final String VOD_PLAY_URL = "record_vodmsg";
    public static final String PAPER_ID = "paperId";
    public static final String BACK_ID = "backId";

    private Args() {
    }
}
