/*
 * Pairs SQL text with the string arguments that fill its ? placeholders in order. The array is
 * returned as stored, not copied.
 */
package com.galvotor.db.querybuilders;

/**
 * SQL text with its selection arguments.
 */
public class SqlQuery {
    private final String sql;
    private final String[] selectionArgs;

    public SqlQuery(String sql, String[] selectionArgs) {
        this.sql = sql;
        this.selectionArgs = selectionArgs;
    }

    public String toSql() {
        return sql;
    }

    public String[] getSelectionArgsArray() {
        return selectionArgs;
    }
}
