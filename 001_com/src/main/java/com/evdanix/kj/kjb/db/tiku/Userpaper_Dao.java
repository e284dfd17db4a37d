package com.evdanix.kj.kjb.db.tiku;

import android.content.Context;

import com.evdanix.kj.kjb.entity.tiku.Userpaper;

import java.util.List;

/** The papers the user has worked on. */
public class Userpaper_Dao {

	public List<Userpaper> getUserPaperAll(Context context, int skuId) {
		return UserRecords.ofSku(context, Userpaper.class, skuId);
	}

	/** Drops the user's records of papers the bank no longer has. */
	public void delInexistencePaper(List<Integer> paperIds, Context context) {
		UserRecords.deleteWhereIn(context, Userpaper.class, "paper_id", paperIds);
	}
}
