package com.evdanix.qbank.bean.answer;

import java.io.Serializable;

/**
 * A title (question) of the question bank as the wrong and collect sets list it: its id, the paper it came
 * from, its type name and its stem, and when it was added to the set.
 */
public class TitleEntity implements Serializable {
    private long titleId;
    private String paperId;
    private String typeName;
    private String des;
    private long addTime;

    public long getTitleId() {
        return titleId;
    }

    public String getPaperId() {
        return paperId;
    }

    public String getTypeName() {
        return typeName == null ? "" : typeName;
    }

    /** The stem, as html. */
    public String getDes() {
        return des == null ? "" : des;
    }

    public long getAddTime() {
        return addTime;
    }
}
