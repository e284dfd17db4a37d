package unnamed

import android.content.Context
import com.evdanix.qbank_transfer.QbankTransferHelper

/**
 * Opens the answer page for a paper of the question bank: source (e.g. 21 testing points, -100 wrong
 * set, -101 collect set; 1..15 the qbankbase sources) and state (0 new, -1 or 100 finished, else going
 * on), then the paper id and the user's paper id, and the ids of the exam, class, topic or contest the
 * paper belongs to.
 */
class AnswerJumper(val context: Context?, val source: Int, private var state: Int) {
    private var id: String? = null
    private var userPaperId: String? = null
    private val extras = HashMap<String, Any>()

    /** A new paper of the source (state 0) until [setPaperState] says otherwise. */
    constructor(context: Context?, source: Int) : this(context, source, 0)

    fun setId(id: String): AnswerJumper = apply { this.id = id }

    fun setPrimaryKey(id: String?): AnswerJumper = apply { this.id = id }

    fun setPaperState(state: Int): AnswerJumper = apply { this.state = state }

    fun setUserPaperId(userPaperId: String?): AnswerJumper = apply { this.userPaperId = userPaperId }

    fun setPaperName(name: String?): AnswerJumper = put("paperName", name)

    fun setClassId(classId: Int): AnswerJumper = put("classId", classId)

    fun setExamId(examId: Long): AnswerJumper = put("examId", examId)

    fun setTopicId(topicId: Long): AnswerJumper = put("topicId", topicId)

    fun setChapterType(chapterType: Int): AnswerJumper = put("chapterType", chapterType)

    fun setClassInfo(classInfo: HashMap<String, Any>?): AnswerJumper = put("classInfo", classInfo)

    fun setPoints(pointIds: ArrayList<Int>?): AnswerJumper = put("points", pointIds)

    fun setExamGameType(mockType: Int): AnswerJumper = put("mockType", mockType)

    fun setContestId(contestId: Long): AnswerJumper = put("contestId", contestId)

    fun setClassifyId(classifyId: String?): AnswerJumper = put("classifyId", classifyId)

    fun setExamGameEndTime(endTime: Long): AnswerJumper = put("examGameEndTime", endTime)

    /** The paper type a wrong or collect set was filtered by (0 = all). */
    fun setType(type: Int): AnswerJumper = put("type", type)

    /** Whether the answers given on the page go back to the list it came from. */
    fun setSyncData(syncData: Boolean): AnswerJumper = put("syncData", syncData)

    /** The title of a wrong or collect set to open the page at. */
    fun setCurrentTitleId(titleId: Long?): AnswerJumper = put("currentTitleId", titleId)

    private fun put(key: String, value: Any?): AnswerJumper = apply {
        if (value == null) extras.remove(key) else extras[key] = value
    }

    fun goToAnswer() {
        val map = HashMap<String, Any>(extras)
        map["source"] = source
        map["state"] = if (state == -1) 100 else state
        id?.let { map["id"] = it }
        userPaperId?.takeIf { it.isNotEmpty() }?.let { map["userPaperId"] = it }
        QbankTransferHelper.toAnswerPage(map)
    }
}
