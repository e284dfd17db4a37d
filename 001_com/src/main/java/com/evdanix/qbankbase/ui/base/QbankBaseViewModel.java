package com.evdanix.qbankbase.ui.base;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

/**
 * Base of the question bank view models: an AndroidViewModel (the application is at hand for
 * preferences and resources).
 */
public class QbankBaseViewModel extends AndroidViewModel {

    public QbankBaseViewModel(Application application) {
        super(application);
    }
}
