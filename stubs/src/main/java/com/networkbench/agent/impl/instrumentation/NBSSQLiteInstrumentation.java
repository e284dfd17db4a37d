// Stand-in for the Tingyun (NetworkBench) APM agent (com.networkbench, not served): its build step replaced
// `db.execSQL(sql)` with this call, so it runs that statement.
package com.networkbench.agent.impl.instrumentation;

import android.database.sqlite.SQLiteDatabase;

public class NBSSQLiteInstrumentation {
    private NBSSQLiteInstrumentation() {
    }

    public static void execSQL(SQLiteDatabase database, String sql) {
        database.execSQL(sql);
    }
}
