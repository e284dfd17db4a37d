package unnamed

import android.content.Context

/**
 * The main screen as the presenters and tabs see it.
 */
interface IMainView {
    /** Switches to the study tab (the notes live there). */
    fun jumpToNoteFragment()

    fun mContext(): Context
}
