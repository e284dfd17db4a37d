/*
 * Stores the SkuInfo records in the shared DB database and works out which one is currently
 * selected. The choice lives in SkuSelectionStore: getCurrentSelectSkuInfo reads the saved group
 * id and falls back to the first stored record, and saveAll can write that record's skuId back. A
 * DbException is printed and leaves the method returning null or doing nothing.
 */
package com.evdanix.kj.kjb.db;

import android.content.Context;

import com.evdanix.duiba.kjb_lib.db.DB;
import com.evdanix.kj.kjb.utils.SkuSelectionStore;
import com.evdanix.kj.kjb.entity.SkuInfo;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class SkuInfoDao {
	/**
	 * Replaces the table's contents with list, deleting before saving. When isChengeSku is set,
	 * the current selection is recomputed from the new rows and its skuId saved; with an empty
	 * list that is the skuId of a freshly constructed SkuInfo.
	 */
	public static void saveAll(Context context,List<SkuInfo> list, boolean isChengeSku) {
		try {
			DB.getDB(context).deleteAll(SkuInfo.class);
			DB.getDB(context).saveAll(list);
			if (isChengeSku) {
				SkuSelectionStore.setSelectedSkuId(getCurrentSelectSkuInfo(context).getSkuId(), context);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * With no rows stored it returns a new empty SkuInfo. Otherwise it returns the row whose
	 * groupId equals the saved group id, or the first listed row when none does.
	 */
	public static SkuInfo getCurrentSelectSkuInfo(Context context) {
		int moreskuid = SkuSelectionStore.getSelectedGroupId(context);
		SkuInfo skuInfo = null;
		if (!isInitSkuInfo(context)) {
			skuInfo=new SkuInfo();
		} else {
			skuInfo = getSkuInfoByGroupId(context,moreskuid);
			if (skuInfo == null)
				skuInfo = getSkuInfoList(context).get(0);
		}
		return skuInfo;
	}

	public static SkuInfo getSkuInfoByGroupId(Context context, int id) {
		try {
			return DB.getDB(context).findFirst(Selector.from(SkuInfo.class).where("groupId", "=", id));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static SkuInfo getSkuInfoBySkuId(Context context, int id) {
		try {
			return DB.getDB(context).findFirst(Selector.from(SkuInfo.class).where("skuId", "=", id));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns null, not an empty list, when the query throws.
	 */
	public static List<SkuInfo> getSkuInfoList(Context context){
		List<SkuInfo> list=null;
		try {
			list = DB.getDB(context).findAll(Selector.from(SkuInfo.class));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * Returns 0 when no row has this skuId, otherwise that row's topic.
	 */
	public static int getBaoBanTopicIdBySkuId(Context context,int skuId) {
		SkuInfo skuInfo = getSkuInfoBySkuId(context,skuId);
		if (skuInfo == null) {
			return 0;
		}
		return skuInfo.getTopic();
	}

	/**
	 * True only when the table holds at least one row; a failed query counts as empty.
	 */
	public static boolean isInitSkuInfo(Context context) {
		List<SkuInfo> skuInfoList = getSkuInfoList(context);
		if (skuInfoList != null && skuInfoList.size() > 0) {
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Appends a comma after every stored groupId, so groups 3 and 7 give "3,7,"; returns an empty
	 * string when there are no rows.
	 */
	public static String getGroupIdsByAppType(Context context) {
		String groupids = "";
		List<SkuInfo> list=getSkuInfoList(context);
		if (list != null&&list.size() >0) {
			StringBuilder sb = new StringBuilder();
			for (SkuInfo skuInfo : list) {
				sb.append(skuInfo.getGroupId()).append(",");
			}
			groupids = sb.toString();
		}
		return groupids;
	}
}
