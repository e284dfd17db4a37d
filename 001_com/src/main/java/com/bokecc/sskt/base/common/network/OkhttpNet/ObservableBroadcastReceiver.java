package com.bokecc.sskt.base.common.network.OkhttpNet;

import android.content.BroadcastReceiver;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 带有观察者模式的广播接收器
 *
 */

public abstract class ObservableBroadcastReceiver extends BroadcastReceiver {

    /**
     * Observers grouped by key. A null key is stored under defaultKey, a private object no caller
     * can pass, so it never collides with a caller's key.
     */
    private final Map<Object, CopyOnWriteArrayList<NetStatusObserver>> observersByKey = new ConcurrentHashMap<>();
    private final Object defaultKey = new Object();

    /**
     * 监听者进行广播的注册
     *
     * @param observer 监听者
     */
    public void register(NetStatusObserver observer) {
        register(null, observer);
    }

    /**
     * Register for notifications from observable,wherer the observable is
     * distinguished by the supplied key.
     *
     * @param key
     * @param observer
     */
    public void register(Object key, NetStatusObserver observer) {
        // A null observer throws. A duplicate under the same key is ignored, but one observer may
        // sit under several keys.
        Objects.requireNonNull(observer, "observer == null");
        if (key == null) {
            key = defaultKey;
        }
        // Lookup, add and put share one lock, so two registrations for a new key cannot each
        // create a list and lose one.
        synchronized (this) {
            CopyOnWriteArrayList<NetStatusObserver> observers = observersByKey.get(key);
            if (observers == null) {
                observers = new CopyOnWriteArrayList<>();
            }
            if (observers.contains(observer)) {
                return;
            }
            observers.add(observer);
            // Needed for a newly created list. For an existing list it stores the same list again.
            observersByKey.put(key, observers);
        }
    }

    /**
     * Unregister the observer from the default key.
     *
     * @param observer The observer to unregister.
     */
    public void unregister(NetStatusObserver observer) {
        synchronized (this) {
            // Only the default key is searched, so observers registered with an explicit key stay
            // registered.
            CopyOnWriteArrayList<NetStatusObserver> observers = observersByKey.get(defaultKey);
            if (observers == null || !observers.contains(observer))
                return;
            observers.remove(observer);
        }
    }

    /**
     * Unregister all observers associated with the
     * giving key.
     *
     * @param key
     */
    public void unregister(Object key) {
        // Drops the whole list for the key, not single observers.
        if (key == null)
            key = defaultKey;
        synchronized (this) {
            if (observersByKey.containsKey(key)) {
                observersByKey.remove(key);
            }
        }
    }

    /**
     * Unregister for notifications for the given key.
     *
     * @param observer
     */
    public void unregister(Object key, NetStatusObserver observer) {
        if (observer == null)
            return;
        if (key == null)
            key = defaultKey;
        synchronized (this) {
            if (observersByKey.containsKey(key)) {
                CopyOnWriteArrayList<NetStatusObserver> observers = observersByKey.get(key);
                if (observers.contains(observer))
                    observers.remove(observer);
            }
        }
    }

    /**
     * Unregister all observers which are registered. After calling
     * this method, no observers are registered.
     */
    public void unregisterAll() {
        synchronized (this) {
            if (observersByKey.size() > 0)
                observersByKey.clear();
        }
    }

    /**
     * Notify observers registered under the given key. If the key
     * is null then the observers of the default key are notified.
     *
     * @param key
     */
    public void notifyObservers(Object key) {
        if (key == null)
            key = defaultKey;
        // update() runs while this lock is held, so register and unregister calls from other
        // threads wait until every observer returns. Copy-on-write iteration uses a snapshot, so
        // an observer removing itself does not break the loop.
        synchronized (this) {
            CopyOnWriteArrayList<NetStatusObserver> observers = observersByKey.get(key);
            if (observers != null && observers.size() > 0) {
                for (NetStatusObserver observer : observers) {
                    observer.update();
                }
            }
        }
    }

    /**
     * Notifies every key in turn, the default key included. Keys left with empty lists notify
     * nobody.
     */
    public void notifyObservers() {
        synchronized (this) {
            for (Map.Entry<Object, CopyOnWriteArrayList<NetStatusObserver>> objectCopyOnWriteArrayListEntry : observersByKey.entrySet()) {
                CopyOnWriteArrayList<NetStatusObserver> observers = observersByKey.get(objectCopyOnWriteArrayListEntry.getKey());
                for (NetStatusObserver observer : observers) {
                    observer.update();
                }
            }
        }
    }
}
