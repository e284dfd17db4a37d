package com.evdanix.living_sdk.living.cache;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A recommended replay of a teacher, listed beside the replay being watched. courseId is its VOD id.
 */
public class RecommendTeacherLesson implements Parcelable {
    private int id;
    private String courseId;
    private String courseTitle;
    private String courseCover;
    private String teacherNickName;
    private int wacthCount;

    public RecommendTeacherLesson() {
    }

    protected RecommendTeacherLesson(Parcel in) {
        id = in.readInt();
        courseId = in.readString();
        courseTitle = in.readString();
        courseCover = in.readString();
        teacherNickName = in.readString();
        wacthCount = in.readInt();
    }

    public static final Creator<RecommendTeacherLesson> CREATOR = new Creator<RecommendTeacherLesson>() {
        @Override
        public RecommendTeacherLesson createFromParcel(Parcel in) {
            return new RecommendTeacherLesson(in);
        }

        @Override
        public RecommendTeacherLesson[] newArray(int size) {
            return new RecommendTeacherLesson[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(courseId);
        dest.writeString(courseTitle);
        dest.writeString(courseCover);
        dest.writeString(teacherNickName);
        dest.writeInt(wacthCount);
    }

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getCourseId() { return courseId; }
    public void setCourseId(String courseId) { this.courseId = courseId; }
    public String getCourseTitle() { return courseTitle; }
    public void setCourseTitle(String courseTitle) { this.courseTitle = courseTitle; }
    public String getCourseCover() { return courseCover; }
    public void setCourseCover(String courseCover) { this.courseCover = courseCover; }
    public String getTeacherNickName() { return teacherNickName; }
    public void setTeacherNickName(String teacherNickName) { this.teacherNickName = teacherNickName; }
    public int getWacthCount() { return wacthCount; }
    public void setWacthCount(int wacthCount) { this.wacthCount = wacthCount; }
}
