/*
 * Holds one section of a course: ids, titles, two links, a learn count and a length, for a
 * multi-type list adapter. getItemType is its only logic, and it reports type 1 for every
 * instance, which lets the adapter pick the section row layout over the other row types in the
 * same list.
 */
package com.evdanix.bang.entity.resentity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One section (audio lesson) of a course; the list shows it as a level-1 row under its chapter.
 */
public class ResLessonDetailBean implements MultiItemEntity {
    private int id;
    /**
     * chapterId ties the section to its chapter, and chapterTitle repeats that chapter's title on
     * the section itself.
     */
    private int chapterId;
    private String title;
    private String chapterTitle;
    private String name;
    private String url;
    private String playUrl;
    private int learnNum;
    /**
     * The unit of length is not fixed by this class; as an int it reads 0 when unset.
     */
    private int length;

    @Override
    public int getItemType() {
        // This is a constant, so every section shares one view type. Any other row type in the
        // same list needs a different number, or the adapter cannot tell the rows apart.
        return 1;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getChapterTitle() {
        return chapterTitle;
    }

    public void setChapterTitle(String chapterTitle) {
        this.chapterTitle = chapterTitle;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public int getLearnNum() {
        return learnNum;
    }

    public void setLearnNum(int learnNum) {
        this.learnNum = learnNum;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }
}
