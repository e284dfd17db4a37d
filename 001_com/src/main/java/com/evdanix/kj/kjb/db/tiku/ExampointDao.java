package com.evdanix.kj.kjb.db.tiku;

import android.content.Context;

import com.evdanix.kj.kjb.entity.tiku.Exampoint;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

/** Exam points of the current SKU's bank. */
public class ExampointDao {

	/** The exam points of those ids still in the bank; null when the query fails. */
	public List<Exampoint> getExampointListByExampointId(Context context, List<Integer> ids) {
		try {
			return Read_TikuDB.getDB(context).findAll(
					Selector.from(Exampoint.class).where("id", "in", ids.toArray()).orderBy("id"));
		} catch (DbException e) {
			e.printStackTrace();
			return null;
		}
	}
}
