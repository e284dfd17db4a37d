/*
 * Opens kjbvideo.db at schema version 1 and creates the jsssx table when the file is new.
 */
package com.evdanix.kj.kjb.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyDownloadHelper extends SQLiteOpenHelper {

	public MyDownloadHelper(Context context) {
		super(context, "kjbvideo.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		// Apart from the autoincrement id, these column names match the keys MyDownloadDao uses.
		db.execSQL("create table jsssx (id integer primary key autoincrement,"
				+ "db_video_id interger,title varchar(20),videoId varchar(100),size varchar(20),"
				+ "videoPath varchar(100) ,lecturePath varchar(100),downloadState varchar(20),userId varchar(20),"
				+ "videoSubject varchar(20))");

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
