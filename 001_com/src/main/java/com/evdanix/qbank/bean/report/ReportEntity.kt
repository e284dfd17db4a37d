package com.evdanix.qbank.bean.report

import com.evdanix.qbank.bean.answer.TitleEntity
import java.io.Serializable

/**
 * The report of a handed-in paper: the paper's id and name, the user's copy (userPaperId), when it was handed in
 * (recordTime, ms), and how many titles it has, were answered right and wrong. The report screen also reads the
 * right rate (correct, per cent), the best and average rate of everyone's copies, the share of the others beaten
 * (overcome), the paper's difficulty coefficient, the answer sheet and the user's last rates on the paper.
 */
class ReportEntity : Serializable {
    var id: String = ""
    var userPaperId: String = ""
    var name: String = ""
    var recordTime: Long = 0
    var count: Int = 0
    var rightCount: Int = 0
    var errorCount: Int = 0
    var correct: Float = 0f
    var maxCorrect: Double = 0.0
    var avgCorrect: Double = 0.0
    var overcome: Double = 0.0
    var difficulty: Double = 0.0
    var answerSheetList: List<TitleEntity> = emptyList()
    var correctArr: List<Correc> = emptyList()

    /** One of the user's earlier right rates (per cent) on the paper. */
    class Correc : Serializable {
        var correct: Float = 0f
    }
}
