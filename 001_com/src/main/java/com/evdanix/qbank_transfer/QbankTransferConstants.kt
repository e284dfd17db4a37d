package com.evdanix.qbank_transfer

/**
 * The question-bank module's broadcasts to the host: the action (package name + QBANK_ACTION, the
 * same suffix as QbankConstants), the extra naming what to do (QBANK_ACTION_TYPE_KEY: 1 and 2 share,
 * 3 consult, 4 log in, or one of the codes below) and the extras each kind carries.
 */
class QbankTransferConstants {
    companion object {
        val QBANK_ACTION = QbankConstants.QBANK_ACTION

        val QBANK_ACTION_TYPE_KEY = "qbank_action_type"

        val QBANK_ACTION_SHARE_TITLE = "qbank_share_title"
        val QBANK_ACTION_SHARE_CONTENT = "qbank_share_content"
        val QBANK_ACTION_SHARE_LINK = "qbank_share_link"
        val QBANK_ACTION_SHARE_WEIBO_LINK = "qbank_share_weibo_link"
        val QBANK_ACTION_SHARE_WEIBO_CONTENT = "qbank_share_weibo_content"
        val QBANK_ACTION_SHARE_IMG = "qbank_share_img"
        /** Mini-program page of a report share (the mock report's poster address too). */
        val QBANK_ACTION_APPLET_PATH = "qbank_applet_path"

        /** Where the consult button sits (c_report, c_guide_login, c_guide_vip, ...). */
        val QBANK_ACTION_CONSULT_POSITION = "qbank_consult_position"

        /** Forum topic of a question's discussion ("聊一聊"). */
        val QBANK_ACTION_LIAO_TOPIC_ID = "qbank_liao_topic_id"

        /** Action types besides 1-4. */
        val QBANK_LIAOYILIAO = 5
        val QBANK_TITLE_SHARE = 6
        val QBANK_HOMEWORK = 7
        val QBANK_REPORT_SHARE = 8
        val QBANK_MOCK_REPORT_SHARE = 9
        val QBANK_RANKORBIGDATA_SHARE = 10
    }
}
