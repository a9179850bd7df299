// Stand-in for xUtils 2's WhereBuilder (xUtils 2 is not served): a WHERE clause whose values are bound as parameters.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class WhereBuilder {

    private final StringBuilder sql = new StringBuilder();
    private final List<Object> args = new ArrayList<>();

    private WhereBuilder() {
    }

    public static WhereBuilder b() {
        return new WhereBuilder();
    }

    public static WhereBuilder b(String columnName, String op, Object value) {
        return new WhereBuilder().append(null, columnName, op, value);
    }

    public WhereBuilder and(String columnName, String op, Object value) {
        return append(sql.length() == 0 ? null : "AND", columnName, op, value);
    }

    public WhereBuilder or(String columnName, String op, Object value) {
        return append(sql.length() == 0 ? null : "OR", columnName, op, value);
    }

    /** Appends raw SQL as written. */
    public WhereBuilder expr(String expr) {
        sql.append(' ').append(expr);
        return this;
    }

    public int getWhereItemSize() {
        return sql.length() == 0 ? 0 : 1;
    }

    /** Values in the order of the '?' in {@link #toString()}. */
    public List<Object> getArgs() {
        return args;
    }

    private WhereBuilder append(String conj, String columnName, String op, Object value) {
        if (conj != null) {
            sql.append(' ').append(conj).append(' ');
        }
        sql.append(columnName);
        if (value == null) {
            // "= null" and "!= null" mean IS NULL and IS NOT NULL
            sql.append("!=".equals(op) || "<>".equals(op) ? " IS NOT NULL" : " IS NULL");
        } else {
            sql.append(' ').append(op).append(" ?");
            args.add(value);
        }
        return this;
    }

    @Override
    public String toString() {
        return sql.toString();
    }
}
