package com.evdanix.ai_class.hepler;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

import unnamed.AppContextHolder;

/**
 * Records of downloaded courseware ("courseware_record" preferences): one record per class and file id
 * holding the saved path, chapter and lesson.
 */
public class CourseWareRecordHelper {
    private static final String PREFS = "courseware_record";
    private static CourseWareRecordHelper instance;

    public static synchronized CourseWareRecordHelper getInstance() {
        if (instance == null) {
            instance = new CourseWareRecordHelper();
        }
        return instance;
    }

    public static void saveRecord(String path, int classId, int id, String chapterName, String courseName) {
        prefs().edit().putString(key(classId, id), path + "\n" + chapterName + "\n" + courseName).apply();
    }

    /** The saved path of the file id of the class, or null. */
    public static String getRecordPath(int classId, int id) {
        String value = prefs().getString(key(classId, id), null);
        return value == null ? null : value.split("\n", -1)[0];
    }

    /** Deletes the saved file at path and the record of the file id of the class. */
    public static void delRecord(String path, int classId, int id, String chapterName, String courseName) {
        if (path != null && !path.isEmpty()) {
            File file = new File(path);
            if (file.isFile()) {
                file.delete();
            }
        }
        prefs().edit().remove(key(classId, id)).apply();
    }

    private static String key(int classId, int id) {
        return classId + "_" + id;
    }

    private static SharedPreferences prefs() {
        return AppContextHolder.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
