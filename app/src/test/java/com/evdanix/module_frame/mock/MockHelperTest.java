package com.evdanix.module_frame.mock;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import unnamed.AppEnvironment;

/** H3: the mock-exam bridge picks the course and AI hosts of the app's environment; anything unknown is release. */
public class MockHelperTest {

    private final String envBefore = System.getProperty(AppEnvironment.ENV_PROPERTY);

    @After
    public void restoreEnvironment() {
        if (envBefore == null) System.clearProperty(AppEnvironment.ENV_PROPERTY);
        else System.setProperty(AppEnvironment.ENV_PROPERTY, envBefore);
        MockHelper.destroy();
    }

    @Test
    public void eachEnvironmentHasItsHosts() {
        System.setProperty(AppEnvironment.ENV_PROPERTY, "127474");
        assertEquals("http://course.api.test.school.example/", MockHelper.getInstance().getMockHost());
        assertEquals(MockHelper.AI_TEST, MockHelper.getInstance().getAIHost());

        System.setProperty(AppEnvironment.ENV_PROPERTY, "193010");
        assertEquals("http://course.api.rd.school.example/", MockHelper.getInstance().getMockHost());
        assertEquals(MockHelper.AI_RD, MockHelper.getInstance().getAIHost());

        System.setProperty(AppEnvironment.ENV_PROPERTY, "5");
        assertEquals("https://course.api.school.example/", MockHelper.getInstance().getMockHost());
        assertEquals(MockHelper.AI_RELEASE, MockHelper.getInstance().getAIHost());
    }
}
