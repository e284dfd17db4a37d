package com.evdanix.duiabang.application;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.test.platform.app.InstrumentationRegistry;

import com.evdanix.datasync.UserDataSync;
import com.evdanix.notice.utils.NoticeHelper;
import com.evdanix.puwmanager.PuwManager;
import com.evdanix.qbankbase.filter.ExamTimer;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppManager;
import unnamed.RxBus;

/**
 * The app as Robolectric runs it in every test (it picks "Test" + the manifest's application class). Robolectric
 * makes a new Application per test but keeps static state in one JVM, so before the app starts this drops what
 * process-wide singletons kept from earlier tests: broadcast managers and event buses bound to a former
 * Application (with the receivers and subscribers of activities that were never destroyed), the pop-up queue,
 * cached databases, the stack of open activities, a running exam clock, the video download engine. After each
 * test it pauses, stops and destroys the activities the test left open, as Android does when a task ends.
 */
public class TestBangApplication extends BangApplication implements TestLifecycleApplication {
    /** Activities created and not yet destroyed, with whether each is resumed (true) or only started (false). */
    private final Map<Activity, Boolean> open = new LinkedHashMap<>();
    private final List<Activity> started = new ArrayList<>();

    @Override
    public void onCreate() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) { open.put(a, false); }
            @Override public void onActivityStarted(Activity a) { started.add(a); }
            @Override public void onActivityResumed(Activity a) { open.put(a, true); }
            @Override public void onActivityPaused(Activity a) { open.put(a, false); }
            @Override public void onActivityStopped(Activity a) { started.remove(a); }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            @Override public void onActivityDestroyed(Activity a) { open.remove(a); started.remove(a); }
        });
        try {
            setStatic(LocalBroadcastManager.class, "mInstance", null);
            setStatic(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
            setStatic(de.greenrobot.event.EventBus.class, "defaultInstance", null);
            ((Map<?, ?>) getStatic(com.lidroid.xutils.DbUtils.class, "INSTANCES")).clear();
            renew(PuwManager.getInstance());
            renew(NoticeHelper.getInstance());
            renew(AppManager.getInstance());
            renew(RxBus.getDefault());
            Field bus = RxBus.class.getDeclaredField("bus");
            bus.setAccessible(true);
            bus.set(RxBus.getDefault(), io.reactivex.subjects.PublishSubject.create().toSerialized());
            ExamTimer.getInstance().stopTimer();
            setStatic(ExamTimer.class, "instance", null);
            setStatic(UserDataSync.class, "daoSession", null);
            setStatic(com.evdanix.video.db.SQLiteHelper.class, "helper", null);
            setStatic(com.evdanix.video.rxdownload.utils.DbDownUtil.class, "instance", null);
            setStatic(com.evdanix.video.download.api.VideoStorageUtils.class, "instance", null);
            setStatic(com.evdanix.video.rxdownload.download.courseware.RxDownManager.class, "instance", null);
            setStatic(com.evdanix.video.download.api.VideoAddDownload.class, "instance", null);
            setStatic(com.evdanix.video.db.DownLoadCourseDao.class, "instance", null);
            setStatic(com.evdanix.video.db.DownLoadVideoDao.class, "instance", null);
            setStatic(com.evdanix.duiavideomiddle.record.UploadServiceManager.class, "manager", null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        List<Activity> left = new ArrayList<>(open.keySet());
        for (int i = left.size() - 1; i >= 0; i--) {
            Activity a = left.get(i);
            if (Boolean.TRUE.equals(open.get(a))) instrumentation.callActivityOnPause(a);
            if (started.contains(a)) instrumentation.callActivityOnStop(a);
            if (open.containsKey(a)) instrumentation.callActivityOnDestroy(a);
        }
    }

    private static Object getStatic(Class<?> owner, String name) throws ReflectiveOperationException {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    private static void setStatic(Class<?> owner, String name, Object value) throws ReflectiveOperationException {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Gives a final singleton the state of a new instance: plain fields copied from one, final collections emptied. */
    private static void renew(Object singleton) throws ReflectiveOperationException {
        Constructor<?> make = singleton.getClass().getDeclaredConstructor();
        make.setAccessible(true);
        Object fresh = make.newInstance();
        for (Field f : singleton.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers())) continue;
            f.setAccessible(true);
            Object value = f.get(singleton);
            if (!Modifier.isFinal(f.getModifiers())) f.set(singleton, f.get(fresh));
            else if (value instanceof Collection) ((Collection<?>) value).clear();
            else if (value instanceof Map) ((Map<?, ?>) value).clear();
        }
    }
}
