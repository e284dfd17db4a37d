package com.evdanix.ai_class.entity;

/**
 * Short facts of an AI class shown in its dialogs: the study-group QR picture.
 */
public class ClassShortInfo {
    private int classId;
    private String studyQrImgs;

    public int getClassId() { return classId; }
    public void setClassId(int classId) { this.classId = classId; }
    public String getStudyQrImgs() { return studyQrImgs; }
    public void setStudyQrImgs(String studyQrImgs) { this.studyQrImgs = studyQrImgs; }
}
