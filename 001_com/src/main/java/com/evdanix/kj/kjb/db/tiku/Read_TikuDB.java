/*
 * Manages the per-sku question-bank SQLite files. Three parallel switches map the sku id in
 * CurrentUserCache to a database name under the app's files directory, a bundled asset file name
 * and a version number. getDB copies the asset into place when the file is missing or a copy has
 * not completed, then opens it through xUtils DbUtils. checkUpdataDB compares the version stored
 * in SharedPreferences (named after the asset file) with the bundled one. When the bundled one is
 * higher, it recopies the asset and runs delInexistence to drop user records whose papers, titles
 * or exam points the new copy lacks. Each lookup reads the current sku, so changing the sku id
 * redirects later calls.
 */
package com.evdanix.kj.kjb.db.tiku;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.evdanix.kj.kjb.cache.CurrentUserCache;
import com.evdanix.kj.kjb.common.storage.LocalDataCleaner;
import com.evdanix.kj.kjb.entity.tiku.Exampoint;
import com.evdanix.kj.kjb.entity.tiku.Paper;
import com.evdanix.kj.kjb.entity.tiku.Title;
import com.evdanix.kj.kjb.entity.tiku.UserTitleCollect;
import com.evdanix.kj.kjb.entity.tiku.UserTitleWrong;
import com.evdanix.kj.kjb.entity.tiku.Userpaper;
import com.lidroid.xutils.DbUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/** 题库数据库访问层 */
public class Read_TikuDB {

	// ------------------库版本号-------------------------------
	public static int tiku_db_version_1 = 3;
	/**
	 * Bundled version per sku id, picked by getCurrentSkuTiKuDBVersion. Raising a value above the
	 * one stored under tikuDB_Code makes checkUpdataDB recopy that sku's asset. For example, sku 1
	 * has 3, so a device that stored 2 recopies once and then stores 3.
	 */
	public static int tiku_db_version_8 = 0;
	public static int tiku_db_version_31 = 0;
	public static int tiku_db_version_118 = 1;
	public static int tiku_db_version_133 = 1;
	public static int tiku_db_version_200 = 1;
	public static int tiku_db_version_201 = 1;
	public static int tiku_db_version_361 = 0;
	public static int tiku_db_version_503 = 0;
	public static int tiku_db_version_605 = 0;

	/**
	 * These map to sku ids 522, 523 and 524 in the same switch.
	 */
	public static int tiku_db_version_522 = 0;
	public static int tiku_db_version_523 = 0;
	public static int tiku_db_version_524 = 0;

	// -------------------题库db名称--------------------------------
	public static String kjcyTiKuDBName = "kjb_olqbank_tiku_kjcy.db";
	/**
	 * Names of the copied database files in the app's files directory, picked per sku by
	 * getCurrentDBName.
	 */
	public static String cjzcTiKuDBName = "kjb_olqbank_tiku_cjzc.db";
	public static String zjzcTiKuDBName = "kjb_olqbank_tiku_zjzc.db";
	public static String zckjsTiKuDBName = "kjb_olqbank_tiku_zckjs.db";
	public static String yrjszgzTiKuDBName = "kjb_olqbank_tiku_yrjszgz.db";
	public static String xxjszgzTiKuDBName = "kjb_olqbank_tiku_xxjszgz.db";
	public static String zxjszgzTiKuDBName = "kjb_olqbank_tiku_zzkj.db";
	public static String yrjszpTiKuDBName = "kjb_olqbank_tiku_522.db";
	public static String xxjszpTiKuDBName = "kjb_olqbank_tiku_523.db";
	public static String zxjszpTiKuDBName = "kjb_olqbank_tiku_524.db";
	public static String TiKuDBName_361="kjb_olqbank_tiku_361.db";
	public static String TiKuDBName_503="kjb_olqbank_tiku_503.db";
	public static String TiKuDBName_605="kjb_olqbank_tiku_605.db";


	// -----------------------------assets 中的题库文件名称-----------------------------
	public static String kjcyTiKuDBFileName = "tiku.db";
	/**
	 * Asset names per sku, picked by getCurrentDBFileName. The same string also names the
	 * SharedPreferences file that holds need_copy_data and tikuDB_Code for that sku.
	 */
	public static String cjzcTiKuDBFileName = "tiku_cj_cs_2.sqlite";
	public static String zjzcTiKuDBFileName = "tiku_133_014.db";
	public static String zckjsTiKuDBFileName = "tiku_31_011.db";
	public static String yrjszgzTiKuDBFileName = "tiku_118_017.db";
	public static String xxjszgzTiKuDBFileName = "tiku_200_016.db";
	public static String zxjszgzTiKuDBFileName = "tiku_201_016.db";
	public static String yrjszpTiKuDBFileName = "tiku_522_2.db";
	public static String xxjszpTiKuDBFileName = "tiku_523_2.db";
	public static String zxjszpTiKuDBFileName = "tiku_524_2.db";
	public static String TiKuDBFileName_361 = "tiku_361_014.db";
	public static String TiKuDBFileName_503 = "tiku_503_5.db";
	public static String TiKuDBFileName_605 = "tiku_605_001.db";



	/** 题库db版本号 */
	private static int dbVersion = 1;

	/** 获取题库DB */
	public static DbUtils getDB(Context context) {
		Log.e("Read_TikuDB", "skuId = " + CurrentUserCache.getInstance(context).getSkuId());
		// An unknown sku id gives an empty name, and getDB then returns null without touching any
		// file.
		String dbName = getCurrentDBName(context);
		DbUtils readTikuDB = null;
		if (!TextUtils.isEmpty(dbName)) {
			String path = context.getFilesDir().getAbsolutePath()
					+ File.separator + dbName;
			File dbfile = new File(path);
			// A missing file, or a copy that has not yet succeeded, triggers copyExtDB. That
			// method copies only while its need_copy_data flag is still true.
			if (!dbfile.exists() || context.getSharedPreferences(getCurrentDBFileName(context),
					Context.MODE_MULTI_PROCESS).getBoolean("need_copy_data", true)) {
				LocalDataCleaner.getInstance();
				copyExtDB(context);
			}

			// DbUtils opens the file at the absolute path built above. The upgrade listener leaves
			// the schema unchanged, so newer question banks arrive through checkUpdataDB's recopy.
			DbUtils db = DbUtils.create(context, path, dbVersion,
					new DbUtils.DbUpgradeListener() {

						@Override
						public void onUpgrade(DbUtils db, int oldVersion,
								int newVersion) {
						}
					});

			// Both settings are applied on every getDB call before the instance is returned.
			db.configAllowTransaction(true);
			db.configDebug(true);

			readTikuDB = db;
		}
		return readTikuDB;
	}

	// 直接将资源文件中的数据库copy到指定文件夹中
	private static void copyDatabase(Context context) throws Exception {
		// Both names come from the current sku id at the moment of the call.
		String dbName = getCurrentDBName(context);
		String dbFileName = getCurrentDBFileName(context);
		Log.e("Read_TikuDB", "dbNameBySkuId = " + dbName
				+ " , dbFileNameBySkuId =" + dbFileName);
		File dbfile = new File(context.getFilesDir().getAbsolutePath()
				+ File.separator + dbName);
		Log.e("Read_TikuDB",
				"dbfile.getAbsolutePath()" + dbfile.getAbsolutePath());
		File dbdir = dbfile.getParentFile();
		if (!dbdir.exists()) {
			dbdir.mkdirs();
		}
		// Any existing copy is deleted first, so the asset is written from scratch.
		if (dbfile.exists()) {
			dbfile.delete();
			Log.e("Read_TikuDB", "old db delete");
		}
		InputStream is = null;
		FileOutputStream fos = null;

		try {
			is = context.getAssets().open(dbFileName);
			fos = new FileOutputStream(dbfile);
			// Copies in 1024-byte chunks until read returns -1 at end of stream. For example, a
			// 2500-byte asset is written as chunks of 1024, 1024 and 452 bytes.
			byte[] buffer = new byte[1024];
			int count = -1;
			int length = 0;
			while ((count = is.read(buffer)) > 0) {
				fos.write(buffer, 0, count);
				length += count;
			}
			fos.flush();
		} finally {
			// The nested finally blocks close the output before the input, and still close the
			// input if closing the output throws. After that, any copy exception propagates to the
			// caller.
			try {
				if (fos != null) {
					fos.close();
				}
			} finally {
				if (is != null) {
					is.close();
				}
			}
		}
		Log.e("Read_TikuDB", "copy ok");
	}

	/**
	 * Copies only while need_copy_data is true, which is the default for a sku never copied, and
	 * then sets it to false. A failed copy is only logged and leaves the flag true, so the next
	 * getDB tries again.
	 */
	private static void copyExtDB(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				getCurrentDBFileName(context), Context.MODE_MULTI_PROCESS);

		boolean needCopyDb = preferences.getBoolean("need_copy_data", true);
		if (needCopyDb) {
			try {
				copyDatabase(context);
				preferences.edit().putBoolean("need_copy_data", false).apply();
			} catch (Exception e) {
				Log.e("Read_TikuDB", "copyDatabase Exception" + e);
			}
		}
	}

	/* 删除更新后题库中已不存在的用户数据 */
	private static void delInexistence(Context context) {

		// 拿到当前的skuid
		int okdSkuid = CurrentUserCache.getInstance(context).getSkuId();
		// 删除Userpaper_Dao
		Userpaper_Dao userpaper_dao = new Userpaper_Dao();
		// Every user table follows one pattern: collect the stored ids, ask the new database which
		// still exist, subtract those, and delete the rest. For example, stored paper ids [4, 7,
		// 9] with only 4 and 9 found leave [7] to delete.
		List<Userpaper> list_userpaper = userpaper_dao.getUserPaperAll(context,
				okdSkuid);
		if (list_userpaper != null && list_userpaper.size() > 0) {

			List<Integer> list_idinteger = new ArrayList<Integer>();
			// 拿到更新库之前的paper id
			for (Userpaper up : list_userpaper) {
				list_idinteger.add(up.getPaper_id());
			}
			Paper_Dao paper_dao = new Paper_Dao();
			// This queries the new copy, since getDB opens the current sku's file. okdSkuid is
			// passed so the sku can be restored if that query fails.
			List<Paper> list_paper = paper_dao
					.getPaperListByWrongPaperIdByUpdataDB(list_idinteger,
							context, okdSkuid);
			// 取两个集合的交集部分
			// 找到 userpaper 表中原本存在 更新的库中不存在 paper 的id 并删除

			List<Integer> list_num = new ArrayList<Integer>();
			if (list_paper != null) {
				for (Paper p : list_paper) {
					list_num.add(p.getId());
				}
				// 去除相同元素
				list_idinteger.removeAll(list_num);
			}
			if (list_idinteger != null && list_idinteger.size() > 0) {
				userpaper_dao.delInexistencePaper(list_idinteger, context);
			}
		}
		Log.e("Read_TikuDB", "Userpaper_Dao end");
		// 删除UserTitleCollect_Dao
		UserTitleCollect_Dao usertitlecollect_dao = new UserTitleCollect_Dao();
		// Collected titles are checked the same way, against Title_Dao's lookup in the new
		// database.
		List<UserTitleCollect> list_usertitlecollect = usertitlecollect_dao
				.getUserCollectList(context, okdSkuid);
		if (list_usertitlecollect != null && list_usertitlecollect.size() > 0) {
			List<Integer> list_titleid = new ArrayList<Integer>();
			for (UserTitleCollect utc : list_usertitlecollect) {
				list_titleid.add(utc.getTitle_id());
			}
			Title_Dao title_dao = new Title_Dao();
			List<Title> list_title = title_dao.getTitleListByTitleIdByUpDB(
					list_titleid, context, okdSkuid);
			// 取两个集合的交集部分
			// 找到 收藏表中原本存在 更新的库中不存在 title 的id 并删除
			List<Integer> list_num = new ArrayList<Integer>();
			if (list_title != null) {
				for (Title t : list_title) {
					list_num.add(t.getId());
				}
				// 去除相同元素
				list_titleid.removeAll(list_num);
			}
			if (list_titleid != null && list_titleid.size() > 0) {
				usertitlecollect_dao
						.delInexistenceCollect(list_titleid, context);
			}
		}
		Log.e("Read_TikuDB", "UserTitleCollect_Dao end");

		// Collect rows also reference exam points at three levels. Each level's ids are checked
		// against ExampointDao, and the leftovers are deleted by column: exampoint1_id, then
		// exampoint2_id, then exampoint3_id.
		List<Integer> list_exampoint = usertitlecollect_dao
				.getFirstExampointIdBysku(context);
		List<Integer> list_num = new ArrayList<Integer>();
		ExampointDao exampoint_dao = new ExampointDao();
		// The delete call receives whatever remains after subtraction, which may be an empty list.
		if (list_exampoint != null && list_exampoint.size() > 0) {
			List<Exampoint> list_exampoint_new = exampoint_dao
					.getExampointListByExampointId(context, list_exampoint);
			if (list_exampoint_new != null) {
				for (Exampoint et : list_exampoint_new) {
					list_num.add(et.getId());
				}
				// 删除两个集合中相同的数据
				list_exampoint.removeAll(list_num);
			}
			usertitlecollect_dao.delInexistenceCollectByExampoint(context,
					list_exampoint, "exampoint1_id");
		}
		list_exampoint = usertitlecollect_dao
				.getSecondExampointIdBysku(context);
		// list_num is recreated so that ids found at the previous level are not subtracted again.
		list_num = new ArrayList<Integer>();
		if (list_exampoint != null && list_exampoint.size() > 0) {
			List<Exampoint> list_exampoint_new = exampoint_dao
					.getExampointListByExampointId(context, list_exampoint);
			if (list_exampoint_new != null) {
				for (Exampoint et : list_exampoint_new) {
					list_num.add(et.getId());
				}
				// 删除两个集合中相同的数据
				list_exampoint.removeAll(list_num);
			}
			usertitlecollect_dao.delInexistenceCollectByExampoint(context,
					list_exampoint, "exampoint2_id");
		}

		list_exampoint = usertitlecollect_dao
				.getThirdExampointIdBysku(context);
		list_num = new ArrayList<Integer>();
		if (list_exampoint != null && list_exampoint.size() > 0) {
			List<Exampoint> list_exampoint_new = exampoint_dao
					.getExampointListByExampointId(context, list_exampoint);
			if (list_exampoint_new != null) {
				for (Exampoint et : list_exampoint_new) {
					list_num.add(et.getId());
				}
				// 删除两个集合中相同的数据
				list_exampoint.removeAll(list_num);
			}
			usertitlecollect_dao.delInexistenceCollectByExampoint(context,
					list_exampoint, "exampoint3_id");
		}

		// 删除UserTitleWrong_Dao
		UserTitleWrong_Dao usertitlewrong_dao = new UserTitleWrong_Dao();
		// Wrong-answer records get the same title check, then exam-point checks on the
		// exampoint1_id and exampoint2_id columns.
		List<UserTitleWrong> list_usertitlewrong = usertitlewrong_dao
				.getUserWrongList(context, okdSkuid);
		if (list_usertitlewrong != null && list_usertitlewrong.size() > 0) {
			List<Integer> list_titleid = new ArrayList<Integer>();
			for (UserTitleWrong utc : list_usertitlewrong) {
				list_titleid.add(utc.getTitle_id());
			}
			Title_Dao title_dao = new Title_Dao();
			List<Title> list_title = title_dao.getTitleListByTitleIdByUpDB(
					list_titleid, context, okdSkuid);
			// 取两个集合的交集部分
			// 找到 错题表中原本存在 更新的库中不存在 title 的id 并删除
			List<Integer> list_titlenum = new ArrayList<Integer>();
			if (list_title != null) {
				for (Title t : list_title) {
					list_titlenum.add(t.getId());
				}
				// 去除相同元素
				list_titleid.removeAll(list_titlenum);
			}
			if (list_titleid != null && list_titleid.size() > 0) {
				usertitlewrong_dao.delInexistenceWrong(list_titleid, context);
			}
		}
		Log.e("Read_TikuDB", "UserTitleWrong_Dao end");
		list_exampoint = usertitlewrong_dao
				.getFirstExampointIdBysku(context);
		list_num = new ArrayList<Integer>();
		if (list_exampoint != null && list_exampoint.size() > 0) {
			List<Exampoint> list_exampoint_new = exampoint_dao
					.getExampointListByExampointId(context, list_exampoint);
			if (list_exampoint_new != null) {
				for (Exampoint et : list_exampoint_new) {
					list_num.add(et.getId());
				}
				// 删除两个集合中相同的数据
				list_exampoint.removeAll(list_num);
			}
			usertitlewrong_dao.delInexistenceWrongByExampoint(context,
					list_exampoint, "exampoint1_id");
		}
		list_exampoint = usertitlewrong_dao
				.getSecondExampointIdBysku(context);
		list_num = new ArrayList<Integer>();
		if (list_exampoint!=null&&list_exampoint.size()>0) {
			List<Exampoint> list_exampoint_new=exampoint_dao.getExampointListByExampointId(context, list_exampoint);
			if (list_exampoint_new!=null) {
				for(Exampoint et:list_exampoint_new){
					list_num.add(et.getId());
				}
				//删除两个集合中相同的数据
				list_exampoint.removeAll(list_num);
			}
			usertitlewrong_dao.delInexistenceWrongByExampoint(context, list_exampoint, "exampoint2_id");
		}
		// 删除 SecondExampoint 中已不存在的考点
		SecondExampointDao diamond_dao = new SecondExampointDao();
		// SecondExampointDao rows are checked first by their parent exam point id
		// (exampoint_parentid), then by their own exam point id (exampoint_id), both against
		// ExampointDao.
		List<Integer> list_sexampointid = diamond_dao
				.getFirstExampointIdBysku(context);
		List<Integer> list_num1 = new ArrayList<Integer>();
		if (list_sexampointid != null && list_sexampointid.size() > 0) {
			List<Exampoint> list_exampoint_new = exampoint_dao
					.getExampointListByExampointId(context, list_sexampointid);
			if (list_exampoint_new != null) {
				for (Exampoint et : list_exampoint_new) {
					list_num1.add(et.getId());
				}
				// 删除两个集合中相同的数据
				list_sexampointid.removeAll(list_num1);
			}
			diamond_dao.delInexistenceDiamondByExampoint(context,
					list_sexampointid, "exampoint_parentid");
		}
		list_sexampointid = diamond_dao.getSecondExampointIdBysku(context);
		list_num1 = new ArrayList<Integer>();
		if (list_sexampointid != null && list_sexampointid.size() > 0) {
			List<Exampoint> list_exampoint_new = exampoint_dao
					.getExampointListByExampointId(context, list_sexampointid);
			if (list_exampoint_new != null) {
				for (Exampoint et : list_exampoint_new) {
					list_num1.add(et.getId());
				}
				// 删除两个集合中相同的数据
				list_sexampointid.removeAll(list_num1);
			}
			diamond_dao
					.delInexistenceDiamondByExampoint(context,
							list_sexampointid, "exampoint_id");
		}
	}

	/** 检查更新题库db */
	public static void checkUpdataDB(Context context) {
		Log.e("updataKJCYDB", "" + System.currentTimeMillis());

		// Null means the current sku has no case in the version switch, so nothing is checked.
		Integer currentDbCode = getCurrentSkuTiKuDBVersion(context);
		if (currentDbCode != null) {
			SharedPreferences shar = context.getSharedPreferences(
					getCurrentDBFileName(context), Context.MODE_MULTI_PROCESS);
			// A sku that was never updated reads 0, so any bundled version above 0 triggers the
			// recopy. For example, sku 8 has version 0 and is never recopied here.
			int tikuDB_Code = shar.getInt("tikuDB_Code", 0);

			if (tikuDB_Code < currentDbCode) {
				try {
					// The copy must come before delInexistence, which compares user data with the
					// new copy. If either step throws, the method returns before saving the
					// version, so the recopy and cleanup run again on the next check.
					Read_TikuDB.copyDatabase(context);
					delInexistence(context);
				} catch (Exception e1) {
					e1.printStackTrace();
					return;
				}
				SharedPreferences.Editor edit = shar.edit();
				// commit writes the new version synchronously. The value comes from a second
				// switch lookup on the current sku.
				edit.putInt("tikuDB_Code", getCurrentSkuTiKuDBVersion(context));
				edit.commit();
			}
			Log.e("updataKJCYDB", "" + System.currentTimeMillis());
		}
	}

	/**
	 * Sku ids outside the thirteen cases return an empty string, which getDB treats as having no
	 * database.
	 */
	private static String getCurrentDBName(Context context) {
		String dbName = "";
		switch (CurrentUserCache.getInstance(context).getSkuId()) {
		case 1:
			dbName = kjcyTiKuDBName;
			break;
		case 8:
			dbName = cjzcTiKuDBName;
			break;
		case 31:
			dbName = zckjsTiKuDBName;
			break;
		case 118:
			dbName = yrjszgzTiKuDBName;
			break;
		case 133:
			dbName = zjzcTiKuDBName;
			break;
		case 200:
			dbName = xxjszgzTiKuDBName;
			break;
		case 201:
			dbName = zxjszgzTiKuDBName;
			break;
		case 522:
			dbName = yrjszpTiKuDBName;
			break;
		case 523:
			dbName = xxjszpTiKuDBName;
			break;
		case 524:
			dbName = zxjszpTiKuDBName;
			break;
		case 361:
			dbName =TiKuDBName_361;
			break;
		case 503:
			dbName =TiKuDBName_503;
			break;
		case 605:
			dbName=TiKuDBName_605;
			break;
		}
		return dbName;
	}

	/**
	 * Uses the same thirteen sku cases as getCurrentDBName. Its result also serves as the
	 * SharedPreferences name, and unknown ids give an empty string.
	 */
	private static String getCurrentDBFileName(Context context) {
		String name = "";
		switch (CurrentUserCache.getInstance(context).getSkuId()) {
		case 1:
			name = kjcyTiKuDBFileName;
			break;
		case 8:
			name = cjzcTiKuDBFileName;
			break;
		case 31:
			name = zckjsTiKuDBFileName;
			break;
		case 118:
			name = yrjszgzTiKuDBFileName;
			break;
		case 133:
			name = zjzcTiKuDBFileName;
			break;
		case 200:
			name = xxjszgzTiKuDBFileName;
			break;
		case 201:
			name = zxjszgzTiKuDBFileName;
			break;
		case 522:
			name = yrjszpTiKuDBFileName;
			break;
		case 523:
			name = xxjszpTiKuDBFileName;
			break;
		case 524:
			name = zxjszpTiKuDBFileName;
			break;
		case 361:
			name = TiKuDBFileName_361;
			break;
		case 503:
			name = TiKuDBFileName_503;
			break;
		case 605:
			name=TiKuDBFileName_605;
			break;
		}
		return name;
	}

	/**
	 * Returns null for a sku id outside the thirteen cases, which makes checkUpdataDB skip the
	 * update.
	 */
	private static Integer getCurrentSkuTiKuDBVersion(Context context) {
		Integer versionCode = null;
		switch (CurrentUserCache.getInstance(context).getSkuId()) {
		case 1:
			versionCode = tiku_db_version_1;
			break;
		case 8:
			versionCode = tiku_db_version_8;
			break;
		case 31:
			versionCode = tiku_db_version_31;
			break;
		case 118:
			versionCode = tiku_db_version_118;
			break;
		case 133:
			versionCode = tiku_db_version_133;
			break;
		case 200:
			versionCode = tiku_db_version_200;
			break;
		case 201:
			versionCode = tiku_db_version_201;
			break;
		case 522:
			versionCode = tiku_db_version_522;
			break;
		case 523:
			versionCode = tiku_db_version_523;
			break;
		case 524:
			versionCode = tiku_db_version_524;
			break;
		case 361:
			versionCode = tiku_db_version_361;
			break;
		case 503:
			versionCode = tiku_db_version_503;
			break;
		case 605:
			versionCode = tiku_db_version_605;
			break;
		}
		return versionCode;
	}

}
