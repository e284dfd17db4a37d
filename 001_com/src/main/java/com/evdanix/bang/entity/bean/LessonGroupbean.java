/*
 * Keeps a chapter's title, name and id together with its sections in the order they were added.
 * Through IExpandable and MultiItemEntity it tells the list adapter that it starts collapsed and
 * sits at level 0 with item type 0.
 */
package com.evdanix.bang.entity.bean;

import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.evdanix.bang.entity.resentity.ResLessonDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A chapter header (level 0) of a course's lesson list; its sections are its expandable children.
 */
public class LessonGroupbean implements IExpandable<ResLessonDetailBean>, MultiItemEntity {
    public String title;
    public String chaterName;
    public int id;
    private boolean expanded = false;
    /**
     * Null until the first addSubItem, so getSubItems returns null for a chapter with no sections.
     */
    private List<ResLessonDetailBean> subItems;

    public LessonGroupbean(String title, String chaterName, int id) {
        this.title = title;
        this.chaterName = chaterName;
        this.id = id;
    }

    public void addSubItem(ResLessonDetailBean subItem) {
        if (subItems == null) {
            subItems = new ArrayList<>();
        }
        // Duplicates are kept: a section added twice appears twice.
        subItems.add(subItem);
    }

    @Override
    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public List<ResLessonDetailBean> getSubItems() {
        return subItems;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
