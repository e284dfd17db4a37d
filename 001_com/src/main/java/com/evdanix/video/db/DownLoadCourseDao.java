/*
 * Keeps a table of downloaded courses through one shared instance whose greenDAO DAO is fetched
 * once in the constructor. Each method looks rows up by diccode id or by course id. It catches
 * SQLException by printing the stack trace and falls back to false, null, an empty list or no
 * change. Lookups that may hit several rows take the first, while course id updates and deletes
 * expect at most one row through unique().
 */
package com.evdanix.video.db;

import android.content.Context;
import android.database.SQLException;

import com.evdanix.video.bean.DownLoadCourse;
import unnamed.AppContextHolder;

import java.util.ArrayList;
import java.util.List;

public class DownLoadCourseDao {
		private  com.evdanix.video.bean.DownLoadCourseDao dao;
		private static DownLoadCourseDao instance;
		/**
		 * The context argument is not used; the session comes from AppContextHolder.context().
		 * If the lookup throws, dao stays null.
		 */
		public DownLoadCourseDao(Context context){
			try {
				dao=SQLiteHelper.getHelper(AppContextHolder.context()).getDaoSession().getDownLoadCourseDao();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		/**
		 * Lazily built on first call; later calls reuse the same DAO.
		 */
		public static  DownLoadCourseDao  getInstance(){
			if(instance==null){
				instance = new DownLoadCourseDao(AppContextHolder.context());
			}
			return instance;
		}
		
		/**
		 * Returns true when insertOrReplace reports a positive row id; a failed write leaves id at
		 * 0 and gives false.
		 */
		public boolean add(DownLoadCourse e) {
			long id= 0;
			try {
				id = dao.insertOrReplace(e);
			} catch (SQLException el) {
				el.printStackTrace();
			}
			return id>0;
		}
		public void deletebyDiccodeId(int diccodeId) {
			try {
				// Every row with this diccodeId is deleted, since more than one may exist.
				List<DownLoadCourse> dcs = dao.queryBuilder().where(com.evdanix.video.bean.DownLoadCourseDao.Properties.DiccodeId.eq(diccodeId)).list();
				if(dcs!=null&&dcs.size()>0)
					dao.deleteInTx(dcs);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		public void deletebyCourseId(int courseId) {
			try {
				// Unlike the diccode delete, this expects one row: unique() yields null when none
				// matches, and only that single row is removed.
				DownLoadCourse dc = dao.queryBuilder().where(com.evdanix.video.bean.DownLoadCourseDao.Properties.CourseId.eq(courseId)).unique();
				if(dc!=null)
					dao.delete(dc);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		/**
		 * Never returns null: a failed query gives an empty list.
		 */
		public List<DownLoadCourse> findAll()
		{
			List<DownLoadCourse> list = null;
			try {
				list = dao.queryBuilder().list();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			if(list!=null)
				return list;
			return new ArrayList<>();
		}
		/**
		 * Returns the first row for this diccode id, or null when none exists or the query fails.
		 */
		public DownLoadCourse findByDiccode(int diccodeId){
			List<DownLoadCourse> list = null;
			try {
				list = dao.queryBuilder().where(com.evdanix.video.bean.DownLoadCourseDao.Properties.DiccodeId.eq(diccodeId)).list();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			if(list!=null&&list.size()>0)
				return list.get(0);
			return null;
		}

		public DownLoadCourse findByCourseId(int courseId){
			List<DownLoadCourse> list = null;
			try {
				list = dao.queryBuilder().where(com.evdanix.video.bean.DownLoadCourseDao.Properties.CourseId.eq(courseId)).list();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			if(list!=null&&list.size()>0)
				return list.get(0);
			return null;
		}
		/**
		 * Changes the restore flag of the single row with this diccode id through update; with no
		 * such row nothing is written.
		 */
		public void setRestore(int diccodeId,boolean ishasrestore){
			try {
				DownLoadCourse downLoadCourse = dao.queryBuilder().where(com.evdanix.video.bean.DownLoadCourseDao.Properties.DiccodeId.eq(diccodeId)).unique();
				if(downLoadCourse!=null){
					downLoadCourse.setHasrestore(ishasrestore);
					dao.update(downLoadCourse);
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		public void setRestoreByCourseId(int courseId,boolean ishasrestore){
			try {
				DownLoadCourse downLoadCourse = dao.queryBuilder().where(com.evdanix.video.bean.DownLoadCourseDao.Properties.CourseId.eq(courseId)).unique();
				if(downLoadCourse!=null){
					downLoadCourse.setHasrestore(ishasrestore);
					dao.update(downLoadCourse);
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		/**
		 * True if any row for this diccode id has the restore flag set; e.g. two rows with one
		 * flagged give true. No rows or a failed query give false.
		 */
		public boolean findIsRestore(int diccodeId){
			try {
				for (DownLoadCourse c : dao.queryBuilder().where(com.evdanix.video.bean.DownLoadCourseDao.Properties.DiccodeId.eq(diccodeId)).list()) {
					if (c.getHasrestore()) return true;
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			return false;
		}
		public boolean findIsRestoreByCourseId(int courseId){
			try {
				for (DownLoadCourse c : dao.queryBuilder().where(com.evdanix.video.bean.DownLoadCourseDao.Properties.CourseId.eq(courseId)).list()) {
					if (c.getHasrestore()) return true;
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			return false;
		}
		/**
		 * Stores the picture path on the row with this course id; no row means no change.
		 */
		public void setPic(int courseId,String pic){
			try {
				DownLoadCourse downLoadCourse = dao.queryBuilder().where(com.evdanix.video.bean.DownLoadCourseDao.Properties.CourseId.eq(courseId)).unique();
				if(downLoadCourse!=null){
					downLoadCourse.setPicpath(pic);
					dao.update(downLoadCourse);
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * Existence check: true when at least one row has this diccode id.
		 */
		public boolean findBoolean(int diccodeId){
			List<DownLoadCourse>list = null;
			try {
				list = dao.queryBuilder().where(com.evdanix.video.bean.DownLoadCourseDao.Properties.DiccodeId.eq(diccodeId)).list();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			if(list!=null&&list.size()>0)
				return true;
			return false;
		}
	/**
	 * Same existence check, keyed by course id.
	 */
	public boolean findBooleanByCourseId(int courseId){
		List<DownLoadCourse>list = null;
		try {
			list = dao.queryBuilder().where(com.evdanix.video.bean.DownLoadCourseDao.Properties.CourseId.eq(courseId)).list();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if(list!=null&&list.size()>0)
			return true;
		return false;
	}
		
	
	
}
