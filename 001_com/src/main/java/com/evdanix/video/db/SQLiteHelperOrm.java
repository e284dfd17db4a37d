/*
 * Manages the app's local SQLite database "videodata", schema version 4, through ORMLite and
 * shares one helper per process via getInstance. onCreate builds every table on a fresh install,
 * and onUpgrade applies the per-version ALTER steps between the old and new versions inside one
 * transaction. getDao hands out DAOs cached by class simple name under the helper's lock, so
 * repeated lookups return the same DAO object.
 */
package com.evdanix.video.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import com.evdanix.video.bean.ChaptersLecture;
import com.evdanix.video.bean.DownLoadCourse;
import com.evdanix.video.bean.DownLoadVideo;
import com.evdanix.video.bean.PlayRecords;
import com.evdanix.video.bean.PlayState;
import com.evdanix.video.bean.UploadBean;
import com.evdanix.video.bean.UserVideoInfo;
import com.evdanix.video.bean.Video;
import com.growingio.android.sdk.agent.VdsAgent;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

@NBSInstrumented
public class SQLiteHelperOrm extends OrmLiteSqliteOpenHelper {

	/**
	 * Created lazily by getInstance and never reset in this class.
	 */
	private static SQLiteHelperOrm instance;
	/**
	 * Keyed by Class.getSimpleName, so a nested class such as Video.Course is stored under
	 * "Course".
	 */
	private Map<String, Dao> daoCache = new HashMap<String, Dao>();

	private Context context;

	public SQLiteHelperOrm(Context context) {

		// Raising this version needs a matching case in onUpgrade, because the upgrade loop runs
		// every step up to newVer.
		super(context, "videodata", null, 4);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			// A fresh install builds each table from its current class, so none of the onUpgrade
			// ALTER steps are needed.
			TableUtils.createTable(connectionSource, Video.Course.class);
			TableUtils.createTable(connectionSource, Video.Lecture.class);
			TableUtils.createTable(connectionSource, Video.Chapters.class);
			TableUtils.createTable(connectionSource, DownLoadVideo.class);
			TableUtils.createTable(connectionSource, DownLoadCourse.class);
			TableUtils.createTable(connectionSource, UserVideoInfo.class);
			TableUtils.createTable(connectionSource, ChaptersLecture.class);
			TableUtils.createTable(connectionSource, PlayRecords.class);

			TableUtils.createTable(connectionSource, PlayState.PlayStateLectureByUser.class);
			TableUtils.createTable(connectionSource, PlayState.PlayStateChapterByUser.class);
			TableUtils.createTable(connectionSource, UploadBean.class);

		} catch (Exception e) {
			// The first createTable that throws skips every table after it; the exception is only
			// logged and shown as a short toast.
			if (e != null) {
				Log.e("lolog", e.toString());
				VdsAgent.showToast(Toast.makeText(context, "exception", Toast.LENGTH_SHORT));
			}
		}
	}


	@Override
	public void onUpgrade(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource, int oldVer, int newVer) {
		try {
			// If any statement throws, control jumps to catch before setTransactionSuccessful, so
			// endTransaction rolls back every step of this upgrade.
			sqliteDatabase.beginTransaction();
			// Runs each step after the old version in order; for example oldVer 2 and newVer 4
			// give var 3 and then var 4.
			for (int var = oldVer + 1; var <= newVer; var++) {
				switch (var) {
				case 2:
					NBSSQLiteInstrumentation.execSQL(sqliteDatabase,
							"ALTER TABLE UserVideoInfo ADD COLUMN deleteXiaoNeng TEXT default 'false'");
					NBSSQLiteInstrumentation.execSQL(sqliteDatabase,
							"ALTER TABLE UserVideoInfo ADD COLUMN deleteBaoban TEXT default 'false'");
					NBSSQLiteInstrumentation.execSQL(sqliteDatabase,
							"ALTER TABLE UserVideoInfo ADD COLUMN deleteShare TEXT default 'true'");

					break;
				case 3:
					NBSSQLiteInstrumentation.execSQL(sqliteDatabase,
							"ALTER TABLE DownLoadCourse ADD COLUMN courseId INT default -1");
					NBSSQLiteInstrumentation.execSQL(sqliteDatabase,
							"ALTER TABLE UserVideoInfo ADD COLUMN checkvip TEXT default 'false'");

					TableUtils.createTable(connectionSource, UploadBean.class);
					break;

				case 4:
					// Only an upgrade starting at 3 or later had UploadBean before; from 1 or 2,
					// case 3 has just created the table from its class, so this ALTER is skipped.
					if (oldVer >= 3)
						NBSSQLiteInstrumentation.execSQL(sqliteDatabase,
								"ALTER TABLE UploadBean ADD COLUMN userId INT default 0");
					break;
				default:
					break;

				}
			}
			sqliteDatabase.setTransactionSuccessful();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			sqliteDatabase.endTransaction();
		}
	}

	public static synchronized SQLiteHelperOrm getInstance(Context context) {
		// Only the application context is kept, so the singleton does not hold the caller's
		// activity.
		Context con = context.getApplicationContext();
		if (instance == null) {
			synchronized (SQLiteHelperOrm.class) {
				if (instance == null)
					instance = new SQLiteHelperOrm(con);
			}
		}
		return instance;
	}

	@Override
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public synchronized Dao getDao(Class clazz) throws SQLException {
		Dao dao = null;
		String className = clazz.getSimpleName();

		// An entry that maps to null falls through to the superclass lookup below.
		if (daoCache.containsKey(className)) {
			dao = daoCache.get(className);
		}
		if (dao == null) {
			// The first request for each simple name creates the DAO and caches it for later
			// calls.
			dao = super.getDao(clazz);
			daoCache.put(className, dao);
		}
		return dao;
	}

	@Override
	public void close() {
		// The cache is not cleared here, so later getDao calls still return the DAO objects
		// created before close.
		super.close();
		for (String key : daoCache.keySet()) {
			Dao dao = daoCache.get(key);
		}
	}

	@SuppressWarnings("rawtypes")
	public void lookupDao(Class clazz) {
		Dao dao = daoCache.get(clazz.getSimpleName());
	}
}
