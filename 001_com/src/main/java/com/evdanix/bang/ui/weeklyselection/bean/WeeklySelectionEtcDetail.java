package com.evdanix.bang.ui.weeklyselection.bean;

import com.evdanix.bang.ui.home.bean.CompilationBean;

/**
 * The head of a weekly selection's detail page: its picture, title, summary and week.
 */
public class WeeklySelectionEtcDetail extends CompilationBean {
}
