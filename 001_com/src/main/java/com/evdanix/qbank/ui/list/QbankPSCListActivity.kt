/*
 * Hosts one module fragment in a FrameLayout created in code, picked by the int extra code.
 */
package com.evdanix.qbank.ui.list

import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.evdanix.qbank.ui.chapter.QbankTestChapterFragment
import com.evdanix.qbank.ui.points.QbankTestingPointsFragmentNew
import com.evdanix.qbank.ui.special.fragment.QbankSpecialListFragment

/**
 * A module of the home opened as a screen of its own, by the extra "code": 2 chapters, 8 special
 * practice, 10 testing points.
 */
class QbankPSCListActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val frame = FrameLayout(this)
        frame.id = android.view.View.generateViewId()
        setContentView(frame)
        // On recreation no fragment is created here; the fragment manager restores the saved ones.
        if (savedInstanceState != null) return
        // Any code but 8 or 10 opens chapters, so 2, an unknown value such as 3, or a missing
        // extra (0) all land there.
        val fragment: Fragment = when (intent.getIntExtra("code", 0)) {
            8 -> QbankSpecialListFragment().getInstance(Bundle())
            10 -> QbankTestingPointsFragmentNew().getInstance(Bundle())
            else -> QbankTestChapterFragment().getInstance(Bundle())
        }
        supportFragmentManager.beginTransaction().replace(frame.id, fragment).commit()
    }
}
