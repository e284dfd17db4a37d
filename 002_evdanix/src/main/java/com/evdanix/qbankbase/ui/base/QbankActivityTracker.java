/*
 * Counts how many answer, slide and photo-view screens are resumed, using the application's
 * activity lifecycle callbacks. When one of them stops while none is resumed, it pauses the shared
 * AudioPlayer. Other activities never change the count.
 */
package com.evdanix.qbankbase.ui.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.evdanix.qbankbase.filter.AudioPlayer;
import com.evdanix.qbankbase.ui.answer.QbankAnswerActivity;
import com.evdanix.qbankbase.ui.slide.QBankSlideActivity;
import com.evdanix.qbankbase.view.titleview.tiku_data_view.PhotoViewAcitivity;

public class QbankActivityTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Number of tracked screens resumed and not yet paused. It starts at 0 and is read only when a
     * tracked screen stops.
     */
    private int qbankActivityCount;

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        
    }

    @Override
    public void onActivityStarted(Activity activity) {


    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity instanceof QbankAnswerActivity
                || activity instanceof QBankSlideActivity
                || activity instanceof PhotoViewAcitivity) {
            qbankActivityCount++;
        }

    }



    @Override
    public void onActivityPaused(Activity activity) {
        if (activity instanceof QbankAnswerActivity
                || activity instanceof QBankSlideActivity
                || activity instanceof PhotoViewAcitivity) {
            qbankActivityCount--;
        }

    }

    /**
     * The count is checked at stop, not at pause, because the next activity resumes before the
     * previous one stops. Going from answer to slide, the pause drops the count from 1 to 0 and
     * the slide's resume raises it to 1, so the stop sees 1 and audio keeps playing.
     */
    @Override
    public void onActivityStopped(Activity activity) {
        if (activity instanceof QbankAnswerActivity
                || activity instanceof QBankSlideActivity
                || activity instanceof PhotoViewAcitivity) {
            // pause playback once no question bank screen is in the foreground any more
            if(qbankActivityCount==0)
                AudioPlayer.getInstance().pause();

        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
