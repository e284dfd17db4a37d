/*
 * Registered on the activity's lifecycle, it reacts to the first ON_RESUME by replacing any dialog
 * queued in PuwManager under the FreeCouponDialog tag with the given one at notify priority, then
 * calls AccountUtils and unregisters itself.
 */
package com.evdanix.duiabang.mainpage

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.evdanix.bang.utils.AccountUtils
import com.evdanix.duiabang.view.FreeCouponDialog
import com.evdanix.puwmanager.PuwPriority
import com.evdanix.puwmanager.PuwManager

/**
 * Queues the free coupon dialog once the activity resumes, then stops observing.
 */
class FreeCouponLifecycleObserver(val activity: MainActivity, val dialog:FreeCouponDialog) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Every other event is ignored, so the observer stays attached until a resume arrives.
        if (event == Lifecycle.Event.ON_RESUME) {
            PuwManager.getInstance().removeDialogFragment(FreeCouponDialog::class.java.simpleName, false)
            PuwManager.getInstance().add(activity.supportFragmentManager, dialog, FreeCouponDialog::class.java.simpleName, PuwPriority.IMPORTANCE_NOTIFY.getmPriority())
            AccountUtils.setCouponDialog(activity)
            activity.lifecycle.removeObserver(this@FreeCouponLifecycleObserver)
        }
    }

}
