package com.evdanix.qbank.ui.training

import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.evdanix.qbank.ui.home.fragment.QbankNotDataFragment

/**
 * The home's 专题训练 (topic training, module 20) screen. Its content is not part of the recovered code; the screen
 * shows the module's empty page.
 */
class QbankTopicTrainingActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val frame = FrameLayout(this)
        frame.id = android.view.View.generateViewId()
        setContentView(frame)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(frame.id, QbankNotDataFragment()).commit()
        }
    }
}
