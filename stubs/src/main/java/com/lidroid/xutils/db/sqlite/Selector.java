// Stand-in for xUtils 2's Selector (xUtils 2 is not served): a SELECT on an entity's table.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class Selector {

    private final Class<?> entityType;
    private WhereBuilder whereBuilder;
    private final List<String> orderBy = new ArrayList<>();
    private int limit = 0;
    private int offset = 0;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    public WhereBuilder getWhereBuilder() {
        return whereBuilder;
    }

    public Selector where(String columnName, String op, Object value) {
        whereBuilder = WhereBuilder.b(columnName, op, value);
        return this;
    }

    public Selector and(String columnName, String op, Object value) {
        where().and(columnName, op, value);
        return this;
    }

    public Selector or(String columnName, String op, Object value) {
        where().or(columnName, op, value);
        return this;
    }

    public Selector expr(String expr) {
        where().expr(expr);
        return this;
    }

    public Selector orderBy(String columnName) {
        return orderBy(columnName, false);
    }

    public Selector orderBy(String columnName, boolean desc) {
        orderBy.add(columnName + (desc ? " DESC" : ""));
        return this;
    }

    public Selector limit(int limit) {
        this.limit = limit;
        return this;
    }

    public Selector offset(int offset) {
        this.offset = offset;
        return this;
    }

    private WhereBuilder where() {
        if (whereBuilder == null) {
            whereBuilder = WhereBuilder.b();
        }
        return whereBuilder;
    }

    /** The SQL after FROM table: WHERE, ORDER BY, LIMIT and OFFSET. */
    public String clauses() {
        StringBuilder sb = new StringBuilder();
        if (whereBuilder != null && whereBuilder.getWhereItemSize() > 0) {
            sb.append(" WHERE ").append(whereBuilder);
        }
        if (!orderBy.isEmpty()) {
            sb.append(" ORDER BY ").append(String.join(",", orderBy));
        }
        if (limit > 0) {
            sb.append(" LIMIT ").append(limit).append(" OFFSET ").append(offset);
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        // The WHERE part holds '?' placeholders, with the values in getWhereBuilder().getArgs(),
        // unlike xUtils 2, whose Selector.toString writes quoted values straight into the SQL.
        return "SELECT * FROM " + com.lidroid.xutils.DbUtils.tableName(entityType) + clauses();
    }
}
