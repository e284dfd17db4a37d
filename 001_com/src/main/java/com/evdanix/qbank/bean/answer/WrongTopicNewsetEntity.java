package com.evdanix.qbank.bean.answer;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the wrong set or the collect set: the count of titles in the whole set and the titles of the page.
 */
public class WrongTopicNewsetEntity {
    private int titleCount;
    private List<TitleEntity> titles;

    public WrongTopicNewsetEntity(int titleCount, List<TitleEntity> titles) {
        this.titleCount = titleCount;
        this.titles = titles;
    }

    public int getTitleCount() {
        return titleCount;
    }

    public List<TitleEntity> getTitles() {
        return titles == null ? new ArrayList<TitleEntity>() : titles;
    }
}
