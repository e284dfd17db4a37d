/*
 * Base view model that holds an optional model and lets a screen react to UI requests without the
 * view model touching any view. Each helper (showDialog, dismissDialog, showErrorDialog,
 * emptyDialog, startActivity, finish, onBackPressed) fires one event from the shared
 * UIChangeLiveData that getUC() creates on first use. The screen observes those fields and does
 * the actual work. The lifecycle provider is held only weakly and can be read back as null.
 */
package com.evdanix.bangcore.base;

import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LifecycleObserver;

import com.evdanix.bangcore.bus.event.SingleLiveEvent;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the view models: holds the model (the repository) and asks its screen, through
 * UIChangeLiveData, to show the loading/error/empty state, start a screen or finish.
 */
public class BaseViewModel<M> extends AndroidViewModel implements LifecycleObserver {
    /**
     * Null when the one-argument constructor is used, so subclasses that allow that path must
     * check it before use.
     */
    protected M model;
    private UIChangeLiveData uc;
    /**
     * Weak so the view model, which can outlive its screen, does not keep the provider alive;
     * getLifecycleProvider yields null before injection or after collection.
     */
    private WeakReference<LifecycleProvider> lifecycle;

    public BaseViewModel(@NonNull Application application) {
        this(application, null);
    }

    public BaseViewModel(@NonNull Application application, M model) {
        super(application);
        this.model = model;
    }

    public void injectLifecycleProvider(LifecycleProvider lifecycle) {
        this.lifecycle = new WeakReference<>(lifecycle);
    }

    public LifecycleProvider getLifecycleProvider() {
        return lifecycle == null ? null : lifecycle.get();
    }

    /**
     * Created lazily, and every helper goes through here, so the screen and the helpers always
     * share this one instance.
     */
    public UIChangeLiveData getUC() {
        if (uc == null) {
            uc = new UIChangeLiveData();
        }
        return uc;
    }

    public void showDialog() {
        showDialog("请稍后...");
    }

    /**
     * postValue hands the title over to the main thread, so this works from any thread; if two
     * titles are posted before delivery, the observer gets only the last.
     */
    public void showDialog(String title) {
        getUC().showDialogEvent.postValue(title);
    }

    public void dismissDialog() {
        getUC().dismissDialogEvent.call();
    }

    public void showErrorDialog() {
        getUC().showErrorEvent.call();
    }

    public void emptyDialog() {
        getUC().emptyEvent.call();
    }

    public void startActivity(Class<?> clz) {
        startActivity(clz, null);
    }

    /**
     * The map always holds CLASS and holds BUNDLE only when one is given, so the observer must
     * treat a missing BUNDLE key as no extras.
     */
    public void startActivity(Class<?> clz, Bundle bundle) {
        Map<String, Object> params = new HashMap<>();
        params.put(ParameterField.CLASS, clz);
        if (bundle != null) {
            params.put(ParameterField.BUNDLE, bundle);
        }
        getUC().startActivityEvent.postValue(params);
    }

    public void finish() {
        getUC().finishEvent.call();
    }

    public void onBackPressed() {
        getUC().onBackPressedEvent.call();
    }

    /**
     * Resolved through the Application, so no screen is needed and the string follows the
     * application's configuration.
     */
    public String getResrous(int resId) {
        return getApplication().getString(resId);
    }

    /**
     * Inner class, one per view model. Each field is a one-shot event, so a screen that
     * re-subscribes after rotation does not replay an old dialog or navigation.
     */
    public final class UIChangeLiveData {
        public final SingleLiveEvent<String> showDialogEvent = new SingleLiveEvent<>();
        public final SingleLiveEvent<Void> dismissDialogEvent = new SingleLiveEvent<>();
        public final SingleLiveEvent<Void> showErrorEvent = new SingleLiveEvent<>();
        public final SingleLiveEvent<Void> emptyEvent = new SingleLiveEvent<>();
        public final SingleLiveEvent<Map<String, Object>> startActivityEvent = new SingleLiveEvent<>();
        public final SingleLiveEvent<Void> finishEvent = new SingleLiveEvent<>();
        public final SingleLiveEvent<Void> onBackPressedEvent = new SingleLiveEvent<>();
    }

    /**
     * Keys of the map carried by startActivityEvent.
     */
    public static final class ParameterField {
        public static final String CLASS = "CLASS";
        public static final String BUNDLE = "BUNDLE";
    }
}
