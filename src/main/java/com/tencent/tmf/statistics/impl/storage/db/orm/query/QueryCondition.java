/*
 * Builds one "column operator ?" condition, keeping the value apart so it is bound as an argument.
 */
package com.tencent.tmf.statistics.impl.storage.db.orm.query;

/** A "column operator ?" condition with its value. */
public class QueryCondition {
    public final String sql;
    public final Object value;

    private QueryCondition(String sql, Object value) {
        this.sql = sql;
        this.value = value;
    }

    public static QueryCondition of(String column, String op, Object value) {
        // Only word-character column names and the six comparison operators get into the SQL text.
        // For example, of("status", "=", 1) gives "status = ?" with value 1, while any other name
        // or operator throws IllegalArgumentException.
        if (!column.matches("\\w+") || !op.matches("=|<>|<|>|<=|>=")) {
            throw new IllegalArgumentException("bad condition " + column + " " + op);
        }
        return new QueryCondition(column + " " + op + " ?", value);
    }
}
