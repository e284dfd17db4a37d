package unnamed

import android.content.Context
import com.evdanix.qbank_transfer.QbankTransferHelper

/**
 * Opens the answer page for a paper of the question bank: source (e.g. 21 testing points, -100 wrong
 * set, -101 collect set) and state (0 new, -1 finished, else going on), then the paper id and the
 * user's paper id.
 */
class AnswerJumper(val context: Context, val source: Int, val state: Int) {
    private var id: String? = null
    private var userPaperId: String? = null

    fun setId(id: String): AnswerJumper = apply { this.id = id }

    fun setUserPaperId(userPaperId: String): AnswerJumper = apply { this.userPaperId = userPaperId }

    fun goToAnswer() {
        val map = HashMap<String, Any>()
        map["source"] = source
        map["state"] = if (state == -1) 100 else state
        id?.let { map["id"] = it }
        userPaperId?.takeIf { it.isNotEmpty() }?.let { map["userPaperId"] = it }
        QbankTransferHelper.toAnswerPage(map)
    }
}
