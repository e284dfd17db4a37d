/*
 * Carries one user's learning report between screens as a Parcelable: ten float fields, a Parcel
 * constructor that reads them, writeToParcel that writes them, and CREATOR that rebuilds the bean
 * on the receiving side. Reads and writes must match field for field and in order, because a
 * Parcel stores bare values with no names.
 */
package com.evdanix.ai_class.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user's learning report of a class: class average and own progress (%), and hours by kind (live, replay,
 * video and audio lessons, homework, question bank, free videos) and in total.
 */
public class ClassLearnReportBean implements Parcelable {
    private float classAvg;
    private float myRateOfLearn;
    private float myTotalTime;
    private float myLRequiredCoursesTime;
    private float myRRequiredCoursesTime;
    private float myVRequiredCoursesTime;
    private float myMRequiredCoursesTime;
    private float myHomeTime;
    private float myTikuTime;
    private float myFreeVideoTime;

    /**
     * Leaves every field at 0 until the setters fill it.
     */
    public ClassLearnReportBean() {
    }

    /**
     * Reads the ten floats in exactly the order writeToParcel writes them. Suppose a new write is
     * put before myTotalTime without a matching read here. The new value then lands in
     * myTotalTime, and each later value moves one field down, so myFreeVideoTime would receive
     * what was written as myTikuTime.
     */
    protected ClassLearnReportBean(Parcel in) {
        classAvg = in.readFloat();
        myRateOfLearn = in.readFloat();
        myTotalTime = in.readFloat();
        myLRequiredCoursesTime = in.readFloat();
        myRRequiredCoursesTime = in.readFloat();
        myVRequiredCoursesTime = in.readFloat();
        myMRequiredCoursesTime = in.readFloat();
        myHomeTime = in.readFloat();
        myTikuTime = in.readFloat();
        myFreeVideoTime = in.readFloat();
    }

    /**
     * flags is not used; every field goes out as a plain float, so a field added here needs a read
     * at the same position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(classAvg);
        dest.writeFloat(myRateOfLearn);
        dest.writeFloat(myTotalTime);
        dest.writeFloat(myLRequiredCoursesTime);
        dest.writeFloat(myRRequiredCoursesTime);
        dest.writeFloat(myVRequiredCoursesTime);
        dest.writeFloat(myMRequiredCoursesTime);
        dest.writeFloat(myHomeTime);
        dest.writeFloat(myTikuTime);
        dest.writeFloat(myFreeVideoTime);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this public static field by the name CREATOR when unparcelling.
     * createFromParcel goes through the Parcel constructor, and newArray returns a typed array of
     * nulls of the requested size.
     */
    public static final Creator<ClassLearnReportBean> CREATOR = new Creator<ClassLearnReportBean>() {
        @Override
        public ClassLearnReportBean createFromParcel(Parcel in) {
            return new ClassLearnReportBean(in);
        }

        @Override
        public ClassLearnReportBean[] newArray(int size) {
            return new ClassLearnReportBean[size];
        }
    };

    /**
     * Plain accessors: values are stored and returned as given, with no clamping, rounding or
     * range checks on the percentages or hours.
     */
    public float getClassAvg() { return classAvg; }
    public void setClassAvg(float classAvg) { this.classAvg = classAvg; }
    public float getMyRateOfLearn() { return myRateOfLearn; }
    public void setMyRateOfLearn(float myRateOfLearn) { this.myRateOfLearn = myRateOfLearn; }
    public float getMyTotalTime() { return myTotalTime; }
    public void setMyTotalTime(float myTotalTime) { this.myTotalTime = myTotalTime; }
    public float getMyLRequiredCoursesTime() { return myLRequiredCoursesTime; }
    public void setMyLRequiredCoursesTime(float v) { this.myLRequiredCoursesTime = v; }
    public float getMyRRequiredCoursesTime() { return myRRequiredCoursesTime; }
    public void setMyRRequiredCoursesTime(float v) { this.myRRequiredCoursesTime = v; }
    public float getMyVRequiredCoursesTime() { return myVRequiredCoursesTime; }
    public void setMyVRequiredCoursesTime(float v) { this.myVRequiredCoursesTime = v; }
    public float getMyMRequiredCoursesTime() { return myMRequiredCoursesTime; }
    public void setMyMRequiredCoursesTime(float v) { this.myMRequiredCoursesTime = v; }
    public float getMyHomeTime() { return myHomeTime; }
    public void setMyHomeTime(float myHomeTime) { this.myHomeTime = myHomeTime; }
    public float getMyTikuTime() { return myTikuTime; }
    public void setMyTikuTime(float myTikuTime) { this.myTikuTime = myTikuTime; }
    public float getMyFreeVideoTime() { return myFreeVideoTime; }
    public void setMyFreeVideoTime(float myFreeVideoTime) { this.myFreeVideoTime = myFreeVideoTime; }
}
