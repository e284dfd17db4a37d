package com.evdanix.duiabang.bean.qbank;

/**
 * A question bank subject of the current SKU (code 0 is the "more" placeholder of the subject grid).
 */
public class QbankSubject {

    public int subjectCode;

    public String subjectPic;

    public String subjectName;
}
