/*
 * Hands out one process-wide factory that builds view models by reflection, passing the
 * application and a shared BangRepository. The first call to getInstance makes both repositories,
 * and later calls return the same objects. The KeTangRepository is never passed to a view model
 * and is reached only through its getter.
 */
package com.evdanix.bang.app;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.evdanix.bang.data.BangRepository;
import com.evdanix.bang.data.KeTangRepository;

import java.lang.reflect.Constructor;

/**
 * Creates the bang view models with the application and the shared repository, using their
 * (Application, BangRepository) constructor, or (Application) when they have none.
 */
public class AppViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    /**
     * volatile makes the double-checked creation in getInstance publish a fully built factory to
     * other threads.
     */
    private static volatile AppViewModelFactory INSTANCE;

    private final Application mApplication;
    private final BangRepository mRepository;
    private final KeTangRepository mKeTangRepository;

    private AppViewModelFactory(Application application, BangRepository repository, KeTangRepository keTangRepository) {
        this.mApplication = application;
        this.mRepository = repository;
        this.mKeTangRepository = keTangRepository;
    }

    public static AppViewModelFactory getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (AppViewModelFactory.class) {
                if (INSTANCE == null) {
                    // Only the first caller's context is used, and its application context must be
                    // an Application or the cast throws ClassCastException.
                    INSTANCE = new AppViewModelFactory((Application) context.getApplicationContext(),
                            new BangRepository(), new KeTangRepository());
                }
            }
        }
        return INSTANCE;
    }

    public BangRepository getmRepository() {
        return mRepository;
    }

    public KeTangRepository getmKeTangRepository() {
        return mKeTangRepository;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        try {
            try {
                // getConstructor finds public constructors only, so a view model needs a public
                // (Application, BangRepository) or (Application) constructor.
                Constructor<T> constructor = modelClass.getConstructor(Application.class, BangRepository.class);
                return constructor.newInstance(mApplication, mRepository);
            } catch (NoSuchMethodException e) {
                return modelClass.getConstructor(Application.class).newInstance(mApplication);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName(), e);
        }
    }
}
