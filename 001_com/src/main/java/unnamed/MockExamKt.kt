/*
 * Helpers on OpenMockExamBean: find the class record whose c equals an exam id, and map timing and
 * states to a code from 0 to 3.
 */
package unnamed

import com.evdanix.mock.entity.ClassMockExamRecordBean
import com.evdanix.mock.entity.OpenMockExamBean

/**
 * 获取模考出现的记录
 * @param mockExamId Int
 * @return ClassMockExamRecordBean?
 */
fun OpenMockExamBean.findClassMockExamRecordBean(mockExamId: Int) =
    this.classMockExamRecord?.find { it.c == mockExamId }

fun OpenMockExamBean.getAppointmentState() =
    when {
        // Code 1 needs the current time strictly after examStartTime and before reportTime, for
        // example 1001 through 1999 when those are 1000 and 2000, plus a record list accepted by
        // checkList whose first g is not 100.
        TimeUtils3.currentTimeMillis() in (this.examStartTime + 1) until this.reportTime &&
                AppUtils2.checkList(this.classMockExamRecord) &&
                this.classMockExamRecord[0].g != 100 -> 1
        this.states == 1 -> 2
        this.states == 2 -> 3
        else -> 0
    }
