package com.evdanix.livebundle;

/**
 * Bundle keys of the live module's entry (the same keys the host screens put by hand).
 */
public final class Args {
    public static final String ENV = "env";
    public static final String SKU_ID = "skuId";
    public static final String SKU_NAME = "skuNmae";
    public static final String CLASS_ID = "classId";
    public static final String COURDER_ID = "courseId";
    public static final String START_TIME = "startTime";
    public static final String END_TIME = "endTime";
    public static final String TITLE = "title";
    public static final String LIVE_TYPE = "livetype";
    public static final String IS_VIP = "isSkuvip";
    public static final String TEACHER_ID = "teacherId";
    public static final String TEACHER_NAME = "teacherName";
    public static final String VOD_POST_CHAT_ID = "vodPostChatId";
    public static final String VOD_PLAY_URL = "vodPlayUrl";
    public static final String PAPER_ID = "paperId";
    public static final String BACK_ID = "backId";

    private Args() {
    }
}
