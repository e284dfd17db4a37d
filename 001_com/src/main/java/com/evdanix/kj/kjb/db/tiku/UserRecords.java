package com.evdanix.kj.kjb.db.tiku;

import android.content.Context;

import com.evdanix.duiba.kjb_lib.db.DB;
import com.evdanix.kj.kjb.cache.CurrentUserCache;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The user's records (papers done, collected and wrong questions, marked exam points) live in the module's own
 * store, not in the bank file, so that copying a new bank in keeps them; the DAOs of those records share these steps.
 */
final class UserRecords {
	private UserRecords() {
	}

	/** The records of that type of the SKU, null when the query fails. */
	static <T> List<T> ofSku(Context context, Class<T> type, int skuId) {
		try {
			return DB.getDB(context).findAll(Selector.from(type).where("sku_code", "=", skuId).orderBy("id"));
		} catch (DbException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The distinct non-zero values of the column among the current SKU's records. */
	static List<Integer> columnValues(Context context, Class<?> type, String column) {
		List<?> records = ofSku(context, type, CurrentUserCache.getInstance(context).getSkuId());
		Set<Integer> values = new LinkedHashSet<Integer>();
		if (records == null) return null;
		try {
			Field field = type.getDeclaredField(column);
			field.setAccessible(true);
			for (Object r : records) {
				int v = field.getInt(r);
				if (v != 0) values.add(v);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(column, e);
		}
		return new ArrayList<Integer>(values);
	}

	/** Deletes the records whose column holds one of the values. */
	static void deleteWhereIn(Context context, Class<?> type, String column, List<Integer> values) {
		if (values == null || values.isEmpty()) return;
		try {
			for (Object r : DB.getDB(context).findAll(Selector.from(type).where(column, "in", values.toArray()))) {
				DB.getDB(context).delete(r);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}
