package com.evdanix.mock.entity;

import java.util.List;

/**
 * An open mock exam: its exam start and report times (ms), its state code (states)
 * and the class records of its exams.
 */
public class OpenMockExamBean {
    public long examStartTime;
    public long reportTime;
    public int states;
    public List<ClassMockExamRecordBean> classMockExamRecord;
}
