/*
 * Stores chapter lectures and lecture notes through the greenDAO session from SQLiteHelper, as a
 * lazily created singleton. The two save methods write the given chapter rows with
 * insertOrReplace. They then delete stored rows in the same group, by dic code id or by course id,
 * whose ids were not in the list, so the table mirrors the last list saved. Note rows carry save
 * and cache flags; the set methods turn these on and the delete methods filter by them. Every
 * method fetches its DAO per call from the Context, and only the arr field holds state between
 * calls.
 */
package com.evdanix.video.db;

import android.content.Context;

import com.evdanix.video.bean.ChaptersLecture;
import com.evdanix.video.bean.ChaptersLectureDao;
import com.evdanix.video.bean.DaoSession;
import com.evdanix.video.bean.LectureNotes;
import com.evdanix.video.bean.LectureNotesDao;
import com.evdanix.video.bean.UserVideoInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChapterLectureDao {
		
		   /**
		    * Last list read back by either save method; each save overwrites it and no other
		    * method reads it.
		    */
		   ArrayList<ChaptersLecture> arr;
		   private static ChapterLectureDao instence;
		   /**
		    * Creates the shared instance on first call; after recoverInstence the next call builds
		    * a new one.
		    */
		   public static ChapterLectureDao getInstence(){
			   if(instence==null)
				   instence=new ChapterLectureDao();
			   return instence;
		   }
		   public static void recoverInstence(){
			   instence=null;
		   }
           
		/**
		 * Does nothing when no user is stored. Each non-null row is stamped with the user's
		 * dicCodeId, not the argument, before it is written, while the prune query uses the
		 * argument. If li is null nothing is deleted. If li is empty, every stored row with that
		 * dicCodeId is deleted, since seq has no keys.
		 */
		public void  saveData(Context ct,List<ChaptersLecture> li,int dicCodeId){
			
			UserVideoInfo uvinfo=UserVideoInfoDao.getInstence().getUser(ct);
			if(uvinfo==null)
				return;
			DaoSession dao=SQLiteHelper.getHelper(ct).getDaoSession();
			ChaptersLectureDao chapterLectureDao=dao.getChaptersLectureDao();
			// Keys are the ids just written. After the query below, a row is kept only if its id
			// is a key in seq.
			Map<Long, String> seq=new HashMap<Long, String>();
			if(li!=null&&li.size()>0){
				for(ChaptersLecture cl:li){
					if(cl!=null){
						seq.put(cl.getId(), cl.getChapterName());
						cl.setDicCodeId(uvinfo.getDicCodeId());
						chapterLectureDao.insertOrReplace(cl);
					}
				}
				
			}
			arr = (ArrayList<ChaptersLecture>) chapterLectureDao.queryBuilder().where(ChaptersLectureDao.Properties.DicCodeId.eq(dicCodeId)).list();
			if(arr!=null&&li!=null){
				/**
				 * 
				 * 只为了删除多与课时的数据
				 */
				for(ChaptersLecture cl:arr){
					// Example: rows 1, 2 and 3 are stored and li holds 1 and 3, so row 2 is
					// deleted and the others stay.
					if(!seq.containsKey(cl.getId())){
						chapterLectureDao.delete(cl);
					}
				}
			}
		}
		/**
		 * Same write-then-prune as saveData but grouped by courseId. Each row's courseId is set to
		 * the argument, so written rows always match the prune query. Returns early when no user
		 * is stored, though the user is not used otherwise.
		 */
		public void saveDataByCousrseId(Context ct,List<ChaptersLecture> li,int courseId){
			
			UserVideoInfo uvinfo=UserVideoInfoDao.getInstence().getUser(ct);
			if(uvinfo==null)
				return;
			ChaptersLectureDao chapterLectureDao=SQLiteHelper.getHelper(ct).getDaoSession().getChaptersLectureDao();
			Map<Long, String> seq=new HashMap<Long, String>();
			if(li!=null&&li.size()>0){
				for(ChaptersLecture cl:li){
					if(cl!=null){
						seq.put(cl.getId(), cl.getChapterName());
						cl.setCourseId(courseId);
						chapterLectureDao.insertOrReplace(cl);
					}
				}
				
			}
			arr = (ArrayList<ChaptersLecture>) chapterLectureDao.queryBuilder().where(ChaptersLectureDao.Properties.CourseId.eq(courseId)).list();
			if(arr!=null&&li!=null){
				/**
				 * 
				 * 只为了删除多与课时的数据
				 */
				for(ChaptersLecture cl:arr){
					if(!seq.containsKey(cl.getId())){
						chapterLectureDao.delete(cl);
					}
				}
			}
		}
		public void saveLectureNotes(Context ct,LectureNotes ln){
			SQLiteHelper.getHelper(ct).getDaoSession().getLectureNotesDao().insertOrReplace(ln);
		}
		public List<ChaptersLecture> getData(Context ct,int dicodeId){
			return SQLiteHelper.getHelper(ct).getDaoSession().getChaptersLectureDao().queryBuilder().where(ChaptersLectureDao.Properties.DicCodeId.eq(dicodeId)).list();
		}
		/**
		 * Returns every lecture note row, with no filter.
		 */
		public List<LectureNotes> getData(Context ct){
		
			return (ArrayList<LectureNotes>)SQLiteHelper.getHelper(ct).getDaoSession().getLectureNotesDao().queryBuilder().list();
		}
		public List<ChaptersLecture> getDataByCourseId(Context ct,int courseId){
			return SQLiteHelper.getHelper(ct).getDaoSession().getChaptersLectureDao().queryBuilder().where(ChaptersLectureDao.Properties.CourseId.eq(courseId)).list();
		}
		/**
		 * update only changes a row that already exists by key; unlike insertOrReplace it adds
		 * nothing.
		 */
		public void updateLectureNotes(Context ct,LectureNotes ls){
			
			SQLiteHelper.getHelper(ct).getDaoSession().getLectureNotesDao().update(ls);
			
		}
		public void delSaveLectureNotesById(Context ct,int id){
			LectureNotesDao ldao=SQLiteHelper.getHelper(ct).getDaoSession().getLectureNotesDao();
			// Matches only when the note with this id is flagged saved; unique() gives null when
			// nothing matches, and then nothing is deleted.
			LectureNotes ln=ldao.queryBuilder().where(LectureNotesDao.Properties.Id.eq(id),LectureNotesDao.Properties.IsSave.eq(true)).unique();
			if(ln!=null)
				ldao.delete(ln);
		}
		public void delCacheLectureNotesById(Context ct,int id){
			LectureNotesDao ldao=SQLiteHelper.getHelper(ct).getDaoSession().getLectureNotesDao();
			// Same as the saved case, but the row must be flagged cached.
			LectureNotes ln=ldao.queryBuilder().where(LectureNotesDao.Properties.Id.eq(id),LectureNotesDao.Properties.IsCache.eq(true)).unique();
			if(ln!=null)
				ldao.delete(ln);
		}
		public void delSaveLectureNotes(Context ct,LectureNotes ln){
			DaoSession daoSes=SQLiteHelper.getHelper(ct).getDaoSession();
			LectureNotesDao ldao=daoSes.getLectureNotesDao();

			ldao.delete(ln);
		}
		public LectureNotes getLectureNotesById(Context ct,long lectureid){
			DaoSession daoSes=SQLiteHelper.getHelper(ct).getDaoSession();
			LectureNotesDao ldao=daoSes.getLectureNotesDao();
			// Takes the first match, or null when no row has this id.
			ArrayList<LectureNotes> lnlist=(ArrayList<LectureNotes>) ldao.queryBuilder().where(LectureNotesDao.Properties.Id.eq(lectureid)).list();
			if(lnlist!=null&&lnlist.size()>0){
				return lnlist.get(0);
			}
			return null;
		}
		public ChaptersLecture getChapterLectureById(Context ct,long lectureid) {
			DaoSession daoSes=SQLiteHelper.getHelper(ct).getDaoSession();
			ChaptersLectureDao ldao=daoSes.getChaptersLectureDao();
			ArrayList<ChaptersLecture> lnlist=(ArrayList<ChaptersLecture>) ldao.queryBuilder().where(ChaptersLectureDao.Properties.Id.eq(lectureid)).list();
			if(lnlist!=null&&lnlist.size()>0){
				return lnlist.get(0);
			}
			
			return null;
		}
		public boolean getLectureNotesSaveStateById(Context ct,long lectureid){
			DaoSession daoSes=SQLiteHelper.getHelper(ct).getDaoSession();
			LectureNotesDao ldao=daoSes.getLectureNotesDao();
			ArrayList<LectureNotes> lnlist=(ArrayList<LectureNotes>) ldao.queryBuilder().where(LectureNotesDao.Properties.Id.eq(lectureid)).list();
			// Reports false both when the row is missing and when its flag is off, so callers
			// cannot tell these apart.
			if(lnlist!=null&&lnlist.size()>0){
				return lnlist.get(0).getIsSave();
			}
			return false;
		}
		public List<LectureNotes> getLectureNotesByCourseId(Context ct,int courseId){
			
			return (ArrayList<LectureNotes>) SQLiteHelper.getHelper(ct).getDaoSession().getLectureNotesDao().queryBuilder().where(LectureNotesDao.Properties.CourseId.eq(courseId)).list();
				
		
		}
		public boolean getLectureNotesCacheStateById(Context ct,int lectureid){
			DaoSession daoSes=SQLiteHelper.getHelper(ct).getDaoSession();
			LectureNotesDao ldao=daoSes.getLectureNotesDao();
			ArrayList<LectureNotes> lnlist=(ArrayList<LectureNotes>) ldao.queryBuilder().where(LectureNotesDao.Properties.Id.eq(lectureid)).list();
			if(lnlist!=null&&lnlist.size()>0)
				return lnlist.get(0).getIsCache();
			return false;
		}
		/**
		 * Turns on the cache flag of an existing note and writes the whole row back; an unknown id
		 * changes nothing. The save-flag method below works the same way.
		 */
		public void setLectureNotesCacheStateById(Context ct,int lectureid){
			LectureNotesDao ldao=SQLiteHelper.getHelper(ct).getDaoSession().getLectureNotesDao();
			ArrayList<LectureNotes> lnlist=(ArrayList<LectureNotes>) ldao.queryBuilder().where(LectureNotesDao.Properties.Id.eq(lectureid)).list();
			if(lnlist!=null&&lnlist.size()>0){
				lnlist.get(0).setIsCache(true);

				ldao.insertOrReplace(lnlist.get(0));
				
			}
		}
		public void setLectureNotesSaveStateById(Context ct,int lectureid){
			LectureNotesDao ldao=SQLiteHelper.getHelper(ct).getDaoSession().getLectureNotesDao();
			ArrayList<LectureNotes> lnlist=(ArrayList<LectureNotes>) ldao.queryBuilder().where(LectureNotesDao.Properties.Id.eq(lectureid)).list();
			if(lnlist!=null&&lnlist.size()>0){
				lnlist.get(0).setIsSave(true);
				ldao.insertOrReplace(lnlist.get(0));
				
			}
		}
		/**
		 * Marks the lecture's download finished only if a row with this id exists.
		 */
		public void setDownFinishedById(Context ct,long lecureId) {
			ChaptersLectureDao ldao=SQLiteHelper.getHelper(ct).getDaoSession().getChaptersLectureDao();
			ArrayList<ChaptersLecture> dslist=(ArrayList<ChaptersLecture>) ldao.queryBuilder().where(ChaptersLectureDao.Properties.Id.eq(lecureId)).list();
			if(dslist!=null&&dslist.size()>0){
				ChaptersLecture ds=dslist.get(0);
				ds.setIsDownloadFinish(true);
				ldao.insertOrReplace(ds);
		
				
			}
			
			
		}
		public void delCacheLectureNotesAll(Context ct) {
			LectureNotesDao ldao=SQLiteHelper.getHelper(ct).getDaoSession().getLectureNotesDao();
			ArrayList<LectureNotes> dslist=(ArrayList<LectureNotes>) ldao.queryBuilder().where(LectureNotesDao.Properties.IsCache.eq(true)).list();
			if(dslist!=null&&dslist.size()>0){
				// All cached notes are deleted in one transaction; notes whose cache flag is off
				// stay.
				ldao.deleteInTx(dslist);
			}
			
		}
		
}
