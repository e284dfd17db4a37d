/*
 * Keeps one shared MockHelper that turns the environment code from AppEnvironment into a name,
 * then into a course host and an AI host. It also holds an optional MockCallBack and opens mock
 * exam screens by calling static methods of com.evdanix.mock.entity.MockUtil through reflection.
 * Because that class is looked up by name on every call, this module builds without it, and when
 * it is absent the jump methods only print a stack trace. init stores the callback on the shared
 * instance. destroy clears it and drops the instance, so the next getInstance builds a new one.
 */
package com.evdanix.module_frame.mock;

import android.content.Context;

import java.lang.reflect.Method;

import unnamed.AppEnvironment;

/**
 * Singleton that picks the course and AI hosts for the current environment and opens mock exam
 * pages. The pages are reached through com.evdanix.mock.entity.MockUtil by name at run time.
 */
public class MockHelper {
    /**
     * Set by init or setMockCallBack and cleared by destroy; null until init is called.
     */
    private MockCallBack mockCallBack;
    private int appType;
    private static volatile MockHelper mInstance;
    public static final String AI_TEST = "http://ai.api.test.school.example/";
    public static final String AI_RD = "http://ai.api.rd.school.example/";
    public static final String AI_RELEASE = "https://ai.api.school.example/";
    private static final String DUIA_TEST = "http://course.api.test.school.example/";
    private static final String DUIA_RDTEST = "http://course.api.rd.school.example/";
    private static final String DUIA_RELEASE = "https://course.api.school.example/";

    private MockHelper() {
    }

    /**
     * test and rdtest get their own course hosts, while release and any other name fall back to
     * the release host. getApi_env is evaluated again for each comparison.
     */
    public String getMockHost() {
        if (getApi_env().equals("test")) {
            return DUIA_TEST;
        } else if (getApi_env().equals("rdtest")) {
            return DUIA_RDTEST;
        } else if (getApi_env().equals("release")) {
            return DUIA_RELEASE;
        }
        return DUIA_RELEASE;
    }
    /**
     * Same mapping as getMockHost but for the AI hosts, again with the release host as the
     * fallback for any unmatched name.
     */
    public String getAIHost() {
        if (getApi_env().equals("test")) {
            return AI_TEST;
        } else if (getApi_env().equals("rdtest")) {
            return AI_RD;
        } else if (getApi_env().equals("release")) {
            return AI_RELEASE;
        }
        return AI_RELEASE;
    }
    /*
     * @Description<环境切换>
     * 127474 -> test, 193010 -> rdtest, 其余 -> release
     */
    public String getApi_env() {
        int env = AppEnvironment.getEnvironment();
        if (env == 127474) {
            return "test";
        } else if (env == 193010) {
            return "rdtest";
        } else {
            return "release";
        }
    }

    /**
     * 初始化
     *
     * @param mockCallBack 回调
     */
    public static void init(MockCallBack mockCallBack) {
        // Creates the instance if needed so the callback lands on the shared one; a later init
        // replaces the earlier callback.
        if (mInstance == null) mInstance = MockHelper.getInstance();
        mInstance.setMockCallBack(mockCallBack);
    }

    public static void destroy() {
        if (mInstance == null) return;
        if (mInstance.mockCallBack != null) mInstance.mockCallBack = null;
        // After this, getInstance returns a fresh instance with no callback; code still holding
        // the old instance sees its callback cleared.
        mInstance = null ;
    }

    public MockCallBack getMockCallBack() {
        return mockCallBack;
    }


    public void setMockCallBack(MockCallBack mockCallBack) {
        this.mockCallBack = mockCallBack;
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * object, and the second check inside the lock stops two threads that both saw null from each
     * creating one.
     */
    public static MockHelper getInstance() {
        if (mInstance == null) {
            synchronized (MockHelper.class) {
                if (mInstance == null) {
                    mInstance = new MockHelper();
                }
            }
        }
        return mInstance;
    }


    public void jumpToMockExamList(Context context, int ishavePermission, int aiAuthority) {
        try {
            // MockUtil is looked up by name on each call, so a missing class or method, or any
            // exception thrown by the target, is caught and printed and no screen opens.
            Class<?> claz = Class.forName("com.evdanix.mock.entity.MockUtil");
            Method jumpToMockExamListMethod = claz.getDeclaredMethod("jumpToMockExamList", Context.class, int.class, int.class);
            // The Class object is passed as the receiver, which invoke ignores for a static
            // method; the ints are boxed and unboxed to match the int parameters.
            jumpToMockExamListMethod.invoke(claz, context, ishavePermission,aiAuthority);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void jumpToMockExamHistory(Context context, int ishavePermission, int aiAuthority) {
        try {
            Class<?> claz = Class.forName("com.evdanix.mock.entity.MockUtil");
            Method jumpToMockExamListMethod = claz.getDeclaredMethod("jumpToMockExamHistory", Context.class, int.class, int.class);
            jumpToMockExamListMethod.invoke(claz, context, ishavePermission,aiAuthority);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void jumpToMockExamOrder(Context context, int ishavePermission, int aiAuthority) {
        try {
            Class<?> claz = Class.forName("com.evdanix.mock.entity.MockUtil");
            Method jumpToMockExamListMethod = claz.getDeclaredMethod("jumpToMockExamOrder", Context.class, int.class, int.class);
            jumpToMockExamListMethod.invoke(claz, context, ishavePermission,aiAuthority);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void jumpToMockExamOrder(Context context, int ishavePermission, int aiAuthority,int specialClass) {
        try {
            Class<?> claz = Class.forName("com.evdanix.mock.entity.MockUtil");
            // This overload calls jumpMockExamOrder, not jumpToMockExamOrder, and passes
            // specialClass as a fourth int argument.
            Method jumpToMockExamListMethod = claz.getDeclaredMethod("jumpMockExamOrder", Context.class, int.class, int.class, int.class);
            jumpToMockExamListMethod.invoke(claz, context, ishavePermission,aiAuthority,specialClass);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
