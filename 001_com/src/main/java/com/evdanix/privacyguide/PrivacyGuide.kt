package com.evdanix.privacyguide

import androidx.fragment.app.FragmentActivity
import duia.duiaapp.login.core.view.PrivacyGuideDialog
import unnamed.ConfigStore
import unnamed.PrivacyGuideListener

/**
 * The first-start privacy guide on the splash screen: until the user has agreed once, the splash
 * shows the privacy dialog (which reports agree / disagree to the splash, a PrivacyGuideListener);
 * after that the splash is told at once that the user agrees.
 */
class PrivacyGuide private constructor() {

    companion object {
        @JvmField
        val INSTANCE = PrivacyGuide()

        private const val TAG = "PrivacyGuideDialog"
    }

    fun injectSplash(activity: FragmentActivity) {
        if (ConfigStore.getPriacyGuideShow()) {
            (activity as? PrivacyGuideListener)?.onAgree()
            return
        }
        if (activity.supportFragmentManager.findFragmentByTag(TAG) == null) {
            PrivacyGuideDialog.getInstance().show(activity.supportFragmentManager, TAG)
        }
    }
}
