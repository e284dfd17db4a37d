// Stand-in for xUtils 2 (com.lidroid.xutils) DbUtils, not served: a small object store on SQLite. Each entity
// class is a table named after the class (dots as '_'); its fields of simple types (numbers, boolean, String)
// are the columns; the field "id" (or "_id") is the key, given out by SQLite when it is 0 on insert.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DbUtils {

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    private static final Map<String, DbUtils> INSTANCES = new HashMap<>();
    private final SQLiteDatabase database;
    private final Set<String> tables = new HashSet<>();
    private boolean allowTransaction;
    private boolean debug;

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    public static DbUtils create(Context context, String dbName) {
        return create(context, dbName, 1, null);
    }

    /** The store in dbName (a name in the app's databases folder, or an absolute path). */
    public static synchronized DbUtils create(Context context, String dbName, int dbVersion, DbUpgradeListener listener) {
        DbUtils db = INSTANCES.get(dbName);
        if (db == null) {
            SQLiteDatabase database = dbName.startsWith("/")
                    ? SQLiteDatabase.openOrCreateDatabase(new File(dbName), null)
                    : context.getApplicationContext().openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
            db = new DbUtils(database);
            INSTANCES.put(dbName, db);
            int oldVersion = database.getVersion();
            if (oldVersion != dbVersion) {
                // When the stored version differs and no listener is given, xUtils 2 drops every
                // table. This stub keeps the tables and only records the new version.
                if (oldVersion != 0 && listener != null) {
                    listener.onUpgrade(db, oldVersion, dbVersion);
                }
                database.setVersion(dbVersion);
            }
        }
        return db;
    }

    public DbUtils configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
        return this;
    }

    /**
     * With debug on, xUtils 2 logs every SQL statement it runs, while this stub logs only the
     * selects made in query.
     */
    public DbUtils configDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public <T> T findFirst(Selector selector) throws DbException {
        List<T> list = query(selector, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * For an entity whose table does not exist yet, xUtils 2 returns null here. This stub creates
     * the table first and so returns an empty list.
     */
    public <T> List<T> findAll(Selector selector) throws DbException {
        return query(selector, null);
    }

    @SuppressWarnings("unchecked")
    public <T> T findById(Class<T> entityType, Object idValue) throws DbException {
        Field id = idField(entityType);
        return (T) findFirst(Selector.from(entityType).where(id.getName(), "=", idValue));
    }

    public void saveOrUpdate(Object entity) throws DbException {
        saveOrUpdateAll(Arrays.asList(entity));
    }

    public void saveOrUpdateAll(List<?> entities) throws DbException {
        write(entities, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void saveAll(List<?> entities) throws DbException {
        write(entities, SQLiteDatabase.CONFLICT_ABORT);
    }

    /** Writes the named columns (all when none are named) of the entity's row. */
    public void update(Object entity, String... updateColumnNames) throws DbException {
        try {
            Class<?> type = entity.getClass();
            ensureTable(type);
            Field id = idField(type);
            ContentValues values = values(entity, false);
            if (updateColumnNames != null && updateColumnNames.length > 0) {
                ContentValues picked = new ContentValues();
                for (String name : updateColumnNames) {
                    if (values.containsKey(name)) {
                        picked.put(name, values.getAsString(name));
                    }
                }
                values = picked;
            }
            if (values.size() == 0) {
                return;
            }
            database.update(tableName(type), values, "\"" + id.getName() + "\" = ?", new String[]{String.valueOf(id.get(entity))});
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /** Deletes the entity's row (by its id). */
    public void delete(Object entity) throws DbException {
        try {
            Class<?> type = entity.getClass();
            ensureTable(type);
            Field id = idField(type);
            database.delete(tableName(type), "\"" + id.getName() + "\" = ?", new String[]{String.valueOf(id.get(entity))});
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void deleteAll(Class<?> entityType) throws DbException {
        try {
            ensureTable(entityType);
            database.delete(tableName(entityType), null, null);
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    private void write(List<?> entities, int conflict) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        boolean transaction = allowTransaction && entities.size() > 1;
        try {
            if (transaction) {
                database.beginTransaction();
            }
            for (Object entity : entities) {
                Class<?> type = entity.getClass();
                ensureTable(type);
                Field id = idField(type);
                boolean autoId = isAutoId(entity, id);
                long row = database.insertWithOnConflict(tableName(type), null, values(entity, autoId), conflict);
                if (row == -1) {
                    throw new DbException("insert into " + tableName(type) + " failed");
                }
                if (autoId) {
                    setNumber(id, entity, row);
                }
            }
            if (transaction) {
                database.setTransactionSuccessful();
            }
        } catch (DbException e) {
            throw e;
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            if (transaction) {
                database.endTransaction();
            }
        }
    }

    private <T> List<T> query(Selector selector, String limit) throws DbException {
        Class<?> type = selector.getEntityType();
        List<T> out = new ArrayList<>();
        try {
            ensureTable(type);
            String where = selector.getWhereClause();
            String order = selector.getOrderBy();
            if (debug) {
                Log.d("DbUtils", "select " + tableName(type) + " where " + where + " order " + order);
            }
            try (Cursor cursor = database.query(tableName(type), null, where.isEmpty() ? null : where,
                    where.isEmpty() ? null : selector.getWhereArgs(), null, null, order.isEmpty() ? null : order, limit)) {
                while (cursor.moveToNext()) {
                    out.add(read(type, cursor));
                }
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private <T> T read(Class<?> type, Cursor cursor) throws Exception {
        java.lang.reflect.Constructor<?> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        Object entity = constructor.newInstance();
        for (Field field : columns(type)) {
            int index = cursor.getColumnIndex(field.getName());
            if (index < 0 || cursor.isNull(index)) {
                continue;
            }
            Class<?> t = field.getType();
            Object value;
            if (t == String.class) {
                value = cursor.getString(index);
            } else if (t == int.class || t == Integer.class) {
                value = cursor.getInt(index);
            } else if (t == long.class || t == Long.class) {
                value = cursor.getLong(index);
            } else if (t == boolean.class || t == Boolean.class) {
                value = cursor.getInt(index) != 0;
            } else if (t == float.class || t == Float.class) {
                value = cursor.getFloat(index);
            } else if (t == double.class || t == Double.class) {
                value = cursor.getDouble(index);
            } else if (t == short.class || t == Short.class) {
                value = cursor.getShort(index);
            } else {
                continue;
            }
            field.set(entity, value);
        }
        return (T) entity;
    }

    private ContentValues values(Object entity, boolean skipId) throws IllegalAccessException {
        ContentValues values = new ContentValues();
        Field id = idField(entity.getClass());
        for (Field field : columns(entity.getClass())) {
            if (skipId && field.equals(id)) {
                continue;
            }
            Object value = field.get(entity);
            String name = field.getName();
            if (value == null) {
                values.putNull(name);
            } else if (value instanceof Boolean) {
                values.put(name, ((Boolean) value) ? 1 : 0);
            } else if (value instanceof Number) {
                values.put(name, value.toString());
            } else {
                values.put(name, value.toString());
            }
        }
        return values;
    }

    private synchronized void ensureTable(Class<?> type) {
        String table = tableName(type);
        if (tables.contains(table)) {
            return;
        }
        Field id = idField(type);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table).append("\" (");
        boolean first = true;
        for (Field field : columns(type)) {
            if (!first) {
                sql.append(", ");
            }
            first = false;
            sql.append('"').append(field.getName()).append("\" ").append(sqlType(field.getType()));
            if (field.equals(id)) {
                sql.append(isNumber(field.getType()) ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
        }
        sql.append(')');
        database.execSQL(sql.toString());
        tables.add(table);
    }

    private static String tableName(Class<?> type) {
        return type.getName().replace('.', '_');
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int m = field.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || sqlType(field.getType()) == null) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static Field idField(Class<?> type) {
        for (Field field : columns(type)) {
            if (field.getName().equals("id") || field.getName().equals("_id")) {
                return field;
            }
        }
        throw new IllegalArgumentException(type.getName() + " has no id field");
    }

    private static boolean isAutoId(Object entity, Field id) throws IllegalAccessException {
        Object value = id.get(entity);
        return isNumber(id.getType()) && (value == null || ((Number) value).longValue() == 0);
    }

    private static void setNumber(Field field, Object entity, long value) throws IllegalAccessException {
        Class<?> t = field.getType();
        if (t == int.class || t == Integer.class) {
            field.set(entity, (int) value);
        } else if (t == long.class || t == Long.class) {
            field.set(entity, value);
        }
    }

    private static boolean isNumber(Class<?> t) {
        return t == int.class || t == Integer.class || t == long.class || t == Long.class;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) {
            return "TEXT";
        }
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        return null;
    }
}
