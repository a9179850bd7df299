/*
 * Lets a DAO declare only TABLENAME and a Properties class. The constructor maps each Property to
 * an entity field by name through reflection. The shared methods then create and drop the table,
 * bind an entity into greenDAO's insert and update statements, read cursor rows into new or
 * existing entities, and get and set the Long key. Column position, bind slot and field index all
 * follow the Property ordinal, so ordinals must run from 0 to n-1 with no gaps. A subclass may
 * fill converters in its own constructor.
 */
package com.miveren.qixin.storage.db.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.converter.PropertyConverter;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Date;

/**
 * Base of the DAOs written without the greenDAO generator. Each property of the DAO's Properties
 * class maps to the entity field of the same name; the ordinal is the column position, the bind
 * slot is ordinal + 1, as in UserInfoDao. A property with a converter stores
 * converter.convertToDatabaseValue(field) and its Property type is the column type.
 */
public abstract class EntityDao<T> extends AbstractDao<T, Long> {

    /**
     * Entity fields indexed by Property ordinal. Each is made accessible once, so private fields
     * can be read and written.
     */
    private final Field[] fields;
    /**
     * The no-argument constructor used by readEntity. It may be private because setAccessible is
     * called on it.
     */
    private final Constructor<T> constructor;
    private final int keyOrdinal;
    /**
     * Converters by property ordinal, set by the subclass constructor; null for plain columns.
     */
    @SuppressWarnings("rawtypes")
    protected final PropertyConverter[] converters;

    /**
     * A Property whose name matches no field, or an entity class without a no-argument
     * constructor, fails here with a DaoException naming the entity. The mismatch therefore shows
     * up when a session builds its DAOs, not on the first query.
     */
    protected EntityDao(DaoConfig config, AbstractDaoSession daoSession, Class<T> entityClass) {
        super(config, daoSession);
        Property[] properties = config.properties;
        fields = new Field[properties.length];
        converters = new PropertyConverter[properties.length];
        try {
            for (Property property : properties) {
                fields[property.ordinal] = findField(entityClass, property.name);
            }
            constructor = entityClass.getDeclaredConstructor();
            constructor.setAccessible(true);
        } catch (NoSuchFieldException | NoSuchMethodException e) {
            throw new DaoException("Entity " + entityClass.getName() + " does not fit its DAO: " + e.getMessage());
        }
        keyOrdinal = config.pkProperty.ordinal;
    }

    /**
     * Walks from the class up through its superclasses and returns the first field with that name.
     * A subclass field therefore hides an inherited field of the same name.
     */
    private static Field findField(Class<?> cls, String name) throws NoSuchFieldException {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
                // look in the super class
            }
        }
        throw new NoSuchFieldException(name);
    }

    /**
     * CREATE TABLE from the DAO's TABLENAME and Properties: the key is INTEGER PRIMARY KEY
     * AUTOINCREMENT, primitive properties are NOT NULL.
     */
    public static void createTable(Database db, boolean ifNotExists, Class<? extends AbstractDao<?, ?>> daoClass) {
        // A fresh DaoConfig reads the DAO class's TABLENAME and Properties. For FileContentDao
        // with ifNotExists true this gives: CREATE TABLE IF NOT EXISTS "FILE_CONTENT" ("TABLE_ID"
        // INTEGER PRIMARY KEY AUTOINCREMENT,"MESSAGE_ID" TEXT,...,"FILE_PROGRESS"
        // INTEGER,"IS_READ" INTEGER NOT NULL);
        DaoConfig config = new DaoConfig(db, daoClass);
        StringBuilder sql = new StringBuilder("CREATE TABLE ").append(ifNotExists ? "IF NOT EXISTS " : "")
                .append('"').append(config.tablename).append("\" (");
        for (Property property : config.properties) {
            sql.append(property.ordinal == 0 ? "" : ",").append('"').append(property.columnName).append("\" ");
            Class<?> type = property.type;
            if (type == String.class) {
                sql.append("TEXT");
            } else if (type == byte[].class) {
                sql.append("BLOB");
            } else if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
                sql.append("REAL");
            } else {
                // Every other type becomes INTEGER, including Long, int, boolean and Date;
                // columnValue stores a Date as its getTime milliseconds.
                sql.append("INTEGER");
            }
            if (property.primaryKey) {
                // The key is checked before primitiveness, so it never gets NOT NULL, and a null
                // key on insert lets SQLite assign the row id.
                sql.append(" PRIMARY KEY AUTOINCREMENT");
            } else if (type.isPrimitive()) {
                sql.append(" NOT NULL");
            }
        }
        db.execSQL(sql.append(");").toString());
    }

    public static void dropTable(Database db, boolean ifExists, String tableName) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + tableName + "\"");
    }

    @SuppressWarnings("unchecked")
    private Object columnValue(T entity, int ordinal) {
        try {
            Object value = fields[ordinal].get(entity);
            if (converters[ordinal] != null && value != null) {
                value = converters[ordinal].convertToDatabaseValue(value);
            }
            if (value instanceof Boolean) {
                return ((Boolean) value) ? 1L : 0L;
            }
            if (value instanceof Date) {
                return ((Date) value).getTime();
            }
            return value;
        } catch (IllegalAccessException e) {
            throw new DaoException(e);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, T entity) {
        // Clearing first makes every null value bind as SQL NULL, instead of keeping the value
        // from the statement's previous use.
        stmt.clearBindings();
        for (int i = 0; i < fields.length; i++) {
            Object value = columnValue(entity, i);
            // Bind slots are 1-based, hence i + 1. A value of any type not matched below is left
            // unbound and so written as NULL.
            if (value instanceof String) {
                stmt.bindString(i + 1, (String) value);
            } else if (value instanceof byte[]) {
                stmt.bindBlob(i + 1, (byte[]) value);
            } else if (value instanceof Double || value instanceof Float) {
                stmt.bindDouble(i + 1, ((Number) value).doubleValue());
            } else if (value instanceof Number) {
                stmt.bindLong(i + 1, ((Number) value).longValue());
            }
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, T entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key straight from its column at offset + keyOrdinal. A NULL there gives null
        // rather than 0.
        return cursor.isNull(offset + keyOrdinal) ? null : cursor.getLong(offset + keyOrdinal);
    }

    @Override
    public T readEntity(Cursor cursor, int offset) {
        try {
            T entity = constructor.newInstance();
            readEntity(cursor, entity, offset);
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new DaoException(e);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void readEntity(Cursor cursor, T entity, int offset) {
        Property[] properties = config.properties;
        try {
            for (int i = 0; i < fields.length; i++) {
                // Relies on the cursor's columns starting at offset and following property order.
                int column = offset + i;
                Class<?> type = properties[i].type;
                Object value;
                if (cursor.isNull(column)) {
                    value = null;
                } else if (type == String.class) {
                    value = cursor.getString(column);
                } else if (type == byte[].class) {
                    value = cursor.getBlob(column);
                } else if (type == int.class || type == Integer.class) {
                    value = cursor.getInt(column);
                } else if (type == boolean.class || type == Boolean.class) {
                    // Any nonzero value reads as true, which matches the 1/0 written by
                    // columnValue.
                    value = cursor.getShort(column) != 0;
                } else if (type == double.class || type == Double.class) {
                    value = cursor.getDouble(column);
                } else if (type == float.class || type == Float.class) {
                    value = cursor.getFloat(column);
                } else if (type == Date.class) {
                    value = new Date(cursor.getLong(column));
                } else {
                    // Long, long and any other remaining type fall through to getLong, including
                    // the Long key.
                    value = cursor.getLong(column);
                }
                // A converter receives the raw value of the Property type, for example an Integer
                // for BaseChatMessageDao's DIRECTION column. Converters are skipped on NULL.
                if (converters[i] != null) {
                    value = value == null ? null : converters[i].convertToEntityProperty(value);
                }
                // A NULL column is not written into a primitive field, since setting null there
                // would throw. The field keeps whatever the entity already held.
                if (value != null || !fields[i].getType().isPrimitive()) {
                    fields[i].set(entity, value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new DaoException(e);
        }
    }

    @Override
    protected final Long updateKeyAfterInsert(T entity, long rowId) {
        try {
            // Writes the SQLite row id into the key field and returns it, so greenDAO can store
            // the entity under that key in the identity scope.
            fields[keyOrdinal].set(entity, rowId);
        } catch (IllegalAccessException e) {
            throw new DaoException(e);
        }
        return rowId;
    }

    @Override
    public Long getKey(T entity) {
        if (entity == null) {
            return null;
        }
        try {
            // The cast requires the key field to hold a Long value.
            return (Long) fields[keyOrdinal].get(entity);
        } catch (IllegalAccessException e) {
            throw new DaoException(e);
        }
    }

    @Override
    public boolean hasKey(T entity) {
        // An entity with a null key counts as not yet stored; greenDAO's save uses this to choose
        // between insert and update.
        return getKey(entity) != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO write the new key back through updateKeyAfterInsert after
        // an insert.
        return true;
    }
}
