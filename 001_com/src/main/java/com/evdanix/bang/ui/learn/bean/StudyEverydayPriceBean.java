package com.evdanix.bang.ui.learn.bean;

/**
 * Today's daily practice ("每日一练"): the paper's title and times (milliseconds; beginDate in
 * seconds) and, once the user started it, the practice record in data.
 */
public class StudyEverydayPriceBean {
    private long topicId;
    private String title;
    private long beginDate;
    private long beginTime;
    private long reportTime;
    private DataBean data;

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(long beginDate) {
        this.beginDate = beginDate;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getReportTime() {
        return reportTime;
    }

    public void setReportTime(long reportTime) {
        this.reportTime = reportTime;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The qbank's practice record, in the qbank's short keys: a paper id, c exam id, d paper name,
     * g practice state (0 new, 100 done, else in progress), h user paper id (null until started), k number of users
     * who finished.
     */
    public static class DataBean {
        private int a;
        private int c;
        private String d;
        private String g;
        private Long h;
        private int k;

        public int getA() {
            return a;
        }

        public void setA(int a) {
            this.a = a;
        }

        public int getC() {
            return c;
        }

        public void setC(int c) {
            this.c = c;
        }

        public String getD() {
            return d;
        }

        public void setD(String d) {
            this.d = d;
        }

        public String getG() {
            return g;
        }

        public void setG(String g) {
            this.g = g;
        }

        public Long getH() {
            return h;
        }

        public void setH(Long h) {
            this.h = h;
        }

        public int getK() {
            return k;
        }

        public void setK(int k) {
            this.k = k;
        }
    }
}
