package com.evdanix.bang.dialogmanager

import android.content.Context
import com.evdanix.bang.entity.event.UmengEvent

/**
 * Pop-ups of the main screen that are not tied to one tab.
 */
object DialogManager {

    /**
     * The "follow us on WeChat" dialog (pop-up 3: its button opens the care mini program and the
     * dialog stays), queued through PuwManager; shown from the drawer and after a registration.
     */
    fun showAttentionDialog(context: Context) {
        GetLearningUtils.showDialogANotRequest(context, UmengEvent.POP_UP3_PV, UmengEvent.POP_UP3_BUTTON)
    }
}
