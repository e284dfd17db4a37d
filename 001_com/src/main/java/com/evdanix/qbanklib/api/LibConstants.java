/*
 * Holds the default SKU, subject and names, plus feature switches for the app and question bank.
 * Every field except isShowQuestion is a mutable static, so any code can change it at runtime and
 * later reads see the new value.
 */
package com.evdanix.qbanklib.api;

public class LibConstants {
    /**
     * These two ints have no initializer, so they start at 0, and the two names start empty, until
     * something assigns them.
     */
    public static int DEFAULT_SKU;
    public static int DEFAULT_SUBJECT;

    public static String DEFAULT_SUB_NAME = "";
    public static String DEFAULT_SKU_NAME = "";

    //app主页上是否显示日程表和打卡入口
    public static boolean IS_SHOW_HOME_DAY_AND_SCORE_VIEW = true;
    //app主页item是否可以左滑动
    public static boolean HOME_ITEM_SLIDE_ENABLE = true;
    //题库 做题界面是否显示真题点评
    public static boolean IS_SHOW_QUESTION_BUTTON = false;
    //是否显示咨询按钮
    public static boolean SHOWZIXUNBUTTON = false;
    //是否只有VIP会员才可以查看真题
    public static boolean ONLY_VIP_CAN_SEE_REAL = false;
    //是否显示推荐题（底部）
    public static boolean SHOW_RALE_QUESTION_BOTTOM = true;
    //是否显示推荐题（顶部）
    public static boolean SHOW_RALE_QUESTION_HEAD = false;
    //是否需要分享功能
    public static boolean NEED_SHARE = true;
    //分享功能分享图片路径
    public static String SHARE_IMG_URL = "http://img.example/app/icon/cet_4_share_icon.png";

    public static boolean REPORT_STYLE_IS_CLASS = false;

    //是否显示精品课程入口
    public static boolean IS_SHOW_JPKC = true;
    //模考大赛报告是否可以分享
    public static boolean QBANK_MOCK_SHARE = false;
    //真题是否改为VIP会员可做（代替分享解锁）
    public static boolean VIP_CAN_DO_QBANK_REAL = false;
    //压题卷是否隐藏"更多"按钮
    public static boolean IS_YATI_HIDE_MORE = false;
    //模考大赛是否隐藏收藏
    public static boolean IS_EXAM_GAME_HIDE_COLLECT = false;

    /**
     * As a final compile-time constant, this value is inlined into callers by javac, so changing
     * it needs those callers recompiled.
     */
    public static final boolean isShowQuestion = false;

}
