package unnamed

/**
 * States of a user's paper as the answer page takes them: new, going on, finished.
 */
class QbankStateConstants {
    companion object {
        val QBANK_STATE_NEW = 0
    }
}
