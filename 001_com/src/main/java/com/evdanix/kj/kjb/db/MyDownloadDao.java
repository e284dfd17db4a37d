/*
 * Keeps a local record of downloaded videos in the jsssx table, opened through MyDownloadHelper,
 * with most lookups and writes keyed by the pair of title and subject. Every method first calls
 * getDB, which reopens the writable database if it has been closed, so callers need no separate
 * open step after construction. Writes report whether a row was touched, and lookups read the
 * downloadState text column. add, update, both deletes and closeDB hold the object's monitor,
 * while find, findBoolean, findVideoISexist and closeDB hold dbLock.
 */
package com.evdanix.kj.kjb.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.evdanix.kj.kjb.entity.CachedShow;

import java.util.ArrayList;
import java.util.List;

public class MyDownloadDao {
	/**
	 * Owns the database file; db is taken from it at construction and again by getDB whenever the
	 * handle is null or closed.
	 */
	private MyDownloadHelper helper;
	private SQLiteDatabase db;

	/**
	 * Guards the single-row lookups and closing; it is a separate lock from the monitor that the
	 * synchronized methods use.
	 */
	private Object dbLock = new Object();

	/**
	 * Returns the cached handle, reopening it through the helper when it is null or closed, so a
	 * call after closeDB gets a fresh connection. Callers ignore the return value and read the db
	 * field, which this call has just refreshed.
	 */
	public SQLiteDatabase getDB(){
		if(db == null || !db.isOpen()){
			db = helper.getWritableDatabase();
			return db;
		}
		return db;
	}

	/**
	 * Closes only an open handle, so a second call does nothing; any later DAO call reopens the
	 * database through getDB.
	 */
	public synchronized void closeDB() {
		synchronized (dbLock) {
			if (db != null && db.isOpen())
				db.close();
		}
	}

	/**
	 * Opens the database at once, which makes the helper run onCreate the first time the file is
	 * created.
	 */
	public MyDownloadDao(Context context){
		helper = new MyDownloadHelper(context);
		db = helper.getWritableDatabase();
	}

	/**
	 * Inserts one row from showInfo's nine fields and returns false only when insert reports -1,
	 * its failure result. Nothing here stops a second row with the same title and subject.
	 */
	public synchronized boolean add(CachedShow showInfo) {
		this.getDB();
		ContentValues values = new ContentValues();
		values.put("db_video_id", showInfo.getDb_video_id());
		values.put("videoId", showInfo.getVideoId());
		values.put("title", showInfo.getTitle());
		values.put("size", showInfo.getSize());
		values.put("videoPath", showInfo.getVideoPath());
		values.put("lecturePath", showInfo.getLecturePath());
		values.put("downloadState", showInfo.getDownloadState());
		values.put("userId", showInfo.getUserId());
		values.put("videoSubject", showInfo.getVideoSubject());
		long id = db.insert("jsssx", null, values);
		if (id != -1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns downloadState from the first row matching both title and subject, or an empty string
	 * when none matches; a matching row whose state is null yields null.
	 */
	public String find(String title,String videoSubject) {
		String downloadState ="";
		synchronized (dbLock) {
			this.getDB();
			Cursor cursor = db
					.query("jsssx",
							null,
							"title=? AND videoSubject=?",
							new String[] { title,videoSubject },
							null, null, null);
			if (cursor.moveToFirst()) {
				downloadState = cursor.getString(cursor
						.getColumnIndex("downloadState"));
			}
			cursor.close();
		}
		return downloadState;
	}
	
	/**
	 * True when at least one row matches both title and subject, whatever its state.
	 */
	public boolean findBoolean(String title,String videoSubject) {
		synchronized (dbLock) {
			this.getDB();
			Cursor cursor = db
					.query("jsssx",
							null,
							"title=? AND videoSubject=?",
							new String[] { title,videoSubject },
							null, null, null);
			boolean boo=false;
			if (cursor.moveToNext()) {
				boo=true;
			}
			cursor.close();
			return boo;
		}
	}
	
	/**
	 * Same lookup as find, but returns null instead of an empty string when no row matches.
	 */
	public String findVideoISexist(String title, String videoSubject) {
		String s;
		synchronized (dbLock) {
			this.getDB();
			Cursor cursor = db.query("jsssx", null, "title=? AND videoSubject=?", new String[] { title, videoSubject }, null, null, null);
			s = null;
			if (cursor.moveToNext()) {
				s = cursor.getString(cursor
						.getColumnIndex("downloadState"));
			}
			cursor.close();
			return s;
		}
	}
	
	/**
	 * Sets downloadState on every row matching title and subject; false means no row matched, and
	 * no row is created.
	 */
	public synchronized boolean update(String title, String videoSubject, String downloadState) {
		this.getDB();
		ContentValues values = new ContentValues();
		values.put("downloadState", downloadState);
		int updateRowNumber = db.update("jsssx", values,"title=? AND videoSubject=?",new String[] { title,videoSubject });
		if (updateRowNumber > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Removes every row matching both keys and returns true if at least one was removed.
	 */
	public synchronized boolean delete(String title,String videoSubject) {
		this.getDB();
		int deleteRowNumber = db.delete("jsssx", "title=? AND videoSubject=?", new String[] { title,videoSubject });
		if (deleteRowNumber > 0) {
			return true;
		} else {
			return false;
		}
	}
	
		/**
		 * Removes every row with this title, whatever its subject.
		 */
		public synchronized boolean delete(String title) {
			this.getDB();
			int deleteRowNumber = db.delete("jsssx", "title=?", new String[] { title});
			if (deleteRowNumber > 0) {
				return true;
			} else {
				return false;
			}
		}

	/**
	 * Reads the whole table and builds a CachedShow for each row, but returns only those whose
	 * downloadState is exactly "true".
	 */
	public List<CachedShow> findAllAlreadyDownload() {
		this.getDB();
		List<CachedShow> list = new ArrayList<CachedShow>();
			Cursor cursor = db.query("jsssx", null, null, null, null, null, null);
			while (cursor.moveToNext()) {
				int db_video_id = cursor.getInt(cursor
						.getColumnIndex("db_video_id"));
				String title = cursor.getString(cursor
						.getColumnIndex("title"));
				String videoId = cursor.getString(cursor
						.getColumnIndex("videoId"));
				String size = cursor.getString(cursor
						.getColumnIndex("size"));
				String videoPath = cursor.getString(cursor
						.getColumnIndex("videoPath"));
				String lecturePath = cursor.getString(cursor
						.getColumnIndex("lecturePath"));
				String downloadState = cursor.getString(cursor
						.getColumnIndex("downloadState"));
				String userId = cursor.getString(cursor
						.getColumnIndex("userId"));
				String videoSubject = cursor.getString(cursor
						.getColumnIndex("videoSubject"));
				CachedShow showInfo = new CachedShow();
				showInfo.setDb_video_id(db_video_id);
				showInfo.setTitle(title);
				showInfo.setVideoId(videoId);
				showInfo.setSize(size);
				showInfo.setVideoPath(videoPath);
				showInfo.setLecturePath(lecturePath);
				showInfo.setDownloadState(downloadState);
				showInfo.setUserId(userId);
				showInfo.setVideoSubject(videoSubject);

				// isEmpty is checked first, so a null state is skipped before equals is called;
				// rows stored as "false", "" or null are dropped.
				if (!TextUtils.isEmpty(downloadState)
						&& downloadState.equals("true"))
					list.add(showInfo);
			}
			cursor.close();
		return list;
	}
	
	/**
	 * Loads the first row with this title, ignoring subject, and fills only the id, title, size,
	 * paths and state; videoId, userId and subject are left unset. Returns null when no row
	 * matches.
	 */
	public CachedShow findBean(String title) {
		CachedShow showInfo = null;
		this.getDB();
		Cursor cursor = db.query("jsssx",
						null, "title=?", new String[] { title },
						null, null, null);
		if (cursor.moveToFirst()) {
			int db_video_id = cursor.getInt(cursor
					.getColumnIndex("db_video_id"));
			String size = cursor.getString(cursor
					.getColumnIndex("size"));
			String videoPath = cursor.getString(cursor
					.getColumnIndex("videoPath"));
			String lecturePath = cursor.getString(cursor
					.getColumnIndex("lecturePath"));
			String downloadState = cursor.getString(cursor
					.getColumnIndex("downloadState"));
			showInfo = new CachedShow();
			showInfo.setDb_video_id(db_video_id);
			showInfo.setTitle(title);
			showInfo.setSize(size);
			showInfo.setVideoPath(videoPath);
			showInfo.setLecturePath(lecturePath);
			showInfo.setDownloadState(downloadState);
		}
		cursor.close();
		return showInfo;
	}
	
}
