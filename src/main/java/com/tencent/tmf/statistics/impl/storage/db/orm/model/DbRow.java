/*
 * Holds one selected row as column-to-value pairs filled by RowQuery.
 */
package com.tencent.tmf.statistics.impl.storage.db.orm.model;

import java.util.HashMap;
import java.util.Map;

/** One row of selected columns. */
public class DbRow {
    private final Map<String, Object> values = new HashMap<>();

    public void put(String column, Object value) {
        values.put(column, value);
    }

    /**
     * Gives def when the column is absent or its value is not a number, such as a TEXT cell read
     * as a string.
     */
    public long getLong(String column, long def) {
        Object v = values.get(column);
        return v instanceof Number ? ((Number) v).longValue() : def;
    }
}
