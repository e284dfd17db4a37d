/*
 * Saves video lists per group in the shared DB database, stamping each item with its group id so
 * it can be read back by that id.
 */
package com.evdanix.kj.kjb.db;

import android.content.Context;

import com.evdanix.duiba.kjb_lib.db.DB;
import com.evdanix.kj.kjb.entity.VideoList;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class VideoListDao {

	/**
	 * Sets groupId on every item before saving, which changes the caller's objects;
	 * saveOrUpdateAll then inserts or updates each one.
	 */
	public static void saveAllVideoList(Context context, List<VideoList> list,
			int groupId) {
		try {
			for (VideoList videoList : list) {
				videoList.setGroupId(groupId);
			}
			DB.getDB(context).saveOrUpdateAll(list);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null if the query throws.
	 */
	public static List<VideoList> selectVideoListByGroupId(Context context,
			int groupId) {
		List<VideoList> list = null;
		try {
			list = DB
					.getDB(context)
					.findAll(Selector.from(VideoList.class).where("groupId", "=",groupId));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return list;
	}
}
