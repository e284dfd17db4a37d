package com.evdanix.mock.entity;

/**
 * A class's record of one mock exam: c is the mock exam's id, g the student's progress in it
 * (100 when the exam is finished).
 */
public class ClassMockExamRecordBean {
    public int c;
    public int g;
}
