package com.evdanix.mock.entity;

import android.content.Context;

/**
 * The mock-exam module's entry, reached by name from module_frame.mock.MockHelper: each jump opens the mock
 * exam screen (MockExamActivity) on its page. The permission and AI-authority arguments choose nothing there.
 */
public class MockUtil {
    public static void jumpToMockExamList(Context context, int ishavePermission, int aiAuthority) {
        MockExamActivity.start(context, "模考大赛");
    }

    public static void jumpToMockExamHistory(Context context, int ishavePermission, int aiAuthority) {
        MockExamActivity.start(context, "模考记录");
    }

    public static void jumpToMockExamOrder(Context context, int ishavePermission, int aiAuthority) {
        MockExamActivity.start(context, "模考报名");
    }

    public static void jumpMockExamOrder(Context context, int ishavePermission, int aiAuthority, int specialClass) {
        MockExamActivity.start(context, "模考报名");
    }
}
