package com.evdanix.kj.kjb.db.tiku;

import android.content.Context;

import com.evdanix.kj.kjb.cache.CurrentUserCache;
import com.evdanix.kj.kjb.entity.tiku.Title;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

/** Questions of the current SKU's bank. */
public class Title_Dao {

	/** The questions of those ids still in the bank (after an update); on a failure the SKU is set back to oldSkuId. */
	public List<Title> getTitleListByTitleIdByUpDB(List<Integer> ids, Context context, int oldSkuId) {
		List<Title> list = new ArrayList<Title>();
		try {
			if (ids != null && ids.size() > 0) {
				list.addAll(Read_TikuDB.getDB(context).<Title>findAll(
						Selector.from(Title.class).where("id", "in", ids.toArray()).orderBy("id")));
			}
		} catch (DbException e) {
			CurrentUserCache.getInstance(context).setSkuId(oldSkuId);
			e.printStackTrace();
		}
		return list;
	}
}
