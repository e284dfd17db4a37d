package com.evdanix.kj.kjb.db.tiku;

import android.content.Context;

import com.evdanix.kj.kjb.entity.tiku.SecondExampoint;

import java.util.List;

/** The exam points the user marked, each under its parent point. */
public class SecondExampointDao {

	/** The parent points of the current SKU's marks. */
	public List<Integer> getFirstExampointIdBysku(Context context) {
		return UserRecords.columnValues(context, SecondExampoint.class, "exampoint_parentid");
	}

	/** The marked points themselves. */
	public List<Integer> getSecondExampointIdBysku(Context context) {
		return UserRecords.columnValues(context, SecondExampoint.class, "exampoint_id");
	}

	public void delInexistenceDiamondByExampoint(Context context, List<Integer> exampointIds, String column) {
		UserRecords.deleteWhereIn(context, SecondExampoint.class, column, exampointIds);
	}
}
