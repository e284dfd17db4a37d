package com.evdanix.qbank_transfer

/**
 * Constants shared by the host and the question-bank module.
 */
class QbankConstants {
    companion object {
        /** Suffix of the broadcast action the question-bank module sends: the action is the package name + this. */
        val QBANK_ACTION = ".qbank_transfer.action"
    }
}
