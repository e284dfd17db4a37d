package com.evdanix.video.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Moves a greenDAO table to its DAO's current columns keeping the rows: the table is renamed, created anew by
 * the DAO and the columns the two share are copied back.
 */
public final class MigrationHelper {
    private MigrationHelper() {
    }

    @SafeVarargs
    public static void migrate(SQLiteDatabase sqliteDb, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        // createTable takes greenDAO's Database, so the raw SQLiteDatabase is wrapped once and
        // used for every DaoConfig and createTable call.
        Database db = new StandardDatabase(sqliteDb);
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            DaoConfig config = new DaoConfig(db, daoClass);
            String table = config.tablename;
            String temp = table + "_TEMP";
            boolean exists = tableExists(sqliteDb, table);
            if (exists) {
                // A table already holding the temp name would make the rename fail, so it is
                // dropped first.
                sqliteDb.execSQL("DROP TABLE IF EXISTS \"" + temp + "\"");
                // The rename has to come before createTable; otherwise IF NOT EXISTS would find
                // the old table and keep its old columns.
                sqliteDb.execSQL("ALTER TABLE \"" + table + "\" RENAME TO \"" + temp + "\"");
            }
            try {
                // Every class passed in must declare a public static createTable(Database,
                // boolean); a missing or failing method is rethrown as IllegalStateException.
                daoClass.getMethod("createTable", Database.class, boolean.class).invoke(null, db, true);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            if (exists) {
                List<String> oldColumns = columns(sqliteDb, temp);
                List<String> shared = new ArrayList<>();
                List<String> values = new ArrayList<>();
                // Old columns that are not in allColumns are never copied and are lost with the
                // temp table.
                for (String column : config.allColumns) {
                    if (oldColumns.contains(column)) {
                        shared.add("\"" + column + "\"");
                        values.add("\"" + column + "\"");
                    } else {
                        // For a new column such as IS_CACHE INTEGER NOT NULL with no default,
                        // fillValue gives "0" so the copied rows meet NOT NULL; a nullable or
                        // defaulted column gets null and is left out of the INSERT.
                        String fill = fillValue(sqliteDb, table, column);
                        if (fill != null) {
                            shared.add("\"" + column + "\"");
                            values.add(fill);
                        }
                    }
                }
                // When no column qualifies, no rows are copied and the old data goes with the
                // dropped temp table.
                if (!shared.isEmpty()) {
                    String list = android.text.TextUtils.join(",", shared);
                    String select = android.text.TextUtils.join(",", values);
                    // Target columns and SELECT expressions line up by position, each expression
                    // being either an old column name or a literal fill.
                    sqliteDb.execSQL("INSERT INTO \"" + table + "\" (" + list + ") SELECT " + select + " FROM \"" + temp + "\"");
                }
                sqliteDb.execSQL("DROP TABLE \"" + temp + "\"");
            }
        }
    }

    private static boolean tableExists(SQLiteDatabase db, String table) {
        try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[]{table})) {
            // True only if sqlite_master lists a table of that name.
            return c.moveToFirst();
        }
    }

    private static String fillValue(SQLiteDatabase db, String table, String column) {
        try (Cursor c = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null)) {
            while (c.moveToNext()) {
                if (!column.equals(c.getString(c.getColumnIndex("name")))) {
                    continue;
                }
                // A nullable column, or one with a declared default, needs no value, so null tells
                // migrate to omit it.
                if (c.getInt(c.getColumnIndex("notnull")) == 0 || !c.isNull(c.getColumnIndex("dflt_value"))) {
                    return null;
                }
                String type = String.valueOf(c.getString(c.getColumnIndex("type"))).toUpperCase(java.util.Locale.ROOT);
                // The test is by substring, so INTEGER and BIGINT give 0, TEXT gives '' and a BLOB
                // type gets the empty blob X''.
                if (type.contains("INT") || type.contains("REAL")) {
                    return "0";
                }
                return type.contains("BLOB") ? "X''" : "''";
            }
        }
        // Also null when the column is not in the table at all.
        return null;
    }

    private static List<String> columns(SQLiteDatabase db, String table) {
        List<String> names = new ArrayList<>();
        try (Cursor c = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null)) {
            while (c.moveToNext()) {
                names.add(c.getString(c.getColumnIndex("name")));
            }
        }
        return names;
    }
}
