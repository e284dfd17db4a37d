package unnamed

/** Judges a user's answer to a question against its right answers (option ids). */
object AnswerJudge {

    /** A choice question is right when the user chose exactly the right options (order aside). */
    @JvmStatic
    fun JudgeToDanXuan(answers: List<String>?, userAnswers: List<String>?): Boolean {
        if (answers.isNullOrEmpty() || userAnswers.isNullOrEmpty()) return false
        return answers.toSet() == userAnswers.toSet()
    }
}
