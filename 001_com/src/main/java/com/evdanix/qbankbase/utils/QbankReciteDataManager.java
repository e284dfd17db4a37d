package com.evdanix.qbankbase.utils;

import com.evdanix.qbankbase.bean.ReciteDetailVo;

import java.util.List;

/**
 * Holds the recital entries the recital page shows: the list screen puts them here before opening the page, the
 * page and its entry fragments read them by index and keep the user's collect / remember changes on them.
 */
public class QbankReciteDataManager {

    private static final QbankReciteDataManager INSTANCE = new QbankReciteDataManager();

    private List<ReciteDetailVo> recites;

    private QbankReciteDataManager() {
    }

    public static QbankReciteDataManager getInstance() {
        return INSTANCE;
    }

    public List<ReciteDetailVo> getRecites() {
        return recites;
    }

    public void setRecites(List<ReciteDetailVo> recites) {
        this.recites = recites;
    }
}
