package com.evdanix.ai_class.entity;

import com.evdanix.ai_class.frame.ClassListBean;

import java.util.List;

/**
 * The server's answer holding a list of the user's classes.
 */
public class ClassListTmpBean {
    private List<ClassListBean> classList;

    public List<ClassListBean> getClassList() { return classList; }
    public void setClassList(List<ClassListBean> classList) { this.classList = classList; }
}
