package com.evdanix.qbankbase.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A first-level special-practice entry with its second-level papers, which are loaded when the
 * entry is opened (null until then).
 */
public class SpecialPracticeLev0 implements Serializable {
    private PaperList.PaperListItem specialPracticealVo;
    private List<PaperList.PaperListItem> children;

    public SpecialPracticeLev0(PaperList.PaperListItem specialPracticealVo, List<PaperList.PaperListItem> children) {
        this.specialPracticealVo = specialPracticealVo;
        this.children = children;
    }

    public PaperList.PaperListItem getSpecialPracticealVo() {
        return specialPracticealVo;
    }

    public List<PaperList.PaperListItem> getChildren() {
        return children;
    }

    public void setChildren(List<PaperList.PaperListItem> children) {
        this.children = children;
    }
}
