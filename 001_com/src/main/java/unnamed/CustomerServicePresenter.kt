package unnamed

import android.content.Intent
import io.reactivex.subjects.Subject

/** The customer-service chat's logic: the entry's chat from the server, the user's choices and their answers. */
interface CustomerServicePresenter {
    val entNumber: Int
    val title: String?
    val scene: String?
    val position: String?
    val skuId: Int
    val chatId: Long
    val teacherUrl: String?
    val weChatInfo: String?
    val originalId: String?

    fun onAttach(view: CustomerServiceView)

    fun onDetach()

    /** Reads the entry (entNumber), scene, position and title the screen was started with. */
    fun analysisBundle(bundle: Intent)

    /** Loads the entry's chat and shows its messages. */
    fun getChat(entNumber: Int)

    /** The user's taps (LoginEvent) go in here; each gets its answer. */
    fun pubShowDialogue(): Subject<LoginEvent>

    /** After the login hand-off: the answer that waited for it is shown. */
    fun loginSuccess(loginEvent: LoginEvent?)

    /** Stops loading or showing the current chat. */
    fun disposeObservableEvent()
}
