/*
 * Looks up exam papers in the question-bank database that Read_TikuDB.getDB opens for the current
 * context: by one id, by chapter, by a list of ids, or by subject. The chapter and subject queries
 * also filter on the sku id held in CurrentUserCache, so they return papers of whichever sku is
 * current at call time. Each method prints and swallows a DbException. Callers then get null or an
 * empty list, depending on the method, rather than an error.
 */
package com.evdanix.kj.kjb.db.tiku;

import android.content.Context;

import com.evdanix.kj.kjb.cache.CurrentUserCache;
import com.evdanix.kj.kjb.entity.tiku.Paper;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class Paper_Dao {

	/***
	 * 根据id 查询试卷
	 * 
	 * @param id
	 * @param context
	 * @return
	 */
	public Paper findBy_id(int id, Context context) {

		// Stays null when the query throws.
		Paper paper = null;
		try {
			paper = Read_TikuDB.getDB(context).findFirst(
					Selector.from(Paper.class).where("id", "=", id));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return paper;
	}

	/**
	 * 根据 sku_code ,subject_code, chapter_code 查询 章节练习试卷列表
	 * 
	 * @param chapter_code
	 *            用户选择的 章节
	 * @param context
	 * @return
	 */
	public List<Paper> getPaperListByChapterCode(int chapter_code,
			Context context, int subjectId) {
		List<Paper> list_paper = null;
		try {
			// Chapter practice papers are the rows with type 2 that match the current sku, the
			// given subject and the given chapter, in ascending id order. The result stays null if
			// the query throws.
			list_paper = Read_TikuDB
					.getDB(context)
					.findAll(
							Selector.from(Paper.class)
									.where("sku_code",
											"=",
											CurrentUserCache.getInstance(context)
													.getSkuId())
									.and("type", "=", 2)
									.and("subject_code", "=", subjectId)
									.and("chapter_code", "=", chapter_code)
									.orderBy("id"));

		} catch (DbException e) {
			e.printStackTrace();
		}
		return list_paper;
	}

	/***
	 * 根据userpaper id 去查询paper集合
	 * 
	 * @param list_idinteger
	 * @param context
	 * @return
	 */
	public List<Paper> getPaperListByWrongPaperId(
			List<Integer> list_idinteger, Context context) {
		List<Paper> list_paper = null;
		try {
			// A null or empty id list skips the query, and the method returns null.
			if (list_idinteger != null && list_idinteger.size() > 0) {
				list_paper = Read_TikuDB.getDB(context).findAll(
						Selector.from(Paper.class)
								.where("id", "in", list_idinteger.toArray())
								.orderBy("id"));
			}

		} catch (DbException e) {
			e.printStackTrace();
		}
		return list_paper;
	}

	/**
	 * 根据 sku_code ,subject_code 查询 专题练习试卷列表
	 * 
	 * @param context
	 * @return
	 */
	public List<Paper> getPaperListByTopic(int subjectId, Context context) {
		List<Paper> list_paper = null;
		try {
			// Topic papers are the type 3 rows for the current sku and subject. The true argument
			// to xUtils' Selector.orderBy asks for descending paper_order.
			list_paper = Read_TikuDB
					.getDB(context)
					.findAll(
							Selector.from(Paper.class)
									.where("sku_code",
											"=",
											CurrentUserCache.getInstance(context)
													.getSkuId())
									.and("type", "=", 3)
									.and("subject_code", "=", subjectId)
									.orderBy("paper_order", true));

		} catch (DbException e) {
			e.printStackTrace();
		}
		// Unlike the chapter and id queries, this method never returns null: a failed query yields
		// an empty list.
		if (list_paper == null) {
			list_paper = new ArrayList<Paper>();
		}
		return list_paper;
	}

	/***
	 * 根据userpaper id 去查询paper集合 -更新
	 * 
	 * @param list_idinteger
	 * @param context
	 * @return
	 */
	public List<Paper> getPaperListByWrongPaperIdByUpdataDB(
			List<Integer> list_idinteger, Context context, int oldSkuId) {
		// The list starts empty, so an empty id list or a thrown DbException returns an empty list
		// instead of null.
		List<Paper> list_paper = new ArrayList<Paper>();
		try {
			if (list_idinteger != null && list_idinteger.size() > 0) {
				list_paper.addAll(Read_TikuDB.getDB(context).findAll(
						Selector.from(Paper.class)
								.where("id", "in", list_idinteger.toArray())
								.orderBy("id")));
			}

		} catch (DbException e) {
			// 切换回去
			CurrentUserCache.getInstance(context).setSkuId(oldSkuId);
			// Before printing, the catch block restores the sku id to oldSkuId. delInexistence
			// passes the sku id it read before running this query.
			e.printStackTrace();
		}
		return list_paper;
	}

}
