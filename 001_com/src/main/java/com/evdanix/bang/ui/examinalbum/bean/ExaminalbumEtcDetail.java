package com.evdanix.bang.ui.examinalbum.bean;

import com.evdanix.bang.ui.home.bean.CompilationBean;

/**
 * The head of an exam collection's detail page: its picture, title and summary.
 */
public class ExaminalbumEtcDetail extends CompilationBean {
}
