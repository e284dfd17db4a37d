package com.evdanix.kj.kjb.common.constant;

/**
 * Question types of the kj bank, as stored with its questions. The kj module's own numbers are not in the repo;
 * these are the title templates of the newer question bank (qbankbase), which uses the same kinds: 1 single choice,
 * 2 multiple choice, 3 judge, 5 journal entry, 6 short answer, 7 fill-in blanks.
 */
public final class QuestionType {
    public static final Integer SINGLE_CHOICE = 1;
    public static final Integer MULTIPLE_CHOICE = 2;
    public static final Integer JUDGE = 3;
    public static final Integer JOURNAL_ENTRY = 5;
    public static final Integer SHORT_ANSWER = 6;
    public static final Integer MULTI_BLANK = 7;

    private QuestionType() {
    }
}
