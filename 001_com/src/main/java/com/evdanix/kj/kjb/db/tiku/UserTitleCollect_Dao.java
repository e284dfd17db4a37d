package com.evdanix.kj.kjb.db.tiku;

import android.content.Context;

import com.evdanix.kj.kjb.entity.tiku.UserTitleCollect;

import java.util.List;

/** The questions the user collected. */
public class UserTitleCollect_Dao {

	public List<UserTitleCollect> getUserCollectList(Context context, int skuId) {
		return UserRecords.ofSku(context, UserTitleCollect.class, skuId);
	}

	public void delInexistenceCollect(List<Integer> titleIds, Context context) {
		UserRecords.deleteWhereIn(context, UserTitleCollect.class, "title_id", titleIds);
	}

	public List<Integer> getFirstExampointIdBysku(Context context) {
		return UserRecords.columnValues(context, UserTitleCollect.class, "exampoint1_id");
	}

	public List<Integer> getSecondExampointIdBysku(Context context) {
		return UserRecords.columnValues(context, UserTitleCollect.class, "exampoint2_id");
	}

	public List<Integer> getThirdExampointIdBysku(Context context) {
		return UserRecords.columnValues(context, UserTitleCollect.class, "exampoint3_id");
	}

	/** Drops the collected questions filed under exam points (of that level's column) the bank no longer has. */
	public void delInexistenceCollectByExampoint(Context context, List<Integer> exampointIds, String column) {
		UserRecords.deleteWhereIn(context, UserTitleCollect.class, column, exampointIds);
	}
}
