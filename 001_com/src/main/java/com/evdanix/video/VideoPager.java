package com.evdanix.video;

import com.evdanix.video.bean.Lecture;
import com.evdanix.video.db.DownLoadVideoDao;

import java.util.ArrayList;
import java.util.List;

/**
 * The lesson list of the course in the player: the lessons in order, the chapter titles and the rows where each
 * chapter after the first starts, the lesson playing, and the cache table that marks lessons already cached. The
 * list adapters (VideoPinnerAdapter, VideoSelectAdapter) read it.
 */
public class VideoPager {
    /** Number of lessons. */
    public int count;
    /** Row of each chapter title after the first (the first is at row 0). */
    public List<Integer> countList = new ArrayList<>();
    public List<String> titleList = new ArrayList<>();
    public List<Lecture> newLecturesList = new ArrayList<>();
    /** Names of the lessons the user has watched. */
    public List<String> watchedTitles = new ArrayList<>();
    /** Row of the lesson playing; -1 for none. */
    public int position_current = -1;
    public DownLoadVideoDao downLoadVideoDao = DownLoadVideoDao.getInstance();
}
