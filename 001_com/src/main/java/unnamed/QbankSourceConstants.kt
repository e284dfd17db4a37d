package unnamed

/**
 * Paper sources of the question bank's answer page (its QBANK_PAPER_SOURCE).
 */
class QbankSourceConstants {
    companion object {
        /** 每日一练: needs the exam id and the discussion topic id. */
        val QBANK_SOURCE_MRYL = 12
    }
}
