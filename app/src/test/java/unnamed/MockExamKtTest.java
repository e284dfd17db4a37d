package unnamed;

import static org.junit.Assert.assertEquals;

import com.evdanix.mock.entity.ClassMockExamRecordBean;
import com.evdanix.mock.entity.OpenMockExamBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * A mock exam's appointment state: 1 while the exam runs (after its start, before its report) and the class's
 * record is not finished; else 2 or 3 from the exam's state code, else 0.
 */
@RunWith(RobolectricTestRunner.class)
public class MockExamKtTest {

    private static OpenMockExamBean exam(long startFromNow, long reportFromNow, int states, int recordProgress) {
        long now = TimeUtils3.currentTimeMillis();
        OpenMockExamBean bean = new OpenMockExamBean();
        bean.examStartTime = now + startFromNow;
        bean.reportTime = now + reportFromNow;
        bean.states = states;
        ClassMockExamRecordBean record = new ClassMockExamRecordBean();
        record.c = 7;
        record.g = recordProgress;
        bean.classMockExamRecord = Collections.singletonList(record);
        return bean;
    }

    @Test
    public void appointmentState() {
        assertEquals(1, MockExamKtKt.getAppointmentState(exam(-60_000, 60_000, 1, 40)));
        // A finished record, or a time outside the exam, falls back to the state code.
        assertEquals(2, MockExamKtKt.getAppointmentState(exam(-60_000, 60_000, 1, 100)));
        assertEquals(3, MockExamKtKt.getAppointmentState(exam(60_000, 120_000, 2, 40)));
        assertEquals(0, MockExamKtKt.getAppointmentState(exam(-120_000, -60_000, 0, 40)));
        // The exam starts strictly after its start time.
        assertEquals(0, MockExamKtKt.getAppointmentState(exam(0, 60_000, 0, 40)));

        assertEquals(7, MockExamKtKt.findClassMockExamRecordBean(exam(0, 0, 0, 0), 7).c);
    }
}
