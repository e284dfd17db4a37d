/*
 * Reads and writes the User record in the shared DB database and keeps CurrentUserCache in step
 * with each write. Each cache update comes after its database call inside the same try, so a
 * DbException skips it and the cache keeps its old value.
 */
package com.evdanix.kj.kjb.db;

import android.content.Context;

import com.evdanix.duiba.kjb_lib.db.DB;
import com.evdanix.duiba.kjb_lib.entity.User;
import com.evdanix.kj.kjb.cache.CurrentUserCache;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

public class UserDao {
	/**
	 * Returns the first stored User, or null when there is none, DB yields no DbUtils, or the
	 * query fails.
	 */
	public static User selectUser(Context context){
		try {
			DbUtils dbUtils;
			dbUtils = DB.getDB(context);
			if(dbUtils!=null){
				return dbUtils.findFirst(Selector.from(User.class));
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static void saveOrUpUser(Context context, User user){
		try {
			DB.getDB(context).saveOrUpdate(user);
			CurrentUserCache.setUser(user);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes only the mobile column of the matching row, yet caches the whole user object passed
	 * in.
	 */
	public static void updateMobile(Context context,User user){
		try {
			DB.getDB(context).update(user, "mobile");
			CurrentUserCache.setUser(user);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Passing a null User clears the cached user once the table is emptied.
	 */
	public static void deleteAllUser(Context context){
		try {
			DB.getDB(context).deleteAll(User.class);
			CurrentUserCache.setUser((User) null);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Looks the user up by primary key; null when absent or when the query fails.
	 */
	public static User selectById(Context context,int userid){
		User u=null;
		try {
			 u=DB.getDB(context).findById(User.class, userid);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return  u;
	}
}
