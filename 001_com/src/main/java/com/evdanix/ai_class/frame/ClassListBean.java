/*
 * Models one of the user's classes as seven plain fields with getters and setters, and implements
 * Parcelable by hand. writeToParcel writes the fields in declaration order, and the Parcel
 * constructor reads them back in that same order. The no-argument constructor leaves every field
 * at zero so setters or a mapper can fill it.
 */
package com.evdanix.ai_class.frame;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A class (班级) of the user, as the ai_class module lists it. It crosses the module boundary as Gson JSON and
 * travels between screens as a Parcelable.
 */
public class ClassListBean implements Parcelable {
    private int classId;
    private long skuId;
    private int classTypeId;
    private int courseType;
    private int type;
    /**
     * Written and read as a long; this class does not fix its unit.
     */
    private long classStartTime;
    private int process;

    public ClassListBean() {
    }

    /**
     * Mixes readInt and readLong, so each read must match both the type and the position of its
     * write. Reading skuId with readInt, for example, would misalign the rest of the stream, and
     * every later field would be wrong.
     */
    protected ClassListBean(Parcel in) {
        classId = in.readInt();
        skuId = in.readLong();
        classTypeId = in.readInt();
        courseType = in.readInt();
        type = in.readInt();
        classStartTime = in.readLong();
        process = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(classId);
        dest.writeLong(skuId);
        dest.writeInt(classTypeId);
        dest.writeInt(courseType);
        dest.writeInt(type);
        dest.writeLong(classStartTime);
        dest.writeInt(process);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * createFromParcel goes through the Parcel constructor; newArray returns an array of nulls of
     * the given size.
     */
    public static final Creator<ClassListBean> CREATOR = new Creator<ClassListBean>() {
        @Override
        public ClassListBean createFromParcel(Parcel in) {
            return new ClassListBean(in);
        }

        @Override
        public ClassListBean[] newArray(int size) {
            return new ClassListBean[size];
        }
    };

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public long getSkuId() {
        return skuId;
    }

    public void setSkuId(long skuId) {
        this.skuId = skuId;
    }

    public int getClassTypeId() {
        return classTypeId;
    }

    public void setClassTypeId(int classTypeId) {
        this.classTypeId = classTypeId;
    }

    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getClassStartTime() {
        return classStartTime;
    }

    public void setClassStartTime(long classStartTime) {
        this.classStartTime = classStartTime;
    }

    public int getProcess() {
        return process;
    }

    public void setProcess(int process) {
        this.process = process;
    }
}
