// Stand-in for xUtils 2's DbUtils (xUtils 2 is not served): entity tables over android.database, one SQLite file per name.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DbUtils {

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    private static final Map<String, DbUtils> INSTANCES = new HashMap<>();
    private static final Map<Class<?>, TableInfo> TABLES = new HashMap<>();

    private final SQLiteDatabase database;

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    public static DbUtils create(Context context) {
        return create(context, "xUtils.db", 1, null);
    }

    /**
     * One instance per database file; the listener runs when the stored version is older.
     */
    public static synchronized DbUtils create(Context context, String dbName, int dbVersion, DbUpgradeListener listener) {
        String path = context.getDatabasePath(dbName).getPath();
        DbUtils dbUtils = INSTANCES.get(path);
        // A closed instance is reopened, and the version check below runs only when the file is
        // opened, whereas xUtils 2 checks the version on every create call, for a cached instance
        // too.
        if (dbUtils == null || !dbUtils.database.isOpen()) {
            context.getDatabasePath(dbName).getParentFile().mkdirs();
            dbUtils = new DbUtils(SQLiteDatabase.openOrCreateDatabase(path, null));
            INSTANCES.put(path, dbUtils);
            int oldVersion = dbUtils.database.getVersion();
            if (oldVersion != dbVersion) {
                // With no listener, an older database keeps its tables here, whereas xUtils 2
                // drops every table in that case.
                if (oldVersion != 0 && listener != null) {
                    listener.onUpgrade(dbUtils, oldVersion, dbVersion);
                }
                dbUtils.database.setVersion(dbVersion);
            }
        }
        return dbUtils;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    public static String tableName(Class<?> entityType) {
        Table table = entityType.getAnnotation(Table.class);
        return table != null && !table.name().isEmpty() ? table.name() : entityType.getName().replace('.', '_');
    }

    // ---------------------------------------------------------------- table

    public void execNonQuery(String sql) throws DbException {
        try {
            database.execSQL(sql);
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public boolean tableIsExist(Class<?> entityType) {
        try (Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{tableName(entityType)})) {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        }
    }

    public void createTableIfNotExist(Class<?> entityType) throws DbException {
        TableInfo table = table(entityType);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table.name).append("\" (");
        for (ColumnInfo column : table.columns.values()) {
            sql.append('"').append(column.name).append("\" ").append(column.sqlType);
            if (column == table.id) {
                sql.append(table.id.isInteger() ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
            sql.append(',');
        }
        sql.setCharAt(sql.length() - 1, ')');
        execNonQuery(sql.toString());
    }

    // ---------------------------------------------------------------- save, update, delete

    public void save(Object entity) throws DbException {
        createTableIfNotExist(entity.getClass());
        // Writes the new row id back into an unset auto-increment id, whereas xUtils 2 does that
        // only in saveBindingId, and its save leaves the field as it was.
        insert(entity, false);
    }

    public void saveAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) return;
        inTransaction(() -> {
            for (Object entity : entities) save(entity);
        });
    }

    /**
     * An auto-increment id that is set updates that row, an unset one inserts and takes the new id;
     * other ids replace the row with the same id.
     */
    public void saveOrUpdate(Object entity) throws DbException {
        createTableIfNotExist(entity.getClass());
        TableInfo table = table(entity.getClass());
        if (table.id != null && table.id.isInteger()) {
            Object id = table.id.idValue(entity);
            if (id != null) {
                database.update(quote(table.name), table.values(entity, null), quote(table.id.name) + " = ?",
                        new String[]{String.valueOf(id)});
            } else {
                insert(entity, false);
            }
        } else {
            insert(entity, true);
        }
    }

    public void saveOrUpdateAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) return;
        inTransaction(() -> {
            for (Object entity : entities) saveOrUpdate(entity);
        });
    }

    /** Updates the given columns (all when none) of the rows that match. */
    public void update(Object entity, WhereBuilder where, String... columns) throws DbException {
        if (!tableIsExist(entity.getClass())) return;
        TableInfo table = table(entity.getClass());
        ContentValues values = table.values(entity, columns == null || columns.length == 0 ? null : Arrays.asList(columns));
        execWithArgs("UPDATE " + quote(table.name) + " SET " + setClause(values) + where(where), values, where);
    }

    public void updateAll(List<?> entities, String... columns) throws DbException {
        if (entities == null || entities.isEmpty()) return;
        inTransaction(() -> {
            for (Object entity : entities) {
                TableInfo table = table(entity.getClass());
                update(entity, WhereBuilder.b(table.id.name, "=", table.id.idValue(entity)), columns);
            }
        });
    }

    public void delete(Object entity) throws DbException {
        TableInfo table = table(entity.getClass());
        // No check that the id is set, whereas xUtils 2 throws DbException when the entity's id
        // value is null.
        deleteById(entity.getClass(), table.id.idValue(entity));
    }

    public void deleteAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) return;
        inTransaction(() -> {
            for (Object entity : entities) delete(entity);
        });
    }

    public void deleteById(Class<?> entityType, Object idValue) throws DbException {
        if (!tableIsExist(entityType)) return;
        delete(entityType, WhereBuilder.b(table(entityType).id.name, "=", idValue));
    }

    public void delete(Class<?> entityType, WhereBuilder where) throws DbException {
        if (!tableIsExist(entityType)) return;
        execWithArgs("DELETE FROM " + quote(table(entityType).name) + where(where), null, where);
    }

    // ---------------------------------------------------------------- find

    @SuppressWarnings("unchecked")
    public <T> T findById(Class<T> entityType, Object idValue) throws DbException {
        if (!tableIsExist(entityType)) return null;
        return (T) findFirst(Selector.from(entityType).where(table(entityType).id.name, "=", idValue));
    }

    /** Null when the table does not exist or nothing matches. */
    @SuppressWarnings("unchecked")
    public <T> T findFirst(Selector selector) throws DbException {
        List<T> list = query(selector, " LIMIT 1");
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    /** Null when the table does not exist; the rows are of the selector's entity type. */
    @SuppressWarnings("rawtypes")
    public List findAll(Selector selector) throws DbException {
        return query(selector, "");
    }

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return query(Selector.from(entityType), "");
    }

    public long count(Selector selector) throws DbException {
        if (!tableIsExist(selector.getEntityType())) return 0;
        String sql = "SELECT COUNT(*) FROM " + quote(table(selector.getEntityType()).name) + where(selector.getWhereBuilder());
        try (Cursor cursor = rawQuery(sql, selector.getWhereBuilder())) {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public long count(Class<?> entityType) throws DbException {
        return count(Selector.from(entityType));
    }

    // ---------------------------------------------------------------- internals

    private interface DbAction {
        void run() throws DbException;
    }

    private void inTransaction(DbAction action) throws DbException {
        database.beginTransaction();
        try {
            action.run();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @SuppressWarnings("unchecked")
    private <T> List<T> query(Selector selector, String limit) throws DbException {
        Class<?> type = selector.getEntityType();
        if (!tableIsExist(type)) return null;
        TableInfo table = table(type);
        String clauses = selector.clauses();
        String sql = "SELECT * FROM " + quote(table.name) + clauses + (clauses.contains(" LIMIT ") ? "" : limit);
        List<T> result = new ArrayList<>();
        try (Cursor cursor = rawQuery(sql, selector.getWhereBuilder())) {
            while (cursor.moveToNext()) {
                result.add((T) table.read(cursor));
            }
        } catch (DbException e) {
            throw e;
        } catch (Exception e) {
            throw new DbException(e);
        }
        return result;
    }

    /** Runs a query whose '?' are bound with their Java types, so 1 = ? with 1 holds. */
    private Cursor rawQuery(String sql, WhereBuilder where) {
        final List<Object> args = where == null ? Collections.emptyList() : where.getArgs();
        return database.rawQueryWithFactory((db, driver, editTable, query) -> {
            for (int i = 0; i < args.size(); i++) {
                bind(query, i + 1, args.get(i));
            }
            return new SQLiteCursor(driver, editTable, query);
        }, sql, null, null);
    }

    private void execWithArgs(String sql, ContentValues values, WhereBuilder where) throws DbException {
        List<Object> args = new ArrayList<>();
        if (values != null) {
            for (String key : values.keySet()) args.add(values.get(key));
        }
        if (where != null) {
            for (Object arg : where.getArgs()) args.add(ColumnInfo.toDb(arg));
        }
        try {
            database.execSQL(sql, args.toArray());
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    private void insert(Object entity, boolean replace) throws DbException {
        TableInfo table = table(entity.getClass());
        ContentValues values = table.values(entity, null);
        if (table.id != null && table.id.isInteger() && table.id.idValue(entity) == null) {
            values.remove(table.id.name);
        }
        long rowId = replace
                ? database.replace(quote(table.name), null, values)
                : database.insert(quote(table.name), null, values);
        if (rowId == -1) {
            throw new DbException("insert into " + table.name + " failed");
        }
        if (table.id != null && table.id.isInteger() && table.id.idValue(entity) == null) {
            table.id.set(entity, rowId);
        }
    }

    private static void bind(SQLiteQuery query, int index, Object value) {
        value = ColumnInfo.toDb(value);
        if (value == null) {
            query.bindNull(index);
        } else if (value instanceof Long || value instanceof Integer || value instanceof Short || value instanceof Byte) {
            query.bindLong(index, ((Number) value).longValue());
        } else if (value instanceof Number) {
            query.bindDouble(index, ((Number) value).doubleValue());
        } else if (value instanceof byte[]) {
            query.bindBlob(index, (byte[]) value);
        } else {
            query.bindString(index, value.toString());
        }
    }

    private static String where(WhereBuilder where) {
        return where == null || where.getWhereItemSize() == 0 ? "" : " WHERE " + where;
    }

    private static String setClause(ContentValues values) {
        StringBuilder sb = new StringBuilder();
        for (String key : values.keySet()) {
            sb.append(sb.length() == 0 ? "" : ",").append(quote(key)).append(" = ?");
        }
        return sb.toString();
    }

    private static String quote(String name) {
        return '"' + name + '"';
    }

    private static synchronized TableInfo table(Class<?> type) {
        TableInfo table = TABLES.get(type);
        if (table == null) {
            table = new TableInfo(type);
            TABLES.put(type, table);
        }
        return table;
    }

    /** Table of an entity class: every non-static, non-transient field of a storable type. */
    private static final class TableInfo {
        final Class<?> type;
        final String name;
        final Map<String, ColumnInfo> columns = new LinkedHashMap<>();
        ColumnInfo id;

        TableInfo(Class<?> type) {
            this.type = type;
            this.name = tableName(type);
            ColumnInfo byName = null;
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int mod = field.getModifiers();
                    // Fields of entity or list type have no SQL type and are skipped, so xUtils
                    // 2's @Foreign and @Finder relations are neither stored nor loaded here.
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isAnnotationPresent(Transient.class)
                            || ColumnInfo.sqlType(field.getType()) == null) {
                        continue;
                    }
                    ColumnInfo column = new ColumnInfo(field);
                    if (columns.containsKey(column.name)) continue;
                    columns.put(column.name, column);
                    if (field.isAnnotationPresent(Id.class)) {
                        id = column;
                    } else if (byName == null && ("id".equals(column.name) || "_id".equals(column.name))) {
                        byName = column;
                    }
                }
            }
            if (id == null) id = byName;
        }

        ContentValues values(Object entity, List<String> only) {
            ContentValues values = new ContentValues();
            for (ColumnInfo column : columns.values()) {
                if (only == null || only.contains(column.name)) {
                    column.put(values, entity);
                }
            }
            return values;
        }

        Object read(Cursor cursor) throws Exception {
            java.lang.reflect.Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object entity = constructor.newInstance();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                ColumnInfo column = columns.get(cursor.getColumnName(i));
                if (column != null) column.read(cursor, i, entity);
            }
            return entity;
        }
    }

    private static final class ColumnInfo {
        final Field field;
        final String name;
        final String sqlType;

        ColumnInfo(Field field) {
            this.field = field;
            field.setAccessible(true);
            String column = null;
            if (field.isAnnotationPresent(Column.class)) column = field.getAnnotation(Column.class).column();
            if (field.isAnnotationPresent(Id.class)) column = field.getAnnotation(Id.class).column();
            this.name = column == null || column.isEmpty() ? field.getName() : column;
            this.sqlType = sqlType(field.getType());
        }

        static String sqlType(Class<?> t) {
            if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                    || t == Short.class || t == byte.class || t == Byte.class || t == boolean.class
                    || t == Boolean.class || Date.class.isAssignableFrom(t)) return "INTEGER";
            if (t == double.class || t == Double.class || t == float.class || t == Float.class) return "REAL";
            // A char is stored as TEXT here, whereas xUtils 2 stores it as an INTEGER character
            // code.
            if (t == String.class || t == char.class || t == Character.class) return "TEXT";
            if (t == byte[].class) return "BLOB";
            return null;
        }

        static Object toDb(Object value) {
            if (value instanceof Boolean) return ((Boolean) value) ? 1L : 0L;
            if (value instanceof Date) return ((Date) value).getTime();
            if (value instanceof Character) return value.toString();
            return value;
        }

        boolean isInteger() {
            return "INTEGER".equals(sqlType);
        }

        /** The id value, where an auto-increment id of 0 counts as unset. */
        Object idValue(Object entity) {
            Object value = get(entity);
            return isInteger() && value instanceof Number && ((Number) value).longValue() == 0 ? null : value;
        }

        Object get(Object entity) {
            try {
                return field.get(entity);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        void set(Object entity, long rowId) {
            try {
                Class<?> t = field.getType();
                field.set(entity, t == int.class || t == Integer.class ? (Object) (int) rowId : (Object) rowId);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        void put(ContentValues values, Object entity) {
            Object value = toDb(get(entity));
            if (value == null) values.putNull(name);
            else if (value instanceof Long || value instanceof Integer || value instanceof Short || value instanceof Byte)
                values.put(name, ((Number) value).longValue());
            else if (value instanceof Number) values.put(name, ((Number) value).doubleValue());
            else if (value instanceof byte[]) values.put(name, (byte[]) value);
            else values.put(name, value.toString());
        }

        void read(Cursor cursor, int i, Object entity) throws IllegalAccessException {
            Class<?> t = field.getType();
            if (cursor.isNull(i)) {
                if (!t.isPrimitive()) field.set(entity, null);
                return;
            }
            Object value;
            if (t == int.class || t == Integer.class) value = cursor.getInt(i);
            else if (t == long.class || t == Long.class) value = cursor.getLong(i);
            else if (t == short.class || t == Short.class) value = cursor.getShort(i);
            else if (t == byte.class || t == Byte.class) value = (byte) cursor.getInt(i);
            else if (t == boolean.class || t == Boolean.class) value = cursor.getInt(i) == 1;
            else if (t == double.class || t == Double.class) value = cursor.getDouble(i);
            else if (t == float.class || t == Float.class) value = cursor.getFloat(i);
            else if (t == byte[].class) value = cursor.getBlob(i);
            else if (t == char.class || t == Character.class) value = cursor.getString(i).charAt(0);
            else if (t == java.sql.Date.class) value = new java.sql.Date(cursor.getLong(i));
            else if (Date.class.isAssignableFrom(t)) value = new Date(cursor.getLong(i));
            else value = cursor.getString(i);
            field.set(entity, value);
        }
    }
}
