package com.evdanix.kj.kjb.db.tiku;

import android.content.Context;

import com.evdanix.kj.kjb.entity.tiku.Title_item;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

/** Answer rows of the questions of the current SKU's bank. */
public class Titleitem_Dao {

	/** The answer rows of the question titleId, in order; empty when it has none or the bank has no such table. */
	public List<Title_item> getTitlitemBytId(int titleId, Context context) {
		List<Title_item> list = new ArrayList<Title_item>();
		try {
			List<Title_item> rows = Read_TikuDB.getDB(context).findAll(
					Selector.from(Title_item.class).where("title_id", "=", titleId).orderBy("id"));
			if (rows != null) {
				list.addAll(rows);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return list;
	}
}
