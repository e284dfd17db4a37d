package com.evdanix.bang.utils;

/**
 * Entry numbers (customer-service scene ids) of the consult buttons of the bang modules.
 */
public final class KefuTalkConstans {
    private static final int STUDY_ENT_NUMBER = 1001;
    private static final int QBANK_BAOGAO_ENT_NUMBER = 1002;
    private static final int QBANK_LOGIN_ENT_NUMBER = 1003;
    private static final int QBANK_VIP_ENT_NUMBER = 1004;
    private static final int GIFT_ENT_NUMBER = 1005;

    private KefuTalkConstans() {
    }

    /** Consult button of the study tab. */
    public static int getStudyEntNumber() {
        return STUDY_ENT_NUMBER;
    }

    /** Consult from a qbank report. */
    public static int getQBankBaoGaoEntNumber() {
        return QBANK_BAOGAO_ENT_NUMBER;
    }

    /** Consult from the qbank login guide. */
    public static int getQBankLoginEntNumber() {
        return QBANK_LOGIN_ENT_NUMBER;
    }

    /** Consult from the qbank VIP guide. */
    public static int getQBankVipEntNumber() {
        return QBANK_VIP_ENT_NUMBER;
    }

    /** Consult from the new-user welfare gift. */
    public static int getGiftEntNumber() {
        return GIFT_ENT_NUMBER;
    }
}
