package com.evdanix.kj.kjb.db.tiku;

import android.content.Context;

import com.evdanix.kj.kjb.entity.tiku.UserTitleWrong;

import java.util.List;

/** The questions the user answered wrong. */
public class UserTitleWrong_Dao {

	public List<UserTitleWrong> getUserWrongList(Context context, int skuId) {
		return UserRecords.ofSku(context, UserTitleWrong.class, skuId);
	}

	public void delInexistenceWrong(List<Integer> titleIds, Context context) {
		UserRecords.deleteWhereIn(context, UserTitleWrong.class, "title_id", titleIds);
	}

	public List<Integer> getFirstExampointIdBysku(Context context) {
		return UserRecords.columnValues(context, UserTitleWrong.class, "exampoint1_id");
	}

	public List<Integer> getSecondExampointIdBysku(Context context) {
		return UserRecords.columnValues(context, UserTitleWrong.class, "exampoint2_id");
	}

	public void delInexistenceWrongByExampoint(Context context, List<Integer> exampointIds, String column) {
		UserRecords.deleteWhereIn(context, UserTitleWrong.class, column, exampointIds);
	}
}
