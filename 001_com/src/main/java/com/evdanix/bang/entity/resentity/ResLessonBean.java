/*
 * Carries one course's id, titles, detail link and chapter and section counts, and flattens itself
 * into an Android Parcel so it can travel as an Intent extra. writeToParcel writes six values in a
 * fixed order, and the Parcel constructor reads them back in that same order when CREATOR rebuilds
 * the bean. The two must stay in step.
 */
package com.evdanix.bang.entity.resentity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A course of the radio tab ("精品课程"); handed to LessonDetailActivity as a Parcelable extra.
 */
public class ResLessonBean implements Parcelable {
    private int id;
    private String title;
    private String secondTitle;
    private String detailUrl;
    private int chapterNum;
    private int sectionTotalNum;

    /**
     * Leaves the ints at 0 and the Strings null, for code that fills the bean through setters.
     */
    public ResLessonBean() {
    }

    /**
     * Reads an int, three Strings, then two ints, mirroring writeToParcel. A new field must be
     * added at the same position in both, or every later value comes back shifted and wrong.
     */
    protected ResLessonBean(Parcel in) {
        id = in.readInt();
        title = in.readString();
        secondTitle = in.readString();
        detailUrl = in.readString();
        chapterNum = in.readInt();
        sectionTotalNum = in.readInt();
    }

    /**
     * Android finds this static CREATOR field by name to rebuild a bean; newArray only allocates
     * an array filled with nulls.
     */
    public static final Creator<ResLessonBean> CREATOR = new Creator<ResLessonBean>() {
        @Override
        public ResLessonBean createFromParcel(Parcel in) {
            return new ResLessonBean(in);
        }

        @Override
        public ResLessonBean[] newArray(int size) {
            return new ResLessonBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        // Parcel writes and reads a null String as null, so a missing title or link survives the
        // round trip as null.
        dest.writeString(title);
        dest.writeString(secondTitle);
        dest.writeString(detailUrl);
        dest.writeInt(chapterNum);
        dest.writeInt(sectionTotalNum);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSecondTitle() {
        return secondTitle;
    }

    public void setSecondTitle(String secondTitle) {
        this.secondTitle = secondTitle;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public int getChapterNum() {
        return chapterNum;
    }

    public void setChapterNum(int chapterNum) {
        this.chapterNum = chapterNum;
    }

    public int getSectionTotalNum() {
        return sectionTotalNum;
    }

    public void setSectionTotalNum(int sectionTotalNum) {
        this.sectionTotalNum = sectionTotalNum;
    }
}
