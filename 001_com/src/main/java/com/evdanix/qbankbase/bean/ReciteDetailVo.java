package com.evdanix.qbankbase.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One entry (lemma) of the knowledge recital: a text with blanks (entryInfo) and the words that fill them (filInfo),
 * the exam point it belongs to, and the user's collect / remember flags (1 yes, 0 no).
 */
public class ReciteDetailVo implements Serializable {

    private int entryId;
    private int examPointId;
    private int whetherCollect;
    private int whetherRember;
    private String entryInfo;
    private List<String> filInfo;
    /** Set by the recital page: true while the answers are hidden (the user is reciting). */
    private transient boolean btnState;

    public int getEntryId() {
        return entryId;
    }

    public int getExamPointId() {
        return examPointId;
    }

    public int getWhetherCollect() {
        return whetherCollect;
    }

    public void setWhetherCollect(int whetherCollect) {
        this.whetherCollect = whetherCollect;
    }

    public int getWhetherRember() {
        return whetherRember;
    }

    public void setWhetherRember(int whetherRember) {
        this.whetherRember = whetherRember;
    }

    public String getEntryInfo() {
        return entryInfo;
    }

    public List<String> getFilInfo() {
        return filInfo;
    }

    public boolean isBtnState() {
        return btnState;
    }

    public void setBtnState(boolean btnState) {
        this.btnState = btnState;
    }
}
